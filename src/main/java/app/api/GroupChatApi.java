/*
 * Declares group-chat requests: group messages, group info and lists, RedBaoInfo lookups, user and
 * member lists, muting and unmuting members, and local deletion. Every method returns void and
 * passes its result to a RequestDataCallback typed with the matching protocol bean. Several answer
 * only with a bare BaseProtocol. Paged lists take their current list bean as input.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.TotalListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.UserInfo;

public interface GroupChatApi {
    void fetchGroupMessages(String groupId, String messageId, RequestDataCallback<GroupChatMessageListP> requestDataCallback);

    void deleteLocal(String key, String value, RequestDataCallback<BaseProtocol> requestDataCallback);

    void editInfo(String userId, String birthday, RequestDataCallback<UserInfo> requestDataCallback);

    void getRedBao(String invitationId, String code, RequestDataCallback<RedBaoInfo> requestDataCallback);

    /**
     * Passes the current GroupChatListP in and gets a GroupChatListP back, the same pattern that
     * loadUserList and loadMembers follow with UserListP.
     */
    void getGroupChatList(GroupChatListP groupChatListP, RequestDataCallback<GroupChatListP> requestDataCallback);

    void loadGroupChat(String groupId, RequestDataCallback<GroupChat> requestDataCallback);

    void loadRedBao(String key, RequestDataCallback<RedBaoInfo> requestDataCallback);

    /**
     * All five values are Strings, including the amount, page and limit, so callers convert any
     * numbers before calling.
     */
    void listRedBao(String totalAmount, String page, String baoId, String receiveType, String limit, RequestDataCallback<RedBaoInfo> requestDataCallback);

    void offlineGroupChat(String groupId, String content, RequestDataCallback<Chat> requestDataCallback);

    void queryGroupChat(String groupId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void takeChat(Chat chat, RequestDataCallback<Chat> requestDataCallback);

    void tellRedBao(String type, RequestDataCallback<RedBaoInfo> requestDataCallback);

    /**
     * The type is an int here, whereas tellRedBao and loadUserList take their type as a String.
     */
    void writeTotal(int type, String groupId, RequestDataCallback<TotalListP> requestDataCallback);

    /**
     * Both the sType and the isGroupChat switches arrive as Strings, followed by the UserListP to
     * continue from.
     */
    void loadUserList(String sType, String isGroupChat, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void yieldBase(String targetId, String sourceId, RequestDataCallback<BaseProtocol> requestDataCallback);

    /** The group's members, one page after cursor (null = first page). */
    void loadMembers(String groupId, UserListP cursor, RequestDataCallback<UserListP> requestDataCallback);

    /** A manager mutes the member in the group. */
    void forbidUser(String groupId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    /** A manager lifts the member's mute. */
    void cancelForbid(String groupId, int userId, RequestDataCallback<BaseProtocol> requestDataCallback);
}
