package com.zaldarix.model;

/**
 * 聊天消息中的上传文件(语音等)
 */
public class Upload {
}
