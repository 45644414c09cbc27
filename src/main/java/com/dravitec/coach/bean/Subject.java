/*
 * Serializable subject record holding id, name and type strings, each empty by default.
 */
package com.dravitec.coach.bean;

import java.io.Serializable;

/**
 * 用于保存科目信息
 * 
 * */
public class Subject implements Serializable{
	/**
	 * 科目的信息
	 * */
	public String mId = "";

	public String mName = "";

	public String mType = "";// 科目的类别(科目一)
}
