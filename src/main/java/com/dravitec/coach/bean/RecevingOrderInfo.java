/*
 * Serializable order record with private fields and plain getters and setters. Unlike the
 * public-field beans here, its String fields start as null and its numbers start as 0. Update
 * merges another instance field by field through BeanUtil helpers. For every field the current
 * value is passed first and the incoming one second, and the helper decides which value is kept.
 */
package com.dravitec.coach.bean;

import com.dravitec.coach.util.BeanUtil;

import java.io.Serializable;

public class RecevingOrderInfo implements Serializable {

	/**
	 * A fixed version lets serialized instances still deserialize after compatible field changes;
	 * change it only when old data must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int fields default to 0, so an unset id cannot be told apart from a real 0.
	 */
	private int id;//ID
	private int enableFlag,seatNum,duration;
	/**
	 * Date and time values are kept as raw strings; no format is parsed or checked here.
	 */
	private String dateStr,trainingFieldName;
	private int trainingFieldNumber;
	private String serveTime;
	private int status, orderAmount;
	/**
	 * The only float field, so Update merges it with updateFloat rather than updateInt.
	 */
	private float orderPrice;
	private String traineeName, traineeImageUrl,traineeTel;
	private int reservationId, orderId;
	/**
	 * trainingFieldList is a single String, not a collection.
	 */
	private String createdTime, startTime, endTime,serveDate,trainingFieldList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEnableFlag() {
		return enableFlag;
	}

	public void setEnableFlag(int enableFlag) {
		this.enableFlag = enableFlag;
	}

	public int getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(int seatNum) {
		this.seatNum = seatNum;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getTrainingFieldName() {
		return trainingFieldName;
	}

	public void setTrainingFieldName(String trainingFieldName) {
		this.trainingFieldName = trainingFieldName;
	}

	public int getTrainingFieldNumber() {
		return trainingFieldNumber;
	}

	public void setTrainingFieldNumber(int trainingFieldNumber) {
		this.trainingFieldNumber = trainingFieldNumber;
	}

	public String getServeTime() {
		return serveTime;
	}

	public void setServeTime(String serveTime) {
		this.serveTime = serveTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(int orderAmount) {
		this.orderAmount = orderAmount;
	}

	public float getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(float orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getTraineeName() {
		return traineeName;
	}

	public void setTraineeName(String traineeName) {
		this.traineeName = traineeName;
	}

	public String getTraineeImageUrl() {
		return traineeImageUrl;
	}

	public void setTraineeImageUrl(String traineeImageUrl) {
		this.traineeImageUrl = traineeImageUrl;
	}

	public String getServeDate() {
		return serveDate;
	}

	public void setServeDate(String serveDate) {
		this.serveDate = serveDate;
	}

	public String getTrainingFieldList() {
		return trainingFieldList;
	}

	public void setTrainingFieldList(String trainingFieldList) {
		this.trainingFieldList = trainingFieldList;
	}

	public String getTraineeTel() {
		return traineeTel;
	}

	public void setTraineeTel(String traineeTel) {
		this.traineeTel = traineeTel;
	}

	public int getReservationId() {
		return reservationId;
	}

	public void setReservationId(int reservationId) {
		this.reservationId = reservationId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	/**
	 * 局部更新
	 *
	 * @param bean
	 */
	public void Update(RecevingOrderInfo bean) {
		// A null argument leaves every field unchanged rather than clearing them.
		if (bean != null) {
			// The id is merged like any other field, so Update does not check that both objects
			// describe the same order.
			this.id = BeanUtil.updateInt(this.id, bean.getId());
			this.enableFlag = BeanUtil.updateInt(this.enableFlag, bean.getEnableFlag());
			this.seatNum = BeanUtil.updateInt(this.seatNum, bean.getSeatNum());
			this.duration = BeanUtil.updateInt(this.duration, bean.getDuration());
			this.dateStr = BeanUtil.updateString(this.dateStr, bean.getDateStr());
			this.trainingFieldName = BeanUtil.updateString(this.trainingFieldName, bean.getTrainingFieldName());
			this.trainingFieldNumber = BeanUtil.updateInt(this.trainingFieldNumber, bean.getTrainingFieldNumber());
			this.serveTime = BeanUtil.updateString(this.serveTime, bean.getServeTime());
			this.status = BeanUtil.updateInt(this.status, bean.getStatus());
			this.orderAmount = BeanUtil.updateInt(this.orderAmount, bean.getOrderAmount());
			// Price goes through the float helper, while orderAmount above uses the int helper.
			this.orderPrice = BeanUtil.updateFloat(this.orderPrice, bean.getOrderPrice());
			this.traineeName = BeanUtil.updateString(this.traineeName, bean.getTraineeName());
			this.traineeImageUrl = BeanUtil.updateString(this.traineeImageUrl, bean.getTraineeImageUrl());
			this.traineeTel = BeanUtil.updateString(this.traineeTel, bean.getTraineeTel());
			this.reservationId = BeanUtil.updateInt(this.reservationId, bean.getReservationId());
			this.orderId = BeanUtil.updateInt(this.orderId, bean.getOrderId());
			this.serveDate = BeanUtil.updateString(this.serveDate, bean.getServeDate());
			// String fields go through updateString with the same current-then-incoming order as
			// the numeric fields.
			this.trainingFieldList = BeanUtil.updateString(this.trainingFieldList, bean.getTrainingFieldList());
			this.createdTime = BeanUtil.updateString(this.createdTime, bean.getCreatedTime());
			this.startTime = BeanUtil.updateString(this.startTime, bean.getStartTime());
			// Last of the fields; a new field must be added here as well, or Update will ignore
			// it.
			this.endTime = BeanUtil.updateString(this.endTime, bean.getEndTime());
		}
	}
}
