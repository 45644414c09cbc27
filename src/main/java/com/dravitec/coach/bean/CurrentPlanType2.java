/*
 * Date record with Mor, Aft and Nig status/enable pairs plus a Day pair; mDayEnable alone starts
 * false.
 */
package com.dravitec.coach.bean;

public class CurrentPlanType2 {
	public String mDate = "";
	public boolean mMorStatus = false;
	public boolean mAftStatus = false;
	public boolean mNigStatus = false;
	public boolean mMorEnbale = true;
	public boolean mAftEnbale = true;
	public boolean mNigEnbale = true;
	public boolean mDayStatus = false;
	public boolean mDayEnable = false;
	public String mTrainDate = "";
}
