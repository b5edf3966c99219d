/*
 * Serializable holder for a single image URL string, read and written through plain accessors with
 * no checks.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Album implements Serializable {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
