/*
 * Models one calendar day with six time slots kept in a SparseArray keyed 0 to 5. Whenever slots
 * are stored, each slot's text is overwritten by position from KAPlanGridView.KATIME, so the
 * grid's fixed times replace any text passed in. setDateTime works out the month, day and weekday
 * strings for the row; the constructors leave them empty. The bulk checks read keys 0 to 5
 * directly, so they need all six slots present, as init provides.
 */
package com.dravitec.coach.view.plangrid;

import android.util.SparseArray;

import com.dravitec.coach.util.DateTimeUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日期实体类
 */
public class KAPlanDay {
	/**
	 * 月份
	 */
	private String dateMonthStr = "";
	/**
	 * 几号几号
	 */
	private String dateDayStr = "";
	/**
	 * 星期几
	 */
	private String weekStr = "";

	/**
	 * 日期 yyyy-MM-dd格式
	 */
	private String dateTime = "";
	
	private  SparseArray<KAPlan> kaPlanDatas;
	
	/**
	 * @param kaPlanDatas 6个数
	 */
	public KAPlanDay(SparseArray<KAPlan> kaPlanDatas) {
		super();
		// Positions are used as keys 0 to size-1, so the input must hold contiguous keys starting
		// at 0.
		for (int i = 0; i < kaPlanDatas.size(); i++) {
			setKaPlanItemText(i, kaPlanDatas.get(i));
		}
		this.kaPlanDatas = kaPlanDatas;
	}
	
	public KAPlanDay() {
		super();
		if (this.kaPlanDatas==null) {
			this.kaPlanDatas = new SparseArray<KAPlan>(6);
		}
		init();
	}
	
	/**
	 * Leaves the slot array empty, so setKaPlanDatas must supply slots before the bulk checks or
	 * position setters are used.
	 */
	public KAPlanDay(String dateTime) {
		super();
		this.dateTime = dateTime;
		if (this.kaPlanDatas==null) {
			this.kaPlanDatas = new SparseArray<KAPlan>(6);
		} 
	}
	
	
	void init(){
		KAPlan item01 = new KAPlan(false,true,KAPlanGridView.KATIME[0]);
		KAPlan item02 = new KAPlan(false,true,KAPlanGridView.KATIME[1]);
		KAPlan item03 = new KAPlan(false,true,KAPlanGridView.KATIME[2]);
		KAPlan item04 = new KAPlan(false,true,KAPlanGridView.KATIME[3]);
		KAPlan item05 = new KAPlan(false,true,KAPlanGridView.KATIME[4]);
		KAPlan item06 = new KAPlan(false,true,KAPlanGridView.KATIME[5]);
		kaPlanDatas.put(0, item01);
		kaPlanDatas.put(1, item02);
		kaPlanDatas.put(2, item03);
		kaPlanDatas.put(3, item04);
		kaPlanDatas.put(4, item05);
		kaPlanDatas.put(5, item06);
	}
	
	/**
	 * 设置日期下的 数据模块数据数据
	 * @param kaPlanDatas
	 */
	public void setKaPlanDatas(SparseArray<KAPlan> kaPlanDatas) {
		for (int i = 0; i < kaPlanDatas.size(); i++) {
			setKaPlanItemText(i, kaPlanDatas.get(i));
		}
		this.kaPlanDatas = kaPlanDatas;
	}
	
	/**
	 * 设置某个item数据
	 * @param kaPlanData
	 */
	public void setKaPlanDataAtPosition(int position,KAPlan kaPlanData){
		setKaPlanItemText(position,kaPlanData);
		// setValueAt works by index, not key. Position matches only while keys 0 to 5 are stored
		// in order, as init and contiguous input provide.
		kaPlanDatas.setValueAt(position, kaPlanData);
	}
	
	/**
	 * 设置时间text
	 * @param position
	 * @param kaPlan
	 */
	private void setKaPlanItemText(int position,KAPlan kaPlan){
		// A slot at a position outside KATIME keeps the text it already had.
		if (position>=0 && position < KAPlanGridView.KATIME.length) {
			kaPlan.setText(KAPlanGridView.KATIME[position]);
		}
	}
	
	
	/**
	 *是否全选
	 * @return
	 */
	public boolean getAllSelected(){
		return kaPlanDatas.get(0).isSelected() && kaPlanDatas.get(1).isSelected() && kaPlanDatas.get(2).isSelected() && kaPlanDatas.get(3).isSelected() && kaPlanDatas.get(4).isSelected() && kaPlanDatas.get(5).isSelected();
	}
	
	/**
	 * 设置全部选中
	 * @param allSelect
	 */
	public void setAllSelected(boolean allSelect){
		for (int i = 0; i < kaPlanDatas.size(); i++) {
			// Disabled slots keep their plan flag, which isSelected ignores for them.
			if (kaPlanDatas.get(i).isEnable()) {
				kaPlanDatas.get(i).setPlan(allSelect);
			}
		}
	}
	
	/**
	 * 是否有可用的时间段
	 * @return
	 */
	public boolean getAllAvailableEnable(){
		// True if at least one slot can still be chosen; the grid row uses this to enable its date
		// cell.
		return kaPlanDatas.get(0).isEnable() || kaPlanDatas.get(1).isEnable() || kaPlanDatas.get(2).isEnable() || kaPlanDatas.get(3).isEnable() || kaPlanDatas.get(4).isEnable() || kaPlanDatas.get(5).isEnable();
	}
	
	/**
	 * 设置选中状态
	 * @param position
	 * @param selected
	 */
	public void setSelectAtPosition(int position,boolean selected){
		kaPlanDatas.get(position).setPlan(selected);
	}
	
	
	
	public KAPlan getItemAtPosition(int position){
		return kaPlanDatas.get(position);
	}
	
	public SparseArray<KAPlan> getKaPlanDatas() {
		return kaPlanDatas;
	}
	
	public Map<String, KAPlan> getKaPlanMapDatas(){
		// Keyed by slot text in array order; two slots with the same text would leave only the
		// later one in the map.
		Map<String, KAPlan> kaplanMap = new LinkedHashMap<String, KAPlan>(6);
		for (int i = 0; i < kaPlanDatas.size(); i++) {
			final WeakReference<KAPlan> kaPlan = new WeakReference<KAPlan>(kaPlanDatas.get(i));
			kaplanMap.put(kaPlan.get().getText(), kaPlan.get());
		}
		return kaplanMap;
	}
	
	

	/**
	 * 获取月份
	 * @return
	 */
	public String getDateMonthStr() {
		return dateMonthStr;
	}


	/**
	 * 获取几号几号
	 * @return
	 */
	public String getDateDayStr() {
		return dateDayStr;
	}
	/**
	 * 获取星期几
	 * @return
	 */
	public String getWeekStr() {
		return weekStr;
	}

	/**
	 * 获取yyyy-MM-dd 日期
	 * @return
	 */
	public String getDateTime() {
		return dateTime;
	}

	/**
	 * 设置日期
	 * @param dateTime  yyyy-MM-dd 格式
	 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
		String[] dateArr = dateTime.split("-");
		// Month and day are the second and third pieces after splitting on '-', kept as written,
		// including any leading zero. Text with fewer than two dashes makes this indexing throw.
		dateMonthStr = dateArr[1];
		dateDayStr = dateArr[2];
		weekStr = DateTimeUtil.getWeekOfDate(DateTimeUtil.strToDate(dateTime,"yyyy-MM-dd"));
	}

}
