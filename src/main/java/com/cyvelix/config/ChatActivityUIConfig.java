/*
 * Serializable bean of chat screen title bar settings: title and ticket text sizes, colors and
 * visibility, the ticket label, the title bar background, a popup switch and a ticket click
 * target. Every field except tvTicketText has an initialiser. The booleans start true, the click
 * target starts at -1, and the rest come from ActivityUIConfigParamData. Setters store values
 * without range checks.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * 聊天界面(ChatActivity)界面参数控制
 *
 */
public class ChatActivityUIConfig implements Serializable {
    /**
     * Fixed at 1L, so an older serialized form can still be read after fields are added. Fields
     * missing from that stream get Java defaults (0, false, null) rather than their initialisers,
     * and a renamed field loses its stored value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ChatActivity标题大小
     */
    private int tvTitleTextSize = ActivityUIConfigParamData.TEXT_SIZE_20;
    /**
     * title中右上角的提交工单大小
     */
    private int tvTicketTextSize = ActivityUIConfigParamData.TEXT_SIZE_20;

    /**
     * 标题栏标题字体的颜色
     */
    private int tvTitileTextColor = ActivityUIConfigParamData.WHITE_COLOR;
    /**
     * 标题栏"提交工单"字体的颜色
     */
    private int tvTicketTextColor = ActivityUIConfigParamData.WHITE_COLOR;

    /**
     * ChatActivity标题是否显示(默认显示)
     */
    private boolean tvTitleVisible = true;
    /**
     * title里面的提交工单是否显示，默认为true
     */
    private boolean tvTicketVisible = true;
    /**
     * 标题栏"提交工单"的文本
     */
    private String tvTicketText;

    /**
     * ChatActivity标题背景颜色(默认0Xff3e4245)
     */
    private int titleBarBackground = ActivityUIConfigParamData.TITLEBAR_BG;
    /**
     * 是否显示弹窗
     */
    private boolean showPopwindow = true;


    /**
     * 点击提交工单后的跳转目标
     */
    private int tvTicketClickIntent = -1;

    /**
     * Starts at -1 and is returned as stored; the setter below accepts any int.
     */
    public int getTvTicketClickIntent() {
        return tvTicketClickIntent;
    }

    public void setTvTicketClickIntent(int tvTicketClickIntent) {
        this.tvTicketClickIntent = tvTicketClickIntent;
    }

    public boolean isShowPopwindow() {
        return showPopwindow;
    }

    public void setShowPopwindow(boolean showPopwindow) {
        this.showPopwindow = showPopwindow;
    }

    /**
     * Returns null unless setTvTicketText was called, because the field has no initialiser.
     */
    public String getTvTicketText() {
        return tvTicketText;
    }

    public void setTvTicketText(String tvTicketText) {
        this.tvTicketText = tvTicketText;
    }

    public int getTitleBarBackground() {
        return titleBarBackground;
    }

    public void setTitleBarBackground(int titleBarBackground) {
        this.titleBarBackground = titleBarBackground;
    }

    /**
     * Defaults to WHITE_COLOR, 0xFFFFFFFF, which is -1 when read as an int.
     */
    public int getTvTitileTextColor() {
        return tvTitileTextColor;
    }

    public void setTvTitileTextColor(int tvTitileTextColor) {
        this.tvTitileTextColor = tvTitileTextColor;
    }

    public int getTvTicketTextColor() {
        return tvTicketTextColor;
    }

    public void setTvTicketTextColor(int tvTicketTextColor) {
        this.tvTicketTextColor = tvTicketTextColor;
    }

    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    public void setTvTitleTextSize(int tvTitleTextSize) {
        this.tvTitleTextSize = tvTitleTextSize;
    }

    public int getTvTicketTextSize() {
        return tvTicketTextSize;
    }

    public void setTvTicketTextSize(int tvTicketTextSize) {
        this.tvTicketTextSize = tvTicketTextSize;
    }

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }

    public boolean isTvTicketVisible() {
        return tvTicketVisible;
    }

    public void setTvTicketVisible(boolean tvTicketVisible) {
        this.tvTicketVisible = tvTicketVisible;
    }
}
