/*
 * Serializable pairing of a type string with an optional TipPopup. This class neither reads nor
 * checks the popup's title, content or buttons.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class GroupAbilitie implements Serializable {
    private String type;
    private TipPopup tip_popup;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TipPopup getTip_popup() {
        return tip_popup;
    }

    public void setTip_popup(TipPopup tip_popup) {
        this.tip_popup = tip_popup;
    }
}
