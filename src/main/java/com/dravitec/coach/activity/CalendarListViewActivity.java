/*
 * Date picker that stacks three month grids (last month, this month and next month) in one
 * scrolling layout. Each grid's adapter gets that month's cells from getDateArray plus the
 * "dateStr" array passed in by the caller. Tapping a day returns it as "dateStr" with RESULT_OK
 * and closes the screen.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.CalendarAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.view.KANoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历
 *
 */

public class CalendarListViewActivity extends BaseActivity {

    private LinearLayout mLayoutContent;
    /**
     * Comes from the caller's "dateStr" extra and is handed unchanged to each month's adapter.
     */
    private String[] mDataArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_calendar_list_view);
        initWidget();
    }

    public void toFinish(View view) {
        finish();
    }

    private void initWidget() {
        mLayoutContent = (LinearLayout) findViewById(R.id.calendar_content_layout);
        mDataArray = getIntent().getStringArrayExtra("dateStr");
        initCalendar();
    }

    public void initCalendar() {
        View[] view = new View[3];
        for (int i = 0; i < 3; i++) {
            view[i] = LayoutInflater.from(this).inflate(R.layout.calendar_ep_content_layout, null);
            TextView tvMonth = (TextView) view[i].findViewById(R.id.month_title);
            KANoScrollGridView gridView = (KANoScrollGridView) view[i].findViewById(R.id.gridview);
            // Offsets i - 1 give -1, 0 and +1, so the grids run from the previous month to the
            // next.
            tvMonth.setText(getMonth(i - 1));
            final String[] dateList = getDateArray(i - 1);
            CalendarAdapter calendarAdapter = new CalendarAdapter(this, dateList, mDataArray);
            gridView.setAdapter(calendarAdapter);
            // Each listener keeps its own month's dateList, so a position maps to a date in that
            // grid.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String dateStr = dateList[position];
                    // Leading and trailing padding cells are null, so tapping them does nothing.
                    if (!TextUtils.isEmpty(dateStr)) {
                        Intent intent = new Intent();
                        intent.putExtra("dateStr", dateStr);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            mLayoutContent.addView(view[i]);
        }
    }

    /**
     * 获取当前月的天数
     *
     * @param monthOffset 月份偏移量
     * @return 当前月的天数
     */
    public int getDayOfMonth(int monthOffset) {

        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        aCalendar.add(Calendar.MONTH, monthOffset);
        // getActualMaximum gives the real length of the month after the shift, for example 29 for
        // a leap-year February.
        int day = aCalendar.getActualMaximum(Calendar.DATE);
        return day;
    }

    /**
     * 获取当前日历月份
     *
     * @param monthOffset 月份偏移量
     */
    public String getMonth(int monthOffset) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthOffset);
        // The day is set to 1 after the shift, so the title is always that month's first day.
        c.set(Calendar.DATE, 1);
        return format.format(c.getTime());
    }

    /**
     * 获取放回中每一天的String字符串
     *
     * @param monthOffset 月份偏移量
     */
    public String[] getDateArray(int monthOffset) {
        // Builds a Sunday-first grid: count leading nulls, then each day as "yyyy-MM-dd", then
        // nulls to fill the last week. For a 31-day month starting on Wednesday (DAY_OF_WEEK 4),
        // count is 3 and sum is 34. That gives 5 rows and 35 cells, with days at indexes 3 to 33
        // and index 34 null.
        String[] dateArr;
        int count = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DATE, 1);
        if (c.get(Calendar.DAY_OF_WEEK) == 0) {
            count = 6;
        } else {
            // Calendar numbers Sunday as 1, so DAY_OF_WEEK - 1 is the number of blank cells before
            // day 1.
            count = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        int sum = getDayOfMonth(monthOffset) + count;
        int n;
        // Rounds up to whole weeks so the array length is a multiple of 7.
        int modulo = sum % 7;
        if (modulo == 0) {
            n = sum / 7;
        } else {
            n = sum / 7 + 1;
        }
        dateArr = new String[n * 7];
        for (int i = count; i < sum; i++) {
            // Day numbers start at 1 in the cell just after the leading blanks.
            c.set(Calendar.DAY_OF_MONTH, i - count + 1);
            dateArr[i] = format.format(c.getTime());
        }
        return dateArr;
    }
}
