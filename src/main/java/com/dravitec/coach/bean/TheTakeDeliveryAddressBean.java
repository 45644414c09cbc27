/*
 * Holds one delivery address: recipient name, phone, detailed address, province/city/district text
 * and a default flag. It is passed between components as a Parcelable. writeToParcel and the
 * protected Parcel constructor must walk the same field order: four strings, then one byte for the
 * flag.
 */
package com.dravitec.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class TheTakeDeliveryAddressBean implements Parcelable {
    /**
     * The string fields start as "" only on the no-argument path. A Parcel round trip of a null
     * set through a setter gives back null.
     */
    private String name = "";
    private String phoneNum = "";
    // 详细地址
    private String address = "";
    // 省市区
    private String cityAddress = "";
    // 是否默认地址
    private boolean checked;

    public TheTakeDeliveryAddressBean() {
    }

    /**
     * Mirrors writeToParcel field for field. Adding a field means adding it at the same position
     * in both methods.
     */
    protected TheTakeDeliveryAddressBean(Parcel in) {
        this.name = in.readString();
        this.phoneNum = in.readString();
        this.address = in.readString();
        this.cityAddress = in.readString();
        // A Parcel has no boolean primitive, so the flag travels as a byte. Any nonzero byte reads
        // as true; writeToParcel only ever writes 1 or 0.
        this.checked = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityAddress() {
        return cityAddress;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.phoneNum);
        dest.writeString(this.address);
        dest.writeString(this.cityAddress);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<TheTakeDeliveryAddressBean> CREATOR = new Parcelable.Creator<TheTakeDeliveryAddressBean>() {
        @Override
        public TheTakeDeliveryAddressBean createFromParcel(Parcel source) {
            return new TheTakeDeliveryAddressBean(source);
        }

        @Override
        public TheTakeDeliveryAddressBean[] newArray(int size) {
            return new TheTakeDeliveryAddressBean[size];
        }
    };
}
