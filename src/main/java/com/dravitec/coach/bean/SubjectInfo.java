/*
 * Id, enabled flag, order and type strings, all empty by default.
 */
package com.dravitec.coach.bean;

public class SubjectInfo {
	public String mId = "";
	public String mEnabledFlag = "";
	
	public String mOrder = "";
	public String mType = "";
}
