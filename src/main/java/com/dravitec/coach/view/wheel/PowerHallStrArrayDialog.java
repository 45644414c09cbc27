/*
 * Builds a bottom-anchored dialog with year, month and day wheels that start at the date in cal.
 * On confirm it writes the picked date into Contants and the given TextView, then notifies the
 * handler. The year wheel runs from 1901 to cal's year, and the day wheel's adapter is replaced
 * with 28 to 31 entries whenever the month or year changes, using the month lists and the
 * Gregorian leap rule. The dialog lives in a static field that each call replaces, and both
 * buttons dismiss whichever dialog that field holds when they are clicked.
 */
package com.dravitec.coach.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.util.Contants;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择对话框
 *
 */
public class PowerHallStrArrayDialog
{
	private static Dialog dialog = null;
	private static int START_YEAR = 1901;
	/**
	 * Reset from cal on every call, so the year wheel ends at the year of the date passed in.
	 */
	private static int END_YEAR;

	public static Dialog getDateDialog(Context context, final TextView textView, Calendar cal, final Handler handler)
	{
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		END_YEAR = year;
		// 添加大小月月份并将其转换为list,方便之后的判断
		String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
		// February is in neither list, so it falls through to the leap-year branch.
		String[] months_little = {"4", "6", "9", "11"};

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// Overwrites any earlier dialog in the static field; the button listeners below read this
		// field when they are clicked.
		dialog = new Dialog(context, R.style.wheelview_dialog_theme);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.wheel_withtitle_layout, null);

		final StrArrayWheelView wv_year = (StrArrayWheelView) view.findViewById(R.id.year);
		// Index 0 is 1901, so index k shows 1901 + k, and the starting position is year -
		// START_YEAR.
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, 1));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据


		final StrArrayWheelView wv_month = (StrArrayWheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12,2));
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(month - 1);

		final StrArrayWheelView wv_day = (StrArrayWheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month)))
		{
			wv_day.setAdapter(new NumericWheelAdapter(1, 31,3));
		}
		else if (list_little.contains(String.valueOf(month)))
		{
			wv_day.setAdapter(new NumericWheelAdapter(1, 30,3));
		}
		else
		{
			// Gregorian rule: a year divisible by 4 is a leap year unless it is a century year not
			// divisible by 400.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29,3));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28,3));
		}
		// Set after the adapter is chosen, so the index falls within that month's day range.
		wv_day.setCurrentItem(day - 1);

		// 添加"年"监听
		StrArrayWheelView.OnWheelChangedListener wheelListener_year = new StrArrayWheelView.OnWheelChangedListener()
		{
			@Override
			public void onChanged(StrArrayWheelView wheel, int oldValue, int newValue)
			{
				// Only February depends on the year, but the day adapter is rebuilt on every year
				// change. The month is read from the month wheel's index plus one.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1)))
				{
					wv_day.setAdapter(new NumericWheelAdapter(1, 31,3));
				}
				else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1)))
				{
					wv_day.setAdapter(new NumericWheelAdapter(1, 30,3));
				}
				else
				{
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29,3));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28,3));
				}
			}
		};

		// 添加"月"监听
		StrArrayWheelView.OnWheelChangedListener wheelListener_month = new StrArrayWheelView.OnWheelChangedListener()
		{
			@Override
			public void onChanged(StrArrayWheelView wheel, int oldValue, int newValue)
			{
				// Month wheel index 0 is January.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num)))
				{
					wv_day.setAdapter(new NumericWheelAdapter(1, 31,3));
				}
				else if (list_little.contains(String.valueOf(month_num)))
				{
					wv_day.setAdapter(new NumericWheelAdapter(1, 30,3));
				}
				else
				{
					// The year is read from the year wheel, so the leap check uses the year
					// currently shown.
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR)
							% 100 != 0) || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29,3));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28,3));
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		TextView btn_sure = (TextView) view.findViewById(R.id.btn_datetime_sure);
		TextView btn_cancel = (TextView) view.findViewById(R.id.btn_datetime_cancel);
		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Converts wheel indexes back to values: the year adds 1901, and the month and day
				// each add 1. For example, month index 0 and day index 14 give month 1 and day 15.
				Contants.sYear = wv_year.getCurrentItem() + START_YEAR;
				Contants.sMonth = wv_month.getCurrentItem() + 1;
				Contants.sDay = wv_day.getCurrentItem() + 1;
				// Written without zero padding, as year-month-day joined by hyphens.
				textView.setText(Contants.sYear + "-" + Contants.sMonth + "-" + Contants.sDay);
				// Message 100 is sent after Contants and the TextView are updated, so the handler
				// can read the new values.
				handler.sendEmptyMessage(100);
				dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Anchors the dialog to the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);
		return dialog;
	}
}
