/*
 * Good, normal and bad counts, each starting at zero.
 */
package com.dravitec.coach.bean;

public class GradeInfo {
	public int mGoodCount = 0;
	public int mNormalCount = 0;
	public int mBadCount = 0;
}
