package com.dravitec.coach.bean;

public class City {
	// id
	public String mId = "";
	// name
	public String mName = "";
	// id of super category
	public String mProId = "";
	// name of super category
	public String mProName = "";
}
