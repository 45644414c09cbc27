/*
 * Holds one points-store item, an integer price and a name, and lets it cross component boundaries
 * as a Parcelable. writeToParcel writes price then name, and CREATOR rebuilds the item through the
 * protected Parcel constructor, which reads the two values back in that same order.
 */
package com.dravitec.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分商城商品
 */
public class ThePointStoreListBean implements Parcelable {
    // 价格（元）
    private int price;
    private String name = "";

    public ThePointStoreListBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (int, then string). Reordering one side
     * without the other would shift every value read after the change.
     */
    protected ThePointStoreListBean(Parcel in) {
        this.price = in.readInt();
        this.name = in.readString();
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.price);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<ThePointStoreListBean> CREATOR = new Parcelable.Creator<ThePointStoreListBean>() {
        @Override
        public ThePointStoreListBean createFromParcel(Parcel source) {
            return new ThePointStoreListBean(source);
        }

        @Override
        public ThePointStoreListBean[] newArray(int size) {
            return new ThePointStoreListBean[size];
        }
    };
}
