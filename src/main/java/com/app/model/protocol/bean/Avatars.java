/*
 * Serializable wrapper around one list of avatar URL strings. The setter stores the caller's list
 * itself, so later changes to that list show through the getter.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class Avatars implements Serializable {
    private List<String> avatar_urls;

    public List<String> getAvatar_urls() {
        return avatar_urls;
    }

    public void setAvatar_urls(List<String> avatar_urls) {
        this.avatar_urls = avatar_urls;
    }
}
