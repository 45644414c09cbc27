/*
 * LitePal model for one received push message: each field becomes a column of its table, and tel
 * ties the row to one coach. The class has only getters and setters, and read is a plain flag,
 * false until set. Saving and querying go through DataSupport methods.
 */
package com.dravitec.coach.bean;

import org.litepal.crud.DataSupport;

/**
 * 推送消息，保存在本地数据库（按 tel 查询、按 updateTime 排序）
 */
public class PushMsg extends DataSupport {
    private String trainEventId = "";
    private String type = "";
    private String amount = "";
    // 消息文字模板，含 %s
    private String contentFormat = "";
    private String releaseTime = "";
    private String subName = "";
    private String name = "";
    private String reservationId = "";
    // 接收消息的教练手机号
    private String tel = "";
    // 收到的时间（毫秒）
    private String updateTime = "";
    private boolean read;

    public String getTrainEventId() {
        return trainEventId;
    }

    public void setTrainEventId(String trainEventId) {
        this.trainEventId = trainEventId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    /**
     * The template is stored as received; String.format with it needs one argument per %s, or it
     * throws MissingFormatArgumentException.
     */
    public void setContentFormat(String contentFormat) {
        this.contentFormat = contentFormat;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Stored as text, so sorting on this column is by characters. With equal digit counts that
     * matches time order, but "999" sorts after "1000".
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * A changed flag reaches the table only when the row is saved again.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
