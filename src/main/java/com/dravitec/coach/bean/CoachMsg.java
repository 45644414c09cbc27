/*
 * Serializable holder for the coach's profile with one getter and setter per field and no logic.
 * Strings start empty, numbers start at 0, and nothing checks or converts the values that are set.
 */
package com.dravitec.coach.bean;

import java.io.Serializable;

/**
 * 教练信息（coach/api/queryCoach 的 data），本地以序列化文件保存
 */
public class CoachMsg implements Serializable {
    /**
     * Kept fixed so files saved earlier still load after compatible changes such as added fields;
     * changing it makes every saved file fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * The empty-string defaults apply only to new objects. Reading a saved file does not run these
     * initializers, so a field missing from the file comes back null, and a setter can also store
     * null.
     */
    private String tel = "";
    private String realName = "";
    private String imageUrl = "";
    private String qrcodeURL = "";
    private String identity = "";
    private int drivingLicenseType;
    private int gender;
    private int experienceYears;
    /**
     * Ranking and the three money fields are doubles, kept exactly as the setters receive them.
     */
    private double ranking;
    private String teachSubjects = "";
    private String promotionCode = "";
    private double balance;
    private double weekMoney;
    private double monthMoney;
    /**
     * An int like id, set only through setCity; AppInfo.mCityId is a separate field that this
     * class does not update.
     */
    private int city;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getQrcodeURL() {
        return qrcodeURL;
    }

    public void setQrcodeURL(String qrcodeURL) {
        this.qrcodeURL = qrcodeURL;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getDrivingLicenseType() {
        return drivingLicenseType;
    }

    public void setDrivingLicenseType(int drivingLicenseType) {
        this.drivingLicenseType = drivingLicenseType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getExperienceYears() {
        return experienceYears;
    }

    public void setExperienceYears(int experienceYears) {
        this.experienceYears = experienceYears;
    }

    public double getRanking() {
        return ranking;
    }

    public void setRanking(double ranking) {
        this.ranking = ranking;
    }

    public String getTeachSubjects() {
        return teachSubjects;
    }

    public void setTeachSubjects(String teachSubjects) {
        this.teachSubjects = teachSubjects;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getWeekMoney() {
        return weekMoney;
    }

    public void setWeekMoney(double weekMoney) {
        this.weekMoney = weekMoney;
    }

    public double getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(double monthMoney) {
        this.monthMoney = monthMoney;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }
}
