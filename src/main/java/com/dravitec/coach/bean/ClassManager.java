/*
 * Record with an id and an enabled-flag string, both empty by default.
 */
package com.dravitec.coach.bean;

public class ClassManager {
	public String mId = "";
	public String mEnabledFlag = "";
}
