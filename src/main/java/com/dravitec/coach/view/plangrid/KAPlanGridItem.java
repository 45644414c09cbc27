/*
 * Shows one day as a row bound to a KAPlanDay: a date cell on the left and six slot views. A slot
 * click runs from view to model: the listener is told, the slot view toggles itself, the model
 * copies the view's new state, and the date cell background is worked out again. A date-cell click
 * runs the other way: it changes every enabled slot in the model and redraws all six views from
 * it. The tag given at construction goes back in every callback so the listener can tell rows
 * apart.
 */
package com.dravitec.coach.view.plangrid;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.coach.R;

public class KAPlanGridItem extends LinearLayout implements View.OnClickListener{
	
	TextView itemDate;
	View itemLeft;
	TextView itemWeek;
	KAPlanTextView item01;
	KAPlanTextView item02;
	KAPlanTextView item03;
	KAPlanTextView item04;
	KAPlanTextView item05;
	KAPlanTextView item06;
	View rootView;
	/**
	 * Row identifier sent back to the listener in each callback.
	 */
	private int tag = -1;
	public boolean clickable = true;
	
	KAPlanDay kaPlanDay;
	KAItemClickListener itemClickListener;
	
	private boolean mNoBG;
	/**
	 * Cached copy of kaPlanDay.getAllSelected(); a date-cell click flips it and each slot click
	 * recomputes it.
	 */
	private boolean allSelect = false;

	
	/**
	 * Read only when the slot views are bound, so it must be set before setKaPlanDay or
	 * notifyDataSetChanged to take effect.
	 */
	public void setNoBG(boolean noBG){
		this.mNoBG = noBG;
	}
	
	public KAPlanGridItem(Context context,int tag) {
		super(context);
		this.tag = tag;
		init();
	}


	public KAPlanGridItem(Context context, KAPlanDay kaPlanDay,int tag) {
		super(context);
		this.tag = tag;
		init();
		setKaPlanDay(kaPlanDay);
	}
	
	void init(){
		// Inflates into this layout itself, so rootView is this row and the lookups below search
		// it.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_plangrid_item, this);
		itemDate = (TextView) rootView.findViewById(R.id.item_date);
		itemWeek = (TextView) rootView.findViewById(R.id.item_week);
		item01 = (KAPlanTextView) rootView.findViewById(R.id.item_01);
		item02 = (KAPlanTextView) rootView.findViewById(R.id.item_02);
		item03 = (KAPlanTextView) rootView.findViewById(R.id.item_03);
		item04 = (KAPlanTextView) rootView.findViewById(R.id.item_04);
		item05 = (KAPlanTextView) rootView.findViewById(R.id.item_05);
		item06 = (KAPlanTextView) rootView.findViewById(R.id.item_06);
		
		itemLeft = this.findViewById(R.id.item_left);
		itemLeft.setOnClickListener(this);
		item01.setOnClickListener(this);
		item02.setOnClickListener(this);
		item03.setOnClickListener(this);
		item04.setOnClickListener(this);
		item05.setOnClickListener(this);
		item06.setOnClickListener(this);
	}
	

	public void setKaPlanDay(KAPlanDay kaPlanDay){
		this.kaPlanDay = kaPlanDay;
		// kaPlanDay must be non-null here. A day never given setDateTime shows only the 月 and 日
		// suffixes, with empty numbers.
		itemDate.setText(kaPlanDay.getDateMonthStr()+"月"+kaPlanDay.getDateDayStr()+"日");
		itemWeek.setText(kaPlanDay.getWeekStr());
		itemLeft.setEnabled(kaPlanDay.getAllAvailableEnable());
		this.allSelect = kaPlanDay.getAllSelected();
		if (this.kaPlanDay != null) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置时间段是否可以点击
	 * @param clickable
	 */
	@Override
	public void setClickable(boolean clickable) {
		// Only stores the flag that onClick checks; this override leaves the View's own clickable
		// state unchanged.
		this.clickable = clickable;
	}
	
	
	
	public interface KAItemClickListener{
		/**
		 *  点击子项 ,索引从0开始
		 * @param position
		 */
		void itemClick(int tag,int position);
		/**
		 * 点击日期
		 */
		void itemDateClick(int tag);
	}

	public void setItemClickListener(KAItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	
	
	@Override
	public void onClick(View v) {
		// With no listener, or with clickable false, a click changes nothing, not even the slot's
		// selection.
		if(itemClickListener != null && clickable){
            Log.d("kaplangradview","onClick: "+ clickable);
			switch (v.getId()) {
			case R.id.item_01:
				itemClickListener.itemClick(tag,0);
				// The slot view toggles first and the model then copies its state, so for single
				// clicks the view decides the new selection.
				item01.setItemClick();
				kaPlanDay.setSelectAtPosition(0, item01.getPlanSelected());
				dateBgChanged();
				break;
			case R.id.item_02:
				itemClickListener.itemClick(tag,1);
				item02.setItemClick();
				kaPlanDay.setSelectAtPosition(1, item02.getPlanSelected());
				dateBgChanged();
				break;
			case R.id.item_03:
				itemClickListener.itemClick(tag,2);
				item03.setItemClick();
				kaPlanDay.setSelectAtPosition(2, item03.getPlanSelected());
				dateBgChanged();
				break;
			case R.id.item_04:
				itemClickListener.itemClick(tag,3);
				item04.setItemClick();
				kaPlanDay.setSelectAtPosition(3, item04.getPlanSelected());
				dateBgChanged();
				break;
			case R.id.item_05:
				itemClickListener.itemClick(tag, 4);
				item05.setItemClick();
				kaPlanDay.setSelectAtPosition(4, item05.getPlanSelected());
				dateBgChanged();
				break;
			case R.id.item_06:
				itemClickListener.itemClick(tag, 5);
				item06.setItemClick();
				kaPlanDay.setSelectAtPosition(5, item06.getPlanSelected());
				dateBgChanged();
				break;
			case R.id.item_left:
				itemClickListener.itemDateClick(tag);
				// The toggle is based on the cached flag. For example, when all enabled slots are
				// chosen the flag is true, so a click clears every enabled slot and redraws all
				// six.
				allSelect = !allSelect;
				kaPlanDay.setAllSelected(allSelect);
				notifyDataSetChanged();
				break;

				default:
					break;
			}
		}
	}

	//状态改变的时候改变日期的背景
	public void dateBgChanged() {
		// Recomputed from the model rather than toggled, because one slot click can complete or
		// break the full selection.
		allSelect = kaPlanDay.getAllSelected();
		itemLeft.setBackgroundResource(allSelect ? R.drawable.ka_plan_grid_item_check: R.drawable.ka_rectangle_gray_hollow);
	}
	
	public void notifyDataSetChanged(){

		// With no enabled slot the date cell is shown checked and disabled, matching isSelected,
		// which counts disabled slots as selected.
		if (kaPlanDay.getAllAvailableEnable()){
			itemLeft.setBackgroundResource(allSelect ? R.drawable.ka_plan_grid_item_check: R.drawable.ka_rectangle_gray_hollow);
		} else {
			itemLeft.setBackgroundResource(R.drawable.ka_plan_grid_item_check);
		}


		itemLeft.setEnabled(kaPlanDay.getAllAvailableEnable());
		// getItemAtPosition reads keys 0 to 5, so the bound day needs all six slots.
		item01.setKaPlan(kaPlanDay.getItemAtPosition(0),mNoBG);
		item02.setKaPlan(kaPlanDay.getItemAtPosition(1),mNoBG);
		item03.setKaPlan(kaPlanDay.getItemAtPosition(2),mNoBG);
		item04.setKaPlan(kaPlanDay.getItemAtPosition(3),mNoBG);
		item05.setKaPlan(kaPlanDay.getItemAtPosition(4),mNoBG);
		item06.setKaPlan(kaPlanDay.getItemAtPosition(5),mNoBG);
	}

}
