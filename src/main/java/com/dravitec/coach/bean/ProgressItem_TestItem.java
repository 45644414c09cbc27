/*
 * Id, enabled flag, name and order strings, all empty by default.
 */
package com.dravitec.coach.bean;

public class ProgressItem_TestItem {
	public String mId = "";
	public String mEnabledFlag = "";
	public String mName = "";
	public String mOrder = "";
}
