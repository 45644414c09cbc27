/*
 * Serializable training-field record with id, name, address and district id and name, all empty by
 * default.
 */
package com.dravitec.coach.bean;

import java.io.Serializable;

// 教练训练场地模型
public class TrainingField implements Serializable {
	public String mId = "";
	public String mName = "";
	public String mAddr = "";
	public String mDistarictName = "";	
	public String mDistrictId = "";
}
