/*
 * Plain holder for one coupon: two ints starting at 0 and three strings starting empty, each with
 * a plain getter and setter.
 */
package com.dravitec.coach.bean;

/**
 * 优惠券
 */
public class ThePointStoreCouponBean {
    /**
     * An int, so it holds whole amounts only.
     */
    private int valueAmount;
    /**
     * Kept apart from validEndTime; nothing here derives one from the other or keeps the two in
     * step.
     */
    private int leftValidDays;
    private String ticketName = "";
    private String desc = "";
    private String validEndTime = "";

    public int getValueAmount() {
        return valueAmount;
    }

    public void setValueAmount(int valueAmount) {
        this.valueAmount = valueAmount;
    }

    public int getLeftValidDays() {
        return leftValidDays;
    }

    public void setLeftValidDays(int leftValidDays) {
        this.leftValidDays = leftValidDays;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }
}
