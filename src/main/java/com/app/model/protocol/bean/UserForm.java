/*
 * Serializable bundle of parameters for opening a user-related page. It can hold a user id with
 * nickname and avatar, chat or group-chat ids, a source tag, and a dynamic id with a flag for
 * opening at the comments. The three constructors fill the common combinations and leave every
 * other field at the Java default (0, null or false); the setters fill the rest.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserForm implements Serializable {
    /**
     * userid is public, so callers can read or write it directly as well as through getUserid and
     * setUserid.
     */
    public int userid;
    private String from;
    private String chatId;
    private String groupChatId;
    private String nickname;
    private String avatar_url;
    private String dynamicId;
    private boolean comment;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public UserForm() {
    }

    /**
     * Sets only the user identity; the chat ids, source and dynamicId stay null and comment stays
     * false.
     */
    public UserForm(int userid, String nickname, String avatar_url) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar_url = avatar_url;
    }

    /**
     * A form for one dynamic (post) by its id; comment asks the page to open at the comments.
     */
    public UserForm(String dynamicId, boolean comment) {
        this.dynamicId = dynamicId;
        this.comment = comment;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
