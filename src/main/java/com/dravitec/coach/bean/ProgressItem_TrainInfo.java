/*
 * Id, enabled flag, gender and license-type strings, empty by default.
 */
package com.dravitec.coach.bean;

public class ProgressItem_TrainInfo {
	public String mId = "";
	public String mEnabledFlag = "";
	public String mGender = "";
	public String mDrivingLicenseType = "";
}
