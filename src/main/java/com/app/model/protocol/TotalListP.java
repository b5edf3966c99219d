package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import java.util.List;

public class TotalListP extends BaseProtocol {
    private List<User> users;

    /** The ranking, first place first. */
    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
