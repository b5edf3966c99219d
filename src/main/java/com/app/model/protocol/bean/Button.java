/*
 * Serializable pair of strings, content and style, with no defaults or checks. TipPopup keeps its
 * buttons as a list of these.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Button implements Serializable {
    private String content;
    private String style;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
