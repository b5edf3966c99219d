/*
 * Serializable wrapper for one text string, set by the constructor or the setter.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Content implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Declared explicitly because the one-argument constructor would otherwise remove the default
     * one.
     */
    public Content() {
    }

    public Content(String content) {
        this.content = content;
    }
}
