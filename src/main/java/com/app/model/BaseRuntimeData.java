package com.app.model;

import android.content.Context;

import com.app.model.protocol.bean.User;

/**
 * App-wide state shared by the base layer: the application context and the logged-in user.
 * There is one instance, the RuntimeData.
 */
public class BaseRuntimeData {
    protected Context context;
    protected User user;

    public static BaseRuntimeData getInstance() {
        return RuntimeData.getInstance();
    }

    public Context getContext() {
        return context;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
