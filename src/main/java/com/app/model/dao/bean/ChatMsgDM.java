/*
 * Stores chat messages and gives typed access to them. Rows are read and written through the
 * greenDAO session from DbManager, and the content column is parsed on demand into the bean class
 * that matches the message's type. Queries for one conversation filter on groupId equal to the
 * negated peer id and sort by created_at, with localId breaking ties. sender and receiver are
 * stored as strings through UserConverter, while re_send and prompts are transient and are lost
 * once the object is reloaded. isSelfSend compares sender_id with the logged-in user held by
 * BaseRuntimeData.
 */
package com.app.model.dao.bean;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserCard;
import java.util.Collections;
import java.util.List;

import db.DbManager;
import db.DbOperator;
import db.UserConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One chat message, kept on the device (greenDAO entity, table CHAT_MSG_DM). groupId is
 * -peerUserId for a one-to-one chat.
 * type: 0 text, 1 system notice / recalled, 2 image, 3 gift, 4 audio, 15 finger game, 16 dice,
 * 17 dynamic card, 22 user card. status: 0 sending, 1 sent, -1 failed, 2 received audio not
 * played, 3 read reported. content holds the JSON of the type's bean.
 */
@Entity
public class ChatMsgDM {
    /**
     * Local primary key; null until the row is inserted, when the dao sets it.
     */
    @Id(autoincrement = true)
    private Long localId;
    private String id;
    private int groupId;
    private long created_at;
    private int type;
    private int status;
    private int read_status;
    private int sender_id;
    private String content;
    private String action;
    @Transient
    private boolean re_send;
    @Transient
    private boolean prompts;
    /**
     * Stored as a string column; UserConverter turns the User into that string and back.
     */
    @Convert(converter = UserConverter.class, columnType = String.class)
    private User sender;
    @Convert(converter = UserConverter.class, columnType = String.class)
    private User receiver;

    public ChatMsgDM(Long localId, String id, int groupId, long created_at, int type, int status,
            int read_status, int sender_id, String content, String action, User sender, User receiver) {
        this.localId = localId;
        this.id = id;
        this.groupId = groupId;
        this.created_at = created_at;
        this.type = type;
        this.status = status;
        this.read_status = read_status;
        this.sender_id = sender_id;
        this.content = content;
        this.action = action;
        this.sender = sender;
        this.receiver = receiver;
    }

    public ChatMsgDM() {
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isRe_send() {
        return re_send;
    }

    public void setRe_send(boolean re_send) {
        this.re_send = re_send;
    }

    public boolean isPrompts() {
        return prompts;
    }

    public void setPrompts(boolean prompts) {
        this.prompts = prompts;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    /**
     * Messages per page in getUserMessages.
     */
    private static final int PAGE_SIZE = 20;

    private static ChatMsgDMDao dao() {
        return DbManager.getDaoSession().getChatMsgDMDao();
    }

    /**
     * Builds a new DbOperator over the same dao on every call.
     */
    public static DbOperator<ChatMsgDM> dbOperator() {
        return new DbOperator<>(dao());
    }

    /**
     * Inserts the row; localId is set.
     */
    public void create() {
        dao().insert(this);
    }

    public void update() {
        update(true);
    }

    /**
     * Stores the row's changes (inserts it if it was never stored). No one listens for the
     * change, so notify has nothing to tell.
     */
    public void update(boolean notify) {
        // A never-stored message has no localId, so it is inserted instead of being updated by
        // key.
        if (localId == null) {
            create();
        } else {
            dao().update(this);
        }
    }

    public void delete() {
        // Deletes by localId, so the message must have been stored first.
        dao().delete(this);
    }

    /**
     * The page of PAGE_SIZE messages older than the newest offset rows of the chat with userId,
     * oldest first.
     */
    public static List<ChatMsgDM> getUserMessages(int userId, int offset) {
        // Sorting newest first lets offset skip the messages already loaded. For example, offset
        // 20 with PAGE_SIZE 20 returns the 21st to 40th newest messages of the chat.
        List<ChatMsgDM> list = dao().queryBuilder()
                .where(ChatMsgDMDao.Properties.GroupId.eq(-userId))
                .orderDesc(ChatMsgDMDao.Properties.Created_at, ChatMsgDMDao.Properties.LocalId)
                .offset(offset).limit(PAGE_SIZE).list();
        // Reversed after the query, so the page comes back oldest first while still being the
        // newest block not yet loaded.
        Collections.reverse(list);
        return list;
    }

    public static List<ChatMsgDM> getAllImageMessagesByUserId(int userId) {
        // Type 2 is an image; the whole conversation is returned at once, oldest first, with no
        // paging.
        return dao().queryBuilder()
                .where(ChatMsgDMDao.Properties.GroupId.eq(-userId), ChatMsgDMDao.Properties.Type.eq(2))
                .orderAsc(ChatMsgDMDao.Properties.Created_at, ChatMsgDMDao.Properties.LocalId).list();
    }

    /**
     * The stored message with this server id, or null.
     */
    public static ChatMsgDM findById(String id) {
        // limit(1) returns the first match when several rows share the id, where unique() would
        // throw.
        List<ChatMsgDM> list = dao().queryBuilder().where(ChatMsgDMDao.Properties.Id.eq(id)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> T parse(Class<T> cls) {
        // Null or empty content gives null without calling the parser. The bean getters then
        // return null, and getTextContent returns an empty string.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // fastjson maps the JSON fields onto cls, so content must hold the JSON of the bean that
        // the type field selects.
        return JSON.parseObject(content, cls);
    }

    public String getTextContent() {
        Content c = parse(Content.class);
        return c == null ? "" : c.getContent();
    }

    public Audio getAudio() {
        return parse(Audio.class);
    }

    public Image getImage() {
        return parse(Image.class);
    }

    public Game getGame() {
        return parse(Game.class);
    }

    public Gift getGift() {
        return parse(Gift.class);
    }

    public UserCard getUserCard() {
        return parse(UserCard.class);
    }

    public boolean isText() {
        return type == 0;
    }

    public boolean isImage() {
        return type == 2;
    }

    public boolean isGift() {
        return type == 3;
    }

    public boolean isAudio() {
        return type == 4;
    }

    public boolean isGameFinger() {
        return type == 15;
    }

    public boolean isGameDice() {
        return type == 16;
    }

    public boolean isUsercard() {
        return type == 22;
    }

    /**
     * action marks control messages separately from type. Each of these checks compares against a
     * fixed action word and is false for a null action.
     */
    public boolean isRecall() {
        return "recall".equals(action);
    }

    public boolean isSee() {
        return "see".equals(action);
    }

    public boolean isRead() {
        return "read".equals(action);
    }

    public boolean isUpdateDesc() {
        return "update_desc".equals(action);
    }

    public boolean isCupid() {
        return "cupid".equals(action);
    }

    public boolean isRing() {
        return "ring".equals(action);
    }

    public boolean isSelfSend() {
        // False when no user is logged in, since there is no one to compare the sender with.
        User self = BaseRuntimeData.getInstance().getUser();
        return self != null && sender_id == self.getId();
    }

    public boolean stateIsRead() {
        return status == 3;
    }

    @Override
    public String toString() {
        // Leaves out sender, receiver, action and the transient flags; content is printed in full.
        return "ChatMsgDM{localId=" + localId + ", id=" + id + ", groupId=" + groupId + ", type=" + type
                + ", status=" + status + ", created_at=" + created_at + ", content=" + content + "}";
    }
}
