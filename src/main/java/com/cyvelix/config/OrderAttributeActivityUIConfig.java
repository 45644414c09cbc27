/*
 * Serializable set of title-bar settings for the ticket attribute screen: text size, colour,
 * visibility, text and background. Each has a getter and a setter, and each except the title text
 * takes its default from ActivityUIConfigParamData. Setters store values as given, with no range
 * checks.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * 工单属性界面(OrderAttributeActivity)界面参数控制
 */
public class OrderAttributeActivityUIConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 标题的大小
     */
    private int tvTitleTextSize = ActivityUIConfigParamData.TEXT_SIZE_22;
    /**
     * 标题颜色
     */
    private int tvTitleTextColor = ActivityUIConfigParamData.WHITE_COLOR;
    /**
     * 标题是否显示(默认显示)
     */
    private boolean tvTitleVisible = true;
    /**
     * 标题显示内容(可自定义)
     */
    private String tvTitleContent;
    /**
     * 标题背景颜色(默认0Xff3e4245)
     */
    private int titleBarBackground = ActivityUIConfigParamData.TITLEBAR_BG;

    /**
     * The default comes from a shared constant; setTvTitleTextSize overrides it for this instance
     * only.
     */
    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    /**
     * Stored as given; no unit or range is checked here.
     */
    public void setTvTitleTextSize(int tvTitleTextSize) {
        this.tvTitleTextSize = tvTitleTextSize;
    }

    public int getTvTitleTextColor() {
        return tvTitleTextColor;
    }

    public void setTvTitleTextColor(int tvTitleTextColor) {
        this.tvTitleTextColor = tvTitleTextColor;
    }

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }

    /**
     * Returns null until it is set, since this field has no default.
     */
    public String getTvTitleContent() {
        return tvTitleContent;
    }

    public void setTvTitleContent(String tvTitleContent) {
        this.tvTitleContent = tvTitleContent;
    }

    public int getTitleBarBackground() {
        return titleBarBackground;
    }

    public void setTitleBarBackground(int titleBarBackground) {
        this.titleBarBackground = titleBarBackground;
    }
}
