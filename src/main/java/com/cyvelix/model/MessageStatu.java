/*
 * Three send states; FeedBackDetailAdapter shows a failure icon only for FAILED.
 */
package com.cyvelix.model;

/**
 * 回复的发送状态
 */
public enum MessageStatu {
    SENDING, SUCCESS, FAILED
}
