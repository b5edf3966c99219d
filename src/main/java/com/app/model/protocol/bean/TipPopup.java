/*
 * Serializable popup description: a title, content, and a list of Button entries; GroupAbilitie
 * holds one as tip_popup. The button list is stored and returned by reference, and null stays
 * null.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class TipPopup implements Serializable {
    private String title;
    private String content;
    private List<Button> buttons;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }
}
