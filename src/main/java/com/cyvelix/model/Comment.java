/*
 * Holds one ticket reply: its text, creation time in seconds, author, send status and attachments.
 * Status defaults to SUCCESS and the attachment list to an empty list, so replies built from
 * server data count as sent and can be listed without null checks.
 */
package com.cyvelix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单的一条回复
 */
public class Comment {

    private String content;
    /** 创建时间，单位秒 */
    private long created_at;
    private String author_name;
    private MessageStatu messageStatu = MessageStatu.SUCCESS;
    private List<Attachment> list = new ArrayList<Attachment>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public MessageStatu getMessageStatu() {
        return messageStatu;
    }

    public void setMessageStatu(MessageStatu messageStatu) {
        this.messageStatu = messageStatu;
    }

    public List<Attachment> getList() {
        return list;
    }

    public void setList(List<Attachment> list) {
        // Replaces null with a fresh empty list so getList never returns null; a non-null list is
        // kept by reference.
        this.list = list == null ? new ArrayList<Attachment>() : list;
    }
}
