/*
 * Chat message with an optional upload and a flag for received messages.
 */
package com.zaldarix.model;

/**
 * 聊天消息；com为true时表示收到的消息
 */
public class IMMessage {

    private Upload upload;
    private boolean com;

    public Upload getUpload() {
        return upload;
    }

    public boolean isCom() {
        return com;
    }
}
