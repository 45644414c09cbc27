/*
 * Serializable bean of help center type child screen title bar settings. Its fields, defaults and
 * accessors match HelpCenterTypeActivityUIConfig, including a contact-us click target of 1. The
 * two are still separate classes, so each keeps its own values.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * (HelpCenterTypeChildActivity)界面参数控制
 *
 */
public class HelpCenterTypeChildActivityUIConfig implements Serializable {
    /**
     * Fixed at 1L; when an older serialized form is read, fields added later get Java defaults (0,
     * false, null), not their initialisers.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 标题大小
     */
    private int tvTitleTextSize = ActivityUIConfigParamData.TEXT_SIZE_22;
    /**
     * 联系我们按钮大小
     */
    private int tvConnectUsTextSize = ActivityUIConfigParamData.TEXT_SIZE_20;

    /**
     * 标题是否显示
     */
    private boolean tvTitleVisible = true;

    /**
     * 联系我们是否显示
     */
    private boolean tvConnectUsVisible = true;

    /**
     * 标题的字体颜色
     */
    private int tvTitleTextColor = ActivityUIConfigParamData.WHITE_COLOR;

    /**
     * 标题栏联系我们的字体颜色
     */
    private int tvConnectUsTextColor = ActivityUIConfigParamData.WHITE_COLOR;

    /**
     * 标题背景颜色(默认0Xff3e4245)
     */
    private int titleBarBackground = ActivityUIConfigParamData.TITLEBAR_BG;

    /**
     * 联系我们按钮的文本
     */
    private String tvConnectUsText;

    /**
     * 联系我们按钮跳转的位置
     */
    private int tvConnectUsClickIntent = 1;

    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    /**
     * Starts at 1 and is returned as stored; the setter does not check the value.
     */
    public int getTvConnectUsClickIntent() {
        return tvConnectUsClickIntent;
    }

    public void setTvConnectUsClickIntent(int tvConnectUsClickIntent) {
        this.tvConnectUsClickIntent = tvConnectUsClickIntent;
    }

    public void setTvTitleTextSize(int tvTitleTextSize) {
        this.tvTitleTextSize = tvTitleTextSize;
    }

    public int getTvConnectUsTextSize() {
        return tvConnectUsTextSize;
    }

    public void setTvConnectUsTextSize(int tvConnectUsTextSize) {
        this.tvConnectUsTextSize = tvConnectUsTextSize;
    }

    /**
     * Title and contact-us visibility are independent flags, and both start true.
     */
    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }

    public boolean isTvConnectUsVisible() {
        return tvConnectUsVisible;
    }

    public void setTvConnectUsVisible(boolean tvConnectUsVisible) {
        this.tvConnectUsVisible = tvConnectUsVisible;
    }

    public int getTvTitleTextColor() {
        return tvTitleTextColor;
    }

    public void setTvTitleTextColor(int tvTitleTextColor) {
        this.tvTitleTextColor = tvTitleTextColor;
    }

    /**
     * Defaults to WHITE_COLOR, as the title color does.
     */
    public int getTvConnectUsTextColor() {
        return tvConnectUsTextColor;
    }

    public void setTvConnectUsTextColor(int tvConnectUsTextColor) {
        this.tvConnectUsTextColor = tvConnectUsTextColor;
    }

    public int getTitleBarBackground() {
        return titleBarBackground;
    }

    /**
     * Accepts any int as the ARGB color; the default is TITLEBAR_BG.
     */
    public void setTitleBarBackground(int titleBarBackgroun) {
        this.titleBarBackground = titleBarBackgroun;
    }

    /**
     * Null until set, because the field has no initialiser.
     */
    public String getTvConnectUsText() {
        return tvConnectUsText;
    }

    public void setTvConnectUsText(String tvConnectUsText) {
        this.tvConnectUsText = tvConnectUsText;
    }
}
