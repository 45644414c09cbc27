/*
 * Progress entry with flat string fields plus nested test-item and train-info objects. Those
 * objects are created eagerly, while mIconUrl defaults to null and checkdNum to 0.
 */
package com.dravitec.coach.bean;

public class ProgressItem {
	public String mId = "";
	public String mCoachId = "";
	public String mCreatedTime = "";
	public String mEnabledFlag = "";
	public String mMark = "";
	public String mHour = "";
	// 可能对应没有了，默认给""
	public String mCoachName = "";
	// testItem/trainInfo类为树形结构，需要进行ping读的递归转换
	public ProgressItem_TestItem mTestItem = new ProgressItem_TestItem();
	public ProgressItem_TrainInfo mTrainInfo = new ProgressItem_TrainInfo();

	public String mIconUrl;
	public int checkdNum;
}
