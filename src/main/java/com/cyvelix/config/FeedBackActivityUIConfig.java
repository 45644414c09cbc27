/*
 * Serializable bean of feedback submit screen title bar settings: title and commit text sizes, the
 * title color, and separate normal and pressed colors for the commit button. It also holds
 * optional title and commit texts and the bar background. Defaults come from
 * ActivityUIConfigParamData, except the two text fields, which start null. The deprecated commit
 * color accessors forward to the normal color pair, so old and new callers read and write one
 * field.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * 问题提交界面(FeedBackActivity)界面参数控制
 *
 */
public class FeedBackActivityUIConfig implements Serializable {
    /**
     * Fixed at 1L; when an older serialized form is read, fields added later get Java defaults (0,
     * false, null), not their initialisers.
     */
    private static final long serialVersionUID = 1L;
    /**
     * FeedBackActivity标题大小
     */
    private int tvTitleTextSize = ActivityUIConfigParamData.TEXT_SIZE_22;
    /**
     * FeedBackActivity提交按钮大小
     */
    private int tvCommitTextSize = ActivityUIConfigParamData.TEXT_SIZE_20;
    /**
     * FeedBackActivity标题颜色
     */
    private int tvTitleTextColor = ActivityUIConfigParamData.WHITE_COLOR;
    /**
     * FeedBackActivity提交按钮字体的普通颜色
     */
    private int tvCommitNormalTextColor = ActivityUIConfigParamData.TEXT_VIEW_NOMAL_TEXT_COLOR;
    /**
     * FeedBackActivity提交按钮字体的点击颜色
     */
    private int tvCommitPressedTextColor = ActivityUIConfigParamData.WHITE_COLOR;

    /**
     * FeedBackActivity标题显示内容(可自定义)
     */
    private String tvTitleContent;

    /**
     * FeedBackActivity提交按钮显示内容
     */
    private String tvCommitContent;

    /**
     * FeedBackActivity标题背景颜色(默认0Xff3e4245)
     */
    private int titleBarBackground = ActivityUIConfigParamData.TITLEBAR_BG;

    /**
     * Grey #a0a0a0 by default, against a white pressed color. The two colors are stored
     * separately, so each state can be set on its own.
     */
    public int getTvCommitNormalTextColor() {
        return tvCommitNormalTextColor;
    }

    public void setTvCommitNormalTextColor(int tvCommitNormalTextColor) {
        this.tvCommitNormalTextColor = tvCommitNormalTextColor;
    }

    public int getTvCommitPressedTextColor() {
        return tvCommitPressedTextColor;
    }

    public void setTvCommitPressedTextColor(int tvCommitPressedTextColor) {
        this.tvCommitPressedTextColor = tvCommitPressedTextColor;
    }

    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    public void setTvTitleTextSize(int tvTitleTextSize) {
        this.tvTitleTextSize = tvTitleTextSize;
    }

    public int getTvCommitTextSize() {
        return tvCommitTextSize;
    }

    public void setTvCommitTextSize(int tvCommitTextSize) {
        this.tvCommitTextSize = tvCommitTextSize;
    }

    public int getTvTitleTextColor() {
        return tvTitleTextColor;
    }

    public void setTvTitleTextColor(int tvTitleTextColor) {
        this.tvTitleTextColor = tvTitleTextColor;
    }

    /**
     * 请调用{@link #getTvCommitNormalTextColor()}
     */
    @Deprecated
    public int getTvCommitTextColor() {
        // Calls the getter instead of reading the field, so any later change to
        // getTvCommitNormalTextColor applies here too.
        return getTvCommitNormalTextColor();
    }

    /**
     * 请调用{@link #setTvCommitNormalTextColor(int)}
     */
    @Deprecated
    public void setTvCommitTextColor(int tvCommitTextColor) {
        // Writes only the normal color; the pressed color keeps its own value.
        setTvCommitNormalTextColor(tvCommitTextColor);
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

    public String getTvCommitContent() {
        return tvCommitContent;
    }

    public void setTvCommitContent(String tvCommitContent) {
        this.tvCommitContent = tvCommitContent;
    }

    public int getTitleBarBackground() {
        return titleBarBackground;
    }

    public void setTitleBarBackground(int titleBarBackground) {
        this.titleBarBackground = titleBarBackground;
    }
}
