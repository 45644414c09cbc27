/*
 * Holds one time slot's state: whether it is chosen (plan), whether it may be chosen (enable), and
 * the text shown for it.
 */
package com.dravitec.coach.view.plangrid;

import java.io.Serializable;

public class KAPlan implements Serializable {

	/**
	 * 选中或取消  
	 */
	private boolean plan = false;
	/**
	 * 可用或不可用
	 */
	private boolean enable = true;
	/**
	 * 要显示的文字
	 */
	private String text = "0:00-0:00";
	
	//默认时间文字
	public String defaultText = "0:00-0:00";
	
	
	/**
	 * @param plan  1,0
	 * @param enable 1,0
	 */
	public KAPlan(int plan, int enable) {
		super();
		// Integer flags: a nonzero plan means chosen, while an enable of 0 makes the slot enabled
		// and any other value disables it.
		this.plan = plan==0 ? false : true;
		this.enable = enable==0 ? true : false;
	}
	
	public KAPlan(int plan, int enable, boolean noListenFilterState){
		super();
		if (noListenFilterState){
			this.enable = plan==0 ? true:false;
		}
	}
	
	public KAPlan(int plan, int enable, int in){
		super();
		if (in == 1){
			this.plan = plan==0 ? false : true;
			this.enable = enable==0 ? true : false;
		}else if (in==2){
			this.plan = plan==0 ? false : true;
			this.enable = enable==0 ? true : false;	
		}
	}
	
	public KAPlan() {
		super();
		this.plan = false;
		this.enable = true;
		this.text = defaultText;
	}
	
	public KAPlan(boolean plan, boolean enable) {
		super();
		this.plan = plan;
		this.enable = enable;
	}
	
	public KAPlan(boolean plan, boolean enable,String text) {
		super();
		this.plan = plan;
		this.enable = enable;
		this.text = text;
	}
	
	public boolean isSelected(){
		// A disabled slot counts as selected. For example, a day with two disabled slots and four
		// enabled, planned ones reads as fully selected.
		return isEnable()?isPlan():true;
	}
	
	public boolean isPlan() {
		return plan;
	}

	public void setPlan(boolean plan) {
		this.plan = plan;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
}
