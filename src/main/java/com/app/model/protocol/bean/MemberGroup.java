package com.app.model.protocol.bean;

import java.io.Serializable;

public class MemberGroup implements Serializable {
    private boolean enter;

    public boolean isEnter() {
        return enter;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }
}
