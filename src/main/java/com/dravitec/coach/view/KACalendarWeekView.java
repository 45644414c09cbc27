/*
 * A compound view that shows one week, Monday to Sunday, in a grid with a month label above it.
 * Setting a date rebuilds the seven days around it and highlights its weekday; at construction the
 * date is today. Tapping a cell moves the highlight, updates the month label and reports that
 * day's string to the listener. Tapping the month label reports the current month. Unselected days
 * listed in selectDays get darker text than the other unselected days.
 */
package com.dravitec.coach.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.coach.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KACalendarWeekView extends LinearLayout {
    private GridView mWeekGrid;
    private WeekGridAdapter weekGridAdapter;
    /**
     * The day currently treated as selected; its month drives the label and the month-click
     * callback.
     */
    KADay mNowDay;
    /**
     * Date strings compared against each day's toString(); a match gets the darker text color when
     * that day is not the highlighted one.
     */
    Set<String> selectDays;
    List<KADay> weekDays;
    private TextView monthText;
    private View rootView;
    /**
     * Stays -1 until the adapter first draws the highlighted cell, then keeps that position until
     * setPosition() resets it.
     */
    private int mPosition = -1;

    public KACalendarWeekView(Context context) {
        super(context);
        initView();
    }

    public KACalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KACalendarWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KACalendarWeekView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Order matters here: the adapter and lists must exist before setNowDate(), and the month
     * label and grid must be looked up before it writes to them. Inflating with attachToRoot true
     * adds the layout as children of this LinearLayout.
     */
    private void initView() {
        weekGridAdapter = new WeekGridAdapter(getContext());
        initDatas();
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_calendar_week, this, true);
        monthText = (TextView) rootView.findViewById(R.id.month);
        mWeekGrid = (GridView) rootView.findViewById(R.id.week_gridview);
        setNowDate();
        mWeekGrid.setAdapter(weekGridAdapter);
        mWeekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This refreshes the grid, so the highlight moves to the tapped cell before the
                // listener is told.
                weekGridAdapter.setSelectPosition(position);
                mNowDay = weekDays.get(position);
                monthText.setText(mNowDay.getMonth() + "月");
                if (listener != null) {
                    listener.onWeekItemClick(mNowDay.toString());
                }
            }
        });
        monthText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMonthClick(mNowDay.getMonth());
                }
            }
        });
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Only resets the recorded position; the next draw of the highlighted cell records it again.
     */
    public void setPosition() {
        mPosition = -1;
    }

    private void initDatas() {
        weekDays = new ArrayList<KADay>(7);
        selectDays = new HashSet<>();
    }

    /**
     * getDay() gives 0 for Sunday through 6 for Saturday, so Sunday becomes 7 and Monday ends up
     * at index 0. This sets the adapter's highlight directly without a refresh, so callers must
     * notify the adapter afterwards.
     */
    private List<KADay> getWeekDays(Date mdate) {
        int dayOfWeek = mdate.getDay();
        if (dayOfWeek == 0)
            dayOfWeek += 7;
        weekGridAdapter.selectPosition = dayOfWeek - 1;
        List<KADay> list = new ArrayList<KADay>(7);
        // This steps dayOfWeek whole days back, to the day before Monday. For a Wednesday
        // (dayOfWeek = 3) that lands on Sunday, and i = 1..7 then gives Monday through Sunday.
        // 7 * 24 * 3600000 = 604800000 still fits in an int.
        Long fTime = mdate.getTime() - dayOfWeek * 24 * 3600000;
        for (int i = 1; i <= 7; i++) {
            Date fdate = new Date();
            fdate.setTime(fTime + (i * 24 * 3600000));
            list.add(i - 1, new KADay().setDate(simpleDateFormat.format(fdate)));
        }
        return list;
    }

    /**
     * dateStr is expected as yyyy-MM-dd. If it does not parse, the week is built around today,
     * while mNowDay and the month label still come from dateStr.
     */
    public void setNowDate(String dateStr) {
        mNowDay = new KADay().setDate(dateStr);
        monthText.setText(mNowDay.getMonth() + "月");
        weekDays = getWeekDays(ymdToDateOrNow(dateStr));
        weekGridAdapter.notifyDataSetChanged();
    }

    public void setNowDate() {
        setNowDate(simpleDateFormat.format(new Date()));
    }

    /**
     * The given set is stored as is, not copied, and must not be null, because getView calls
     * contains on it for every unselected cell.
     */
    public void setSelectDays(Set<String> selectDays) {
        this.selectDays = selectDays;
        weekGridAdapter.notifyDataSetChanged();
    }

    /**
     * Moves only the highlight; mNowDay and the month label keep their values.
     */
    public void setSelectPosition(int position) {
        weekGridAdapter.setSelectPosition(position);
    }

    /**
     * When the string does not parse in yyyy-MM-dd form, the stack trace is printed and the
     * current time is returned instead.
     */
    public static Date ymdToDateOrNow(String str) {
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e1) {
            e1.printStackTrace();
            date = new Date();
        }
        return date;
    }

    class WeekGridAdapter extends BaseAdapter {
        private Context mContext;
        public int selectPosition = -1;

        public WeekGridAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Returns 0 if the list is null; otherwise the grid gets the seven days built by
            // getWeekDays.
            return weekDays == null ? 0 : weekDays.size();
        }

        @Override
        public Object getItem(int position) {
            return weekDays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KADay day = weekDays.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Cells are inflated without a parent and then reused through the ViewHolder
                // stored in the tag.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_grid_view, null);
                viewHolder.mTxtPosition = (TextView) convertView.findViewById(R.id.item_grid_view);
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTxtPosition.setText(String.valueOf(day.getDay()));
            // The highlighted cell takes priority over selectDays styling. The first time it is
            // drawn, its position is recorded in mPosition.
            if (position == selectPosition) {
                if (mPosition == -1) {
                    mPosition = selectPosition;
                }
                viewHolder.mTxtPosition.setBackgroundResource(R.drawable.ka_rectangle_yellow_solid_circle);
                viewHolder.mTxtPosition.setTextColor(0xFFFFFFFF);
            } else {
                // Every unselected day gets a white background; only the text color differs,
                // color_black when the day is in selectDays and color_bbbbbb otherwise.
                if (selectDays.contains(day.toString())) {
                    viewHolder.mTxtPosition.setBackgroundColor(0xFFFFFFFF);
                    viewHolder.mTxtPosition.setTextColor(mContext.getResources().getColor(R.color.color_black));
                } else {
                    viewHolder.mTxtPosition.setBackgroundColor(0xFFFFFFFF);
                    viewHolder.mTxtPosition.setTextColor(mContext.getResources().getColor(R.color.color_bbbbbb));
                }
            }
            return convertView;
        }

        class ViewHolder {
            public TextView mTxtPosition;
            public LinearLayout mLayout;
        }
    }

    public interface KACalendarWeekClickListener {
        void onWeekItemClick(String date);

        void onMonthClick(int month);
    }

    KACalendarWeekClickListener listener;
    /**
     * One formatter is shared by all instances and the static ymdToDateOrNow, so yyyy-MM-dd is
     * both the parse format and the output format for every date string.
     */
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public void setListener(KACalendarWeekClickListener listener) {
        this.listener = listener;
    }
}
