/*
 * Serializable holder for one audio entry: an int id and its content string, read and set through
 * plain accessors.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserAudios implements Serializable {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
