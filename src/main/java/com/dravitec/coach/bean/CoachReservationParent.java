/*
 * Groups OrderReservation entries under one begin-time string; the list starts empty and is
 * serialized along with the time.
 */
package com.dravitec.coach.bean;

import com.dravitec.coach.models.OrderReservation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoachReservationParent implements Serializable{
	/**
	 * 包含有多个教练预约信息的父投影类
	 * */
	private static final long serialVersionUID = 1L;
	public String mBeginTime ="";//表头是起点的时间
	public List<OrderReservation> mCoachReservationList = new ArrayList<OrderReservation>();
}
