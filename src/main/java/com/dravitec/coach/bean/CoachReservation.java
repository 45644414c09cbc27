/*
 * Reservation record kept as text fields that default to empty strings and false. Its only logic
 * is compareTo, which orders reservations by the text of startTime.
 */
package com.dravitec.coach.bean;

/**
 * 教练预约订单（各字段均为文字），按开始时间排序
 */
public class CoachReservation implements Comparable<CoachReservation> {
    /**
     * Every string starts empty rather than null, so compareTo and the getters return text on a
     * new object; a setter can still store null.
     */
    private String reservationId = "";
    private String rendezvous = "";
    private String traineeTel = "";
    private String price = "";
    private String amount = "";
    private String mode = "";
    private String startTime = "";
    private String endTime = "";
    private String status = "";
    private String subjectName = "";
    private String subjectType = "";
    private String traineeName = "";
    private String traineeImgaeUrl = "";
    private String payStatus = "";
    private String payAmount = "";
    private String createdTime = "";
    private String type = "";
    private String orderId = "";
    private boolean isCoachCompleted;

    /**
     * Collections.sort keeps reservations with equal start times in their list order. A TreeSet or
     * TreeMap, however, treats two reservations with the same startTime as one, since equals is
     * not overridden.
     */
    @Override
    public int compareTo(CoachReservation another) {
        // Order is character by character, so times sort in time order only when they share one
        // fixed-width format: "09:30" comes before "10:00", but "9:30" comes after it. A null
        // startTime becomes the text "null" and sorts as that word.
        return String.valueOf(startTime).compareTo(String.valueOf(another.startTime));
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * This is the value compareTo reads; set it in the same format on every reservation that is
     * sorted together.
     */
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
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

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Sets isCoachCompleted, which is false until this is called.
     */
    public void setIsCoachCompleted(boolean isCoachCompleted) {
        this.isCoachCompleted = isCoachCompleted;
    }
}
