/*
 * Serializable pair for one dynamic: its id, held as a String, and the click_url given for it.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserDynamic implements Serializable {
    private String id;
    private String click_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
