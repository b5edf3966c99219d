package com.app.model.protocol;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import java.util.List;

public class UserListP extends BaseProtocol {
    private List<User> users;
    private int current_page;
    private int total_page;
    private List<TabMenu> tabs;
    private boolean group_tip;
    private boolean tasks_popup;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }

    public boolean isGroup_tip() {
        return group_tip;
    }

    public void setGroup_tip(boolean group_tip) {
        this.group_tip = group_tip;
    }

    public boolean isTasks_popup() {
        return tasks_popup;
    }

    public void setTasks_popup(boolean tasks_popup) {
        this.tasks_popup = tasks_popup;
    }

    /**
     * True once the page held is the last one the server has.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
