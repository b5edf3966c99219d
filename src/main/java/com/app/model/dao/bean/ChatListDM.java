/*
 * Models a conversation-list row that carries its own persistence: static helpers query the
 * greenDAO session from DbManager, and instance methods write the row back through the same dao. A
 * process-wide static holds the peer of the chat on screen. Changes made through the setters are
 * not stored until update() or create() is called. resetUnReadCount, setTopChatListDM and
 * cancelTopChatListDM write immediately.
 */
package com.app.model.dao.bean;

import com.app.model.protocol.bean.User;
import java.util.List;

import db.DbManager;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * One row of the conversation list (greenDAO entity, table CHAT_LIST_DM): the peer, unread
 * count and pinned state (status 1).
 */
@Entity
public class ChatListDM {
    @Id(autoincrement = true)
    private Long id;
    /**
     * One row per peer: the table gives USER_ID a UNIQUE constraint, so inserting a second row for
     * the same user throws, and findByUserId can rely on unique().
     */
    @Unique
    private int userId;
    private String name;
    private String avatar_url;
    private int status;
    private int unReadCount;

    public ChatListDM(Long id, int userId, String name, String avatar_url, int status, int unReadCount) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.avatar_url = avatar_url;
        this.status = status;
        this.unReadCount = unReadCount;
    }

    public ChatListDM() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    /**
     * Shared by every caller in the process and not stored in the database; it stays 0 until
     * setCurrentChatUserId is called.
     */
    private static int currentChatUserId;

    private static ChatListDMDao dao() {
        return DbManager.getDaoSession().getChatListDMDao();
    }

    /**
     * The peer of the chat on screen, 0 when none; its messages need no unread count.
     */
    public static void setCurrentChatUserId(int userId) {
        currentChatUserId = userId;
    }

    public static int getCurrentChatUserId() {
        return currentChatUserId;
    }

    /**
     * Every row, oldest first.
     */
    public static List<ChatListDM> findAll() {
        // Ascending id is insertion order, because ids autoincrement.
        return dao().queryBuilder().orderAsc(ChatListDMDao.Properties.Id).list();
    }

    public static ChatListDM findByUserId(int userId) {
        return dao().queryBuilder().where(ChatListDMDao.Properties.UserId.eq(userId)).unique();
    }

    public static void updateUserInfo(User user) {
        if (user == null) {
            return;
        }
        // Only an existing row is refreshed; a user with no conversation row does not get one
        // created here.
        ChatListDM row = findByUserId(user.getId());
        if (row == null) {
            return;
        }
        row.name = user.getNickname();
        row.avatar_url = user.getAvatar_url();
        row.update();
    }

    public void create() {
        dao().insert(this);
    }

    /**
     * Writes every column of this object by its id, so the id must be non-null, as it is after
     * create() or a query.
     */
    public void update() {
        dao().update(this);
    }

    public void resetUnReadCount() {
        unReadCount = 0;
        update();
    }

    public void setTopChatListDM() {
        status = 1;
        update();
    }

    public void cancelTopChatListDM() {
        status = 0;
        update();
    }
}
