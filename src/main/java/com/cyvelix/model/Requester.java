/*
 * Holds a ticket's status text as read from the server's status key.
 */
package com.cyvelix.model;

/**
 * 工单概要，status为"已关闭"时工单已关闭
 */
public class Requester {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
