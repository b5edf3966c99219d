/*
 * Serializable item kept in User's headlines list: an avatar URL, two alternative content strings,
 * content_girl and content_man, and an int duration. Nothing here picks between the two strings;
 * that choice is left to the caller.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Headline implements Serializable {
    private String avatar_url;
    private String content_girl;
    private String content_man;
    /**
     * An int that defaults to 0; this class does not set a unit for it.
     */
    private int duration;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getContent_girl() {
        return content_girl;
    }

    public void setContent_girl(String content_girl) {
        this.content_girl = content_girl;
    }

    public String getContent_man() {
        return content_man;
    }

    public void setContent_man(String content_man) {
        this.content_man = content_man;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
