/*
 * Holds one attachment's name, upload token and address as plain strings, each null until set.
 */
package com.cyvelix.model;

/**
 * 附件：名称、上传后的token以及访问地址
 */
public class Attachment {

    private String name;
    private String token;
    private String content_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
