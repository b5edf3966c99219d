package com.app.model.protocol;

import com.app.model.protocol.bean.Chat;

import java.util.List;

public class GroupChatMessageListP extends BaseProtocol {
    private List<Chat> chats;
    private Chat top_chat;

    /** One page of the group's messages, oldest first. */
    public List<Chat> getChats() {
        return chats;
    }

    public void setChats(List<Chat> chats) {
        this.chats = chats;
    }

    /** The message pinned on top now, or null. */
    public Chat getTop_chat() {
        return top_chat;
    }

    public void setTop_chat(Chat top_chat) {
        this.top_chat = top_chat;
    }
}
