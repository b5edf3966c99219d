/*
 * Serializable pairing of a User with an enter flag. The flag defaults to false and the user to
 * null until set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class MemberGroup implements Serializable {
    private boolean enter;
    private User user;

    public boolean isEnter() {
        return enter;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
