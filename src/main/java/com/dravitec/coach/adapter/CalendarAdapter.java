/*
 * Fills a calendar grid in which each cell holds a date string, or null for a blank. A cell shows
 * its day of month, with today on a yellow circle; other dates are black when they are in the set
 * of dates with data and grey otherwise. setDataArray replaces that set and redraws.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.util.DateTimeUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 日历Adapter类
 */
public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mDateArray;
	/**
	 * Held as a HashSet so each cell needs only a hash lookup rather than an array scan; duplicate
	 * dates in the array collapse into one entry.
	 */
	private Set<String> mDataDates;
    /**
     * Computed once when the adapter is made. Cells match it by exact string equality, so cell
     * dates must use the same format as formatDataToYMD.
     */
    private String nowDate = DateTimeUtil.formatDataToYMD(System.currentTimeMillis());

	/**
	 * dateArray holds one string per grid cell, with null for a blank cell. dataArray lists the
	 * dates that have data and must not be null.
	 */
	public CalendarAdapter(Context context, String[] dateArray, String[] dataArray) {
		this.mContext = context;
		this.mDateArray = dateArray;
		this.mDataDates = new HashSet<String>(Arrays.asList(dataArray));
	}

	@Override
	public int getCount() {
		return this.mDateArray != null ? this.mDateArray.length : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Cells have no item object, and getItemId below returns 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

    public void setDataArray(String[] dataArray) {
        this.mDataDates = new HashSet<String>(Arrays.asList(dataArray));
        notifyDataSetChanged();
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null);
			viewHolder.mTxtPosition = (TextView) convertView.findViewById(R.id.day_of_month);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
        //空白格子不显示日期
        if (mDateArray[position] == null) {
            viewHolder.mTxtPosition.setText("");
        } else {
            // In a yyyy-MM-dd date, characters 8 to 9 are the day, and Integer.valueOf drops the
            // leading zero, so a day of "05" shows as 5.
            viewHolder.mTxtPosition.setText("" + Integer.valueOf(mDateArray[position].substring(8, 10)));
            if (nowDate.equals(mDateArray[position])) {
                viewHolder.mTxtPosition.setBackgroundResource(R.drawable.ka_rectangle_yellow_solid_circle);
                viewHolder.mTxtPosition.setTextColor(Color.WHITE);
            } else {
                if (mDataDates.contains(mDateArray[position])) {
                    viewHolder.mTxtPosition.setBackgroundColor(Color.WHITE);
                    viewHolder.mTxtPosition.setTextColor(mContext.getResources().getColor(R.color.color_black));
                } else {
                    viewHolder.mTxtPosition.setBackgroundColor(Color.WHITE);
                    viewHolder.mTxtPosition.setTextColor(mContext.getResources().getColor(R.color.color_bbbbbb));
                }
            }
        }
		return convertView;
	}

	class ViewHolder{
		public TextView mTxtPosition;
		public LinearLayout mLayout;
	}



}
