/*
 * Plain holder for the user and help desk settings. SDKPreference.saveUserInfo writes them to
 * shared preferences, one key per field, and getUserInfo reads them back. Every field starts as
 * null and each setter stores its value unchanged, so callers must fill in the values they need
 * before saving.
 */
package com.cyvelix.init;

/**
 * 用户信息：宿主应用在打开SDK页面前设置，并通过SDKPreference.saveUserInfo保存
 */
public class UserInfo {

    /** 帮助台地址(主机名，可带端口) */
    private String helpAddress;
    private String appId;
    private String email;
    private String deviceToken;
    private String phone;
    /**
     * Can be read and written directly as well as through getName and setName; SDKPreference uses
     * the accessors.
     */
    public String name;
    /** 新建工单的标题 */
    private String sdkName;

    public String getHelpAddress() {
        return helpAddress;
    }

    public void setHelpAddress(String helpAddress) {
        this.helpAddress = helpAddress;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }
}
