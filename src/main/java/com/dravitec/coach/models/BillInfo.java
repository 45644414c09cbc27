/*
 * Holds one wallet bill: amount, bill type, payment time, payment method and the practice session
 * it belongs to. The record and its nested types PayMethod, Reservation and SubjectInfo are
 * flattened into a single Parcel. The wire order is amount, billType, payTime, the pay-method
 * type, the session start time, a presence byte for the subject, and the subject name only when
 * that byte is 1.
 */
package com.dravitec.coach.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包账单
 */
public class BillInfo implements Parcelable {
    private String amount = "";
    // 2 优惠码收入，4 提现，5 消费优惠码，6 学车教学，13 积分换钱
    private int billType;
    private String payTime = "";
    /**
     * Both nested objects start non-null, so getPaymethod and getReservation2 return an object
     * unless a setter stored null.
     */
    private PayMethod paymethod = new PayMethod();
    private Reservation reservation2 = new Reservation();

    /**
     * 支付方式：2 微信，3 支付宝，其他为余额
     */
    public static class PayMethod {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * 账单对应的练车
     */
    public static class Reservation {
        private String startTime = "";
        /**
         * Unlike the other nested fields this one has no default, so getSubjectInfo can return
         * null, and the Parcel code sends a presence flag for it.
         */
        private SubjectInfo subjectInfo;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public SubjectInfo getSubjectInfo() {
            return subjectInfo;
        }

        public void setSubjectInfo(SubjectInfo subjectInfo) {
            this.subjectInfo = subjectInfo;
        }
    }

    /**
     * 科目
     */
    public static class SubjectInfo {
        private String name = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public BillInfo() {
    }

    /**
     * Always builds a new PayMethod and Reservation, so a rebuilt bill never has null for either.
     * subjectInfo stays null when the flag byte is 0.
     */
    protected BillInfo(Parcel in) {
        this.amount = in.readString();
        this.billType = in.readInt();
        this.payTime = in.readString();
        this.paymethod = new PayMethod();
        this.paymethod.type = in.readInt();
        this.reservation2 = new Reservation();
        this.reservation2.startTime = in.readString();
        // Reads the subject name only when the flag says one was written. The reader must consume
        // exactly the same number of values the writer produced. For example, a bill without a
        // subject writes the byte 0 and no string.
        if (in.readByte() != 0) {
            this.reservation2.subjectInfo = new SubjectInfo();
            this.reservation2.subjectInfo.name = in.readString();
        }
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public PayMethod getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(PayMethod paymethod) {
        this.paymethod = paymethod;
    }

    public Reservation getReservation2() {
        return reservation2;
    }

    public void setReservation2(Reservation reservation2) {
        this.reservation2 = reservation2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeInt(this.billType);
        dest.writeString(this.payTime);
        // A null pay method is written as type 0, which the PayMethod rules treat as a balance
        // payment. The reader then gets a PayMethod with type 0, not null.
        dest.writeInt(this.paymethod == null ? 0 : this.paymethod.type);
        // A null reservation is replaced by an empty one, so the writer still emits "" and flag 0.
        // The stream layout stays the same, and the reader gets an empty Reservation.
        Reservation reservation = this.reservation2 == null ? new Reservation() : this.reservation2;
        dest.writeString(reservation.startTime);
        dest.writeByte(reservation.subjectInfo != null ? (byte) 1 : (byte) 0);
        if (reservation.subjectInfo != null) {
            dest.writeString(reservation.subjectInfo.name);
        }
    }

    public static final Parcelable.Creator<BillInfo> CREATOR = new Parcelable.Creator<BillInfo>() {
        @Override
        public BillInfo createFromParcel(Parcel source) {
            return new BillInfo(source);
        }

        @Override
        public BillInfo[] newArray(int size) {
            return new BillInfo[size];
        }
    };
}
