/*
 * Process-wide static registry of the per-screen UI config objects: chat, feedback submit,
 * feedback list, feedback details, four help center levels and order attributes. Nothing is
 * created here, so each getter returns null until its setter has been called. Objects are kept by
 * reference, so changing an object's fields after registering it changes what later getters
 * return. Setting a slot again replaces the previous object, and setting null clears it.
 */
package com.cyvelix.config;

/**
 * CYVELIX Activity界面参数
 *
 */
public class CYVELIXActivityUIConfig {
    /**
     * These slots start null and stay null until set; nothing is created lazily.
     */
    private static ChatActivityUIConfig chatActivityUIConfig;
    private static FeedBackActivityUIConfig feedBackActivityUIConfig;
    private static LookFeedBackActivityUIConfig lookFeedBackActivityUIConfig;
    /**
     * 问题详情
     */
    private static FeedBackDetailsActivityUIConfig feedBackDetailsActivityUIConfig;
    /**
     * 帮助中心
     */
    private static HelpCenterActivityUIConfig helpCenterActivityUIConfig;

    /**
     * 文章类型
     */
    private static HelpCenterTypeActivityUIConfig helpCenterTypeActivityUIConfig;

    /**
     * 文章列表
     */
    private static HelpCenterTypeChildActivityUIConfig helpCenterTypeChildActivityUIConfig;

    /**
     * 具体文章
     */
    private static HelpCenterTypeDetailsActivityUIConfig helpCenterTypeDetailsActivityUIConfig;


    /**
     * 订单属性界面
     */
    private static OrderAttributeActivityUIConfig orderAttributeActivityUIConfig;


    /**
     * Paired with setFeedBackActivityUIConfig, which sits further down the class.
     */
    public static FeedBackActivityUIConfig getFeedBackActivityUIConfig() {
        return feedBackActivityUIConfig;
    }

    public static LookFeedBackActivityUIConfig getLookFeedBackActivityUIConfig() {
        return lookFeedBackActivityUIConfig;
    }

    public static void setLookFeedBackActivityUIConfig(LookFeedBackActivityUIConfig lookFeedBackActivityUIConfig) {
        CYVELIXActivityUIConfig.lookFeedBackActivityUIConfig = lookFeedBackActivityUIConfig;
    }

    /**
     * Returns the same object every time until it is replaced, so two screens reading it share one
     * instance.
     */
    public static FeedBackDetailsActivityUIConfig getFeedBackDetailsActivityUIConfig() {
        return feedBackDetailsActivityUIConfig;
    }

    public static void setFeedBackDetailsActivityUIConfig(FeedBackDetailsActivityUIConfig feedBackDetailsActivityUIConfig) {
        CYVELIXActivityUIConfig.feedBackDetailsActivityUIConfig = feedBackDetailsActivityUIConfig;
    }

    /**
     * The help center root slot is independent of the three type-level slots below, so setting it
     * does not configure them.
     */
    public static HelpCenterActivityUIConfig getHelpCenterActivityUIConfig() {
        return helpCenterActivityUIConfig;
    }

    public static void setHelpCenterActivityUIConfig(HelpCenterActivityUIConfig helpCenterActivityUIConfig) {
        CYVELIXActivityUIConfig.helpCenterActivityUIConfig = helpCenterActivityUIConfig;
    }

    /**
     * Only one config is kept for the type screen, whichever type is being shown.
     */
    public static HelpCenterTypeActivityUIConfig getHelpCenterTypeActivityUIConfig() {
        return helpCenterTypeActivityUIConfig;
    }

    public static void setHelpCenterTypeActivityUIConfig(HelpCenterTypeActivityUIConfig helpCenterTypeActivityUIConfig) {
        CYVELIXActivityUIConfig.helpCenterTypeActivityUIConfig = helpCenterTypeActivityUIConfig;
    }

    public static HelpCenterTypeChildActivityUIConfig getHelpCenterTypeChildActivityUIConfig() {
        return helpCenterTypeChildActivityUIConfig;
    }

    public static void setHelpCenterTypeChildActivityUIConfig(HelpCenterTypeChildActivityUIConfig helpCenterTypeChildActivityUIConfig) {
        CYVELIXActivityUIConfig.helpCenterTypeChildActivityUIConfig = helpCenterTypeChildActivityUIConfig;
    }

    public static HelpCenterTypeDetailsActivityUIConfig getHelpCenterTypeDetailsActivityUIConfig() {
        return helpCenterTypeDetailsActivityUIConfig;
    }

    public static void setHelpCenterTypeDetailsActivityUIConfig(HelpCenterTypeDetailsActivityUIConfig helpCenterTypeDetailsActivityUIConfig) {
        CYVELIXActivityUIConfig.helpCenterTypeDetailsActivityUIConfig = helpCenterTypeDetailsActivityUIConfig;
    }

    /**
     * Null unless setOrderAttributeActivityUIConfig was called earlier in the process.
     */
    public static OrderAttributeActivityUIConfig getOrderAttributeActivityUIConfig() {
        return orderAttributeActivityUIConfig;
    }

    public static void setOrderAttributeActivityUIConfig(OrderAttributeActivityUIConfig orderAttributeActivityUIConfig) {
        CYVELIXActivityUIConfig.orderAttributeActivityUIConfig = orderAttributeActivityUIConfig;
    }

    /**
     * Replaces the object that getFeedBackActivityUIConfig returns; a null argument clears it.
     */
    public static void setFeedBackActivityUIConfig(FeedBackActivityUIConfig feedBackActivityUIConfig) {
        CYVELIXActivityUIConfig.feedBackActivityUIConfig = feedBackActivityUIConfig;
    }

    public static ChatActivityUIConfig getChatActivityUIConfig() {
        return chatActivityUIConfig;
    }

    public static void setChatActivityUIConfig(ChatActivityUIConfig chatActivityUIConfig) {
        CYVELIXActivityUIConfig.chatActivityUIConfig = chatActivityUIConfig;
    }
}
