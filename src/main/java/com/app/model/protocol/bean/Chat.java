/*
 * Holds one chat message: id, type and status codes, text, an action, creation and pin times, the
 * sender, and optional audio, image and game parts, plus diamonds, mentions and a group id. Most
 * members are plain accessors. The is* helpers at the end derive the message kind from type, a
 * recall from action, and authorship by comparing the sender's id with the user kept in
 * BaseRuntimeData.
 */
package com.app.model.protocol.bean;

import com.app.model.BaseRuntimeData;
import com.app.model.protocol.BaseProtocol;

public class Chat extends BaseProtocol {
    private String id;
    /**
     * Kind code read by isText, isImage and isAudio; any value other than 0, 2 and 4 makes all
     * three return false.
     */
    private int type;
    private int status;
    private String content;
    /**
     * Compared with the literal "recall" by isRecall; null or any other value is not a recall.
     */
    private String action;
    private String action_chat_id;
    private long created_at;
    private int top;
    private long top_expired_at;
    private User sender;
    /**
     * The audio, image and game parts may each be null, and nothing here ties them to the value of
     * type.
     */
    private Audio audio;
    private Image image;
    private Game game;
    private int diamond;
    private String at_user_ids;
    private int group_id;
    private boolean prompts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPrompts() {
        return prompts;
    }

    public void setPrompts(boolean prompts) {
        this.prompts = prompts;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction_chat_id() {
        return action_chat_id;
    }

    public void setAction_chat_id(String action_chat_id) {
        this.action_chat_id = action_chat_id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getTop_expired_at() {
        return top_expired_at;
    }

    public void setTop_expired_at(long top_expired_at) {
        this.top_expired_at = top_expired_at;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    /** Ids of the users @-mentioned in the text, comma-separated ("12,34"). */
    public String getAt_user_ids() {
        return at_user_ids;
    }

    public void setAt_user_ids(String at_user_ids) {
        this.at_user_ids = at_user_ids;
    }

    /** The group a group-chat message belongs to. */
    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    /**
     * Only type 0 counts, and an int field starts at 0, so a Chat whose type was never set reads
     * as text.
     */
    public boolean isText() {
        return type == 0;
    }

    public boolean isImage() {
        return type == 2;
    }

    public boolean isAudio() {
        return type == 4;
    }

    /**
     * Calling equals on the literal keeps a null action from throwing; it yields false instead.
     */
    public boolean isRecall() {
        return "recall".equals(action);
    }

    /**
     * Reads the current user from the BaseRuntimeData singleton on every call, so the answer
     * follows whoever is stored there at that moment.
     */
    public boolean isSelfSend() {
        User self = BaseRuntimeData.getInstance().getUser();
        // The null checks guard both id reads. The ids are ints, so == compares values: a sender
        // with id 7 and a current user with id 7 give true.
        return sender != null && self != null && sender.getId() == self.getId();
    }
}
