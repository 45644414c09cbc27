/*
 * Holds one practice ground as linked to a coach: the link id, the ground id, the default flag,
 * district, name, address and coordinates. It is Serializable so it can travel inside an
 * OrderReservation. toString returns the name so that list widgets showing objects through
 * toString display the ground by name.
 */
package com.dravitec.coach.models;

import java.io.Serializable;

/**
 * 训练场地
 */
public class TrainingGround implements Serializable {
    /**
     * Pinned so serialized grounds, including those nested in serialized orders, stay readable
     * after compatible edits.
     */
    private static final long serialVersionUID = 1L;

    // 教练与场地关系的 id
    private int id;
    // 场地 id
    private int trainingFiledId;
    // 1 为默认场地
    private int defaultField;
    // 城区 id
    private int district;
    private String districtName = "";
    private String name = "";
    private String address = "";
    /**
     * Latitude and longitude are 0.0 until set, so a ground without coordinates reads as the point
     * 0,0 rather than as missing.
     */
    private double latitude;
    private double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTrainingFiledId() {
        return trainingFiledId;
    }

    public void setTrainingFiledId(int trainingFiledId) {
        this.trainingFiledId = trainingFiledId;
    }

    public int getDefaultField() {
        return defaultField;
    }

    public void setDefaultField(int defaultField) {
        this.defaultField = defaultField;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 在场地选择列表中显示名称
     */
    @Override
    public String toString() {
        // Returns name unchanged: "" for a ground that was never named, and null if setName(null)
        // was called.
        return name;
    }
}
