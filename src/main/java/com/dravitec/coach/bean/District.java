package com.dravitec.coach.bean;

public class District {
	// id
	public String mId = "";
	// name
	public String mName = "";
	// id of super category
	public String mCityId = "";
	// name of super category
	public String mCityName = "";
	// id of pro category
	public String mProId = "";

	public String mProName = "";
}
