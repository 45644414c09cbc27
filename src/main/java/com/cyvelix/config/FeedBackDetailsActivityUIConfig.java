/*
 * Serializable bean of feedback details screen title bar settings: title and attribute button text
 * sizes, colors and visibility flags, optional title and attribute texts, and the bar background.
 * Both flags start true and both colors start white. Text sizes start at 22 for the title and 20
 * for the attribute button.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * 问题详情界面(FeedBackDetailsActivity)界面参数控制
 *
 */
public class FeedBackDetailsActivityUIConfig implements Serializable {
    /**
     * Fixed at 1L; when an older serialized form is read, fields added later get Java defaults (0,
     * false, null), not their initialisers.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 标题的大小
     */
    private int tvTitleTextSize = ActivityUIConfigParamData.TEXT_SIZE_22;
    /**
     * 标识属性文字的大小
     */
    private int tvAttrTextSize = ActivityUIConfigParamData.TEXT_SIZE_20;
    /**
     * 标题颜色
     */
    private int tvTitleTextColor = ActivityUIConfigParamData.WHITE_COLOR;
    /**
     * 属性按钮字体的颜色
     */
    private int tvAttrTextColor = ActivityUIConfigParamData.WHITE_COLOR;

    /**
     * 标题是否显示(默认显示)
     */
    private boolean tvTitleVisible = true;
    /**
     * 属性按钮是否显示(默认显示)
     */
    private boolean tvAttrVisible = true;

    /**
     * 标题显示内容(可自定义)
     */
    private String tvTitleContent;

    /**
     * 按钮显示内容描述
     */
    private String tvAttrContent;

    /**
     * 标题背景颜色(默认0Xff3e4245)
     */
    private int titleBarBackground = ActivityUIConfigParamData.TITLEBAR_BG;

    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    public void setTvTitleTextSize(int tvTitleTextSize) {
        this.tvTitleTextSize = tvTitleTextSize;
    }

    public int getTvAttrTextSize() {
        return tvAttrTextSize;
    }

    public void setTvAttrTextSize(int tvAttrTextSize) {
        this.tvAttrTextSize = tvAttrTextSize;
    }

    public int getTvTitleTextColor() {
        return tvTitleTextColor;
    }

    public void setTvTitleTextColor(int tvTitleTextColor) {
        this.tvTitleTextColor = tvTitleTextColor;
    }

    public int getTvAttrTextColor() {
        return tvAttrTextColor;
    }

    public void setTvAttrTextColor(int tvAttrTextColor) {
        this.tvAttrTextColor = tvAttrTextColor;
    }

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }

    /**
     * Visibility is stored apart from the text and color, so hiding the button keeps its other
     * settings.
     */
    public boolean isTvAttrVisible() {
        return tvAttrVisible;
    }

    public void setTvAttrVisible(boolean tvAttrVisible) {
        this.tvAttrVisible = tvAttrVisible;
    }

    /**
     * Null until set, because the field has no initialiser.
     */
    public String getTvTitleContent() {
        return tvTitleContent;
    }

    public void setTvTitleContent(String tvTitleContent) {
        this.tvTitleContent = tvTitleContent;
    }

    /**
     * Also null until set, and independent of tvAttrVisible, so the button can be visible while no
     * text is supplied here.
     */
    public String getTvAttrContent() {
        return tvAttrContent;
    }

    public void setTvAttrContent(String tvAttrContent) {
        this.tvAttrContent = tvAttrContent;
    }

    public int getTitleBarBackground() {
        return titleBarBackground;
    }

    public void setTitleBarBackground(int titleBarBackground) {
        this.titleBarBackground = titleBarBackground;
    }

}
