/*
 * Parcelable holder of point figures: five ints and one String. They can be passed between Android
 * components in a Bundle or Intent. writeToParcel and the Parcel constructor read and write the
 * fields in the same sequence, and CREATOR rebuilds instances through that constructor.
 */
package com.dravitec.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThePointInfoBean implements Parcelable {
    private int exchangeMoney;
    private int getPointSum;
    private int point;
    private int pointForOneYuan;
    private int usePointSum;
    /**
     * The only non-int field; it is written with writeString, which also carries null.
     */
    private String withdrawPointForOneYuan;

    public int getExchangeMoney() {
        return exchangeMoney;
    }

    public void setExchangeMoney(int exchangeMoney) {
        this.exchangeMoney = exchangeMoney;
    }

    public int getGetPointSum() {
        return getPointSum;
    }

    public void setGetPointSum(int getPointSum) {
        this.getPointSum = getPointSum;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPointForOneYuan() {
        return pointForOneYuan;
    }

    public void setPointForOneYuan(int pointForOneYuan) {
        this.pointForOneYuan = pointForOneYuan;
    }

    public int getUsePointSum() {
        return usePointSum;
    }

    public void setUsePointSum(int usePointSum) {
        this.usePointSum = usePointSum;
    }

    public String getWithdrawPointForOneYuan() {
        return withdrawPointForOneYuan;
    }

    public void setWithdrawPointForOneYuan(String withdrawPointForOneYuan) {
        this.withdrawPointForOneYuan = withdrawPointForOneYuan;
    }


    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels hold no field names, so this write order must match the read order in the Parcel
        // constructor exactly; a mismatch would put values into the wrong fields.
        dest.writeInt(this.exchangeMoney);
        dest.writeInt(this.getPointSum);
        dest.writeInt(this.point);
        dest.writeInt(this.pointForOneYuan);
        dest.writeInt(this.usePointSum);
        dest.writeString(this.withdrawPointForOneYuan);
    }

    /**
     * Public no-argument constructor for building an instance and filling it through setters.
     */
    public ThePointInfoBean() {
    }

    /**
     * Reads in the same sequence writeToParcel wrote: exchangeMoney, getPointSum, point,
     * pointForOneYuan, usePointSum, then the String.
     */
    protected ThePointInfoBean(Parcel in) {
        this.exchangeMoney = in.readInt();
        this.getPointSum = in.readInt();
        this.point = in.readInt();
        this.pointForOneYuan = in.readInt();
        this.usePointSum = in.readInt();
        this.withdrawPointForOneYuan = in.readString();
    }

    /**
     * Android looks up a public static field with exactly this name to unmarshal the type, so it
     * cannot be renamed.
     */
    public static final Parcelable.Creator<ThePointInfoBean> CREATOR = new Parcelable.Creator<ThePointInfoBean>() {
        @Override
        public ThePointInfoBean createFromParcel(Parcel source) {
            return new ThePointInfoBean(source);
        }

        @Override
        public ThePointInfoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for typed-array unmarshalling.
            return new ThePointInfoBean[size];
        }
    };
}
