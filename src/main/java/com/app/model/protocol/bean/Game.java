/*
 * Serializable pair of strings, content and result, attached to a Chat through its game field.
 * Neither is validated, and both start as null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Game implements Serializable {
    private String content;
    private String result;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
