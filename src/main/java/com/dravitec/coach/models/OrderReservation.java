/*
 * Holds one booked order: booking and order ids, type and status, trainee contact, subject,
 * prices, practice times and the practice grounds involved. It is Serializable so it can be passed
 * whole in an Intent or stored. Its natural order comes from the startTime text, which lets a list
 * of orders be sorted by time with Collections.sort.
 */
package com.dravitec.coach.models;

import java.io.Serializable;
import java.util.List;

/**
 * 预约订单，按开始时间排序
 */
public class OrderReservation implements Serializable, Comparable<OrderReservation> {
    /**
     * Pinned so that serialized copies stay readable after compatible edits. Changing it makes
     * earlier serialized orders fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int reservationId;
    private int orderId;
    private String orderNo = "";
    // 0、3 一对一约教，1 训练场约车，2 体检
    private int type;
    private int status;
    private String rendezvous = "";
    private String traineeTel = "";
    private String traineeName = "";
    private String traineeImgaeUrl = "";
    private String subjectName = "";
    private int subjectType;
    private double price;
    private double amount;
    private double payAmount;
    // "S" 时不需确认金额
    private String mode = "";
    // yyyy-MM-dd HH:mm:ss
    private String startTime = "";
    private String endTime = "";
    private String createdTime = "";
    private int isCoachCompleted;
    private int trainingPlanId;
    /**
     * Has no default and can be null, unlike the string fields. Serializing an order also
     * serializes this list and every TrainingGround in it, so the list object stored here must
     * itself be serializable, as ArrayList is.
     */
    private List<TrainingGround> trainingFieldBOList;
    private int trainingFieldNumber;
    // 可选的小时数
    private int duration;
    // 练车小时数
    private int duration2;

    /**
     * Compares startTime text lexicographically. Under the yyyy-MM-dd HH:mm:ss layout every part
     * is fixed-width and zero-padded, so text order equals time order; for example "09:05" sorts
     * before "10:00". String.valueOf turns a null start time on either side into the text "null"
     * instead of throwing. Two orders with the same startTime compare as 0 even if they differ
     * otherwise.
     */
    @Override
    public int compareTo(OrderReservation another) {
        return String.valueOf(startTime).compareTo(String.valueOf(another.startTime));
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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRendezvous() {
        return rendezvous;
    }

    public void setRendezvous(String rendezvous) {
        this.rendezvous = rendezvous;
    }

    public String getTraineeTel() {
        return traineeTel;
    }

    public void setTraineeTel(String traineeTel) {
        this.traineeTel = traineeTel;
    }

    public String getTraineeName() {
        return traineeName;
    }

    public void setTraineeName(String traineeName) {
        this.traineeName = traineeName;
    }

    public String getTraineeImgaeUrl() {
        return traineeImgaeUrl;
    }

    public void setTraineeImgaeUrl(String traineeImgaeUrl) {
        this.traineeImgaeUrl = traineeImgaeUrl;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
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

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getIsCoachCompleted() {
        return isCoachCompleted;
    }

    public void setIsCoachCompleted(int isCoachCompleted) {
        this.isCoachCompleted = isCoachCompleted;
    }

    public int getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(int trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this order.
     */
    public List<TrainingGround> getTrainingFieldBOList() {
        return trainingFieldBOList;
    }

    public void setTrainingFieldBOList(List<TrainingGround> trainingFieldBOList) {
        this.trainingFieldBOList = trainingFieldBOList;
    }

    public int getTrainingFieldNumber() {
        return trainingFieldNumber;
    }

    public void setTrainingFieldNumber(int trainingFieldNumber) {
        this.trainingFieldNumber = trainingFieldNumber;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration2() {
        return duration2;
    }

    public void setDuration2(int duration2) {
        this.duration2 = duration2;
    }
}
