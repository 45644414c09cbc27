/*
 * Serializable trainee record; all five fields are strings that default to empty, including
 * mTrainHour.
 */
package com.dravitec.coach.bean;

import java.io.Serializable;

public class TraineeInfo implements Serializable {
	public String mId = "";
	public String mRealName = "";
	public String mImgUrl = "";
	public String mTel = "";
	public String mTrainHour = "";
}
