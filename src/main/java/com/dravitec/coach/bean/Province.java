/*
 * Province id and name pair, both empty strings by default.
 */
package com.dravitec.coach.bean;

public class Province {
	// id
	public String mId = "";
	// name
	public String mName = "";
}
