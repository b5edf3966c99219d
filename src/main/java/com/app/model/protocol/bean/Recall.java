package com.app.model.protocol.bean;

import java.io.Serializable;

public class Recall implements Serializable {
    private String text;
    private String content;
    private int type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Recall() {
    }

    /**
     * text is what the recalled row shows; content and type are the message's own before recall.
     */
    public Recall(String text, String content, int type) {
        this.text = text;
        this.content = content;
        this.type = type;
    }
}
