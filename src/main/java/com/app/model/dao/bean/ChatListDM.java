package com.app.model.dao.bean;

import com.app.model.protocol.bean.User;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the conversation list: the peer, unread count and pinned state (status 1).
 * Rows live in memory here until the store is made a greenDAO entity.
 */
public class ChatListDM {
    private int userId;
    private String name;
    private String avatar_url;
    private int status;
    private int unReadCount;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    private static final List<ChatListDM> rows = new ArrayList<>();
    private static int currentChatUserId;

    /**
     * The peer of the chat on screen, 0 when none; its messages need no unread count.
     */
    public static void setCurrentChatUserId(int userId) {
        currentChatUserId = userId;
    }

    public static int getCurrentChatUserId() {
        return currentChatUserId;
    }

    public static ChatListDM findByUserId(int userId) {
        synchronized (rows) {
            for (ChatListDM row : rows) {
                if (row.userId == userId) {
                    return row;
                }
            }
        }
        return null;
    }

    public static void updateUserInfo(User user) {
        if (user == null) {
            return;
        }
        ChatListDM row = findByUserId(user.getId());
        if (row == null) {
            return;
        }
        row.name = user.getNickname();
        row.avatar_url = user.getAvatar_url();
    }

    public void create() {
        synchronized (rows) {
            rows.add(this);
        }
    }

    public void resetUnReadCount() {
        unReadCount = 0;
    }

    public void setTopChatListDM() {
        status = 1;
    }

    public void cancelTopChatListDM() {
        status = 0;
    }
}
