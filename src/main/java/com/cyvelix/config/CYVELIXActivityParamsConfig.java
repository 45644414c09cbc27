/*
 * Holds three params config objects, one per screen kind, in process-wide static slots. Each
 * setter stores the given reference and the matching getter returns it unchanged. A getter
 * therefore yields null until its setter has run, and any later edit to the stored object is seen
 * by every reader.
 */
package com.cyvelix.config;

/**
 * CYVELIX Activity界面配置信息
 *
 */
public class CYVELIXActivityParamsConfig {
    /**
     * All three slots start null, and no default object is ever built here.
     */
    private static FeedBackActivityParamsConfig feedBackActivityParamsConfig;
    private static ChatActivitParamsConfig chatParamsConfig;
    private static LookFeedBackActivityParamsConfig lookFeedBackActivityParamsConfig;

    public static FeedBackActivityParamsConfig getFeedBackActivityParamsConfig() {
        return feedBackActivityParamsConfig;
    }

    public static void setFeedBackActivityParamsConfig(FeedBackActivityParamsConfig feedBackActivityParamsConfig) {
        CYVELIXActivityParamsConfig.feedBackActivityParamsConfig = feedBackActivityParamsConfig;
    }

    public static ChatActivitParamsConfig getChatParamsConfig() {
        return chatParamsConfig;
    }

    public static void setChatParamsConfig(ChatActivitParamsConfig chatActivitParamsConfig) {
        CYVELIXActivityParamsConfig.chatParamsConfig = chatActivitParamsConfig;
    }

    public static LookFeedBackActivityParamsConfig getLookFeedBackActivityParamsConfig() {
        return lookFeedBackActivityParamsConfig;
    }

    public static void setLookFeedBackActivityParamsConfig(LookFeedBackActivityParamsConfig lookFeedBackActivityParamsConfig) {
        CYVELIXActivityParamsConfig.lookFeedBackActivityParamsConfig = lookFeedBackActivityParamsConfig;
    }
}
