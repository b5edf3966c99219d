/*
 * Serializable content string plus a mutable selected flag. The flag is false by default and is
 * read by isSelected and changed by setSelected.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Photo implements Serializable {
    private String content;
    private boolean selected;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
