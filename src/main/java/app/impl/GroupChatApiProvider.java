/*
 * Implements the group chat calls (messages, members, muting, red packets and totals) as one-line
 * requests. Each method builds named parameters and hands them, with the caller's callback, to
 * post. The class holds no state, and callers reach it through the single instance from
 * getInstance. Paged lists take the previous reply as a cursor and derive the page to fetch from
 * it.
 */
package app.impl;

import static com.app.model.net.NetClient.nextPage;
import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import app.api.GroupChatApi;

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

/** GroupChatApi over the network layer: POST /api/group/{method name}. */
public class GroupChatApiProvider implements GroupChatApi {

    /**
     * Stateless, so one instance serves every caller.
     */
    private static final GroupChatApiProvider INSTANCE = new GroupChatApiProvider();

    public static GroupChatApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void fetchGroupMessages(String groupId, String messageId, RequestDataCallback<GroupChatMessageListP> cb) {
        post("group/fetchGroupMessages", params("group_id", groupId, "message_id", messageId), cb);
    }

    @Override
    public void deleteLocal(String key, String value, RequestDataCallback<BaseProtocol> cb) {
        post("group/deleteLocal", params("key", key, "value", value), cb);
    }

    @Override
    public void editInfo(String userId, String birthday, RequestDataCallback<UserInfo> cb) {
        post("group/editInfo", params("uid", userId, "birthday", birthday), cb);
    }

    @Override
    public void getRedBao(String invitationId, String code, RequestDataCallback<RedBaoInfo> cb) {
        post("group/getRedBao", params("invitation_id", invitationId, "code", code), cb);
    }

    @Override
    public void getGroupChatList(GroupChatListP cursor, RequestDataCallback<GroupChatListP> cb) {
        // The page comes from nextPage applied to the previous reply, so pass the last reply
        // received to get the following page.
        post("group/getGroupChatList", params("page", nextPage(cursor)), cb);
    }

    @Override
    public void loadGroupChat(String groupId, RequestDataCallback<GroupChat> cb) {
        post("group/loadGroupChat", params("group_id", groupId), cb);
    }

    @Override
    public void loadRedBao(String key, RequestDataCallback<RedBaoInfo> cb) {
        post("group/loadRedBao", params("key", key), cb);
    }

    @Override
    public void listRedBao(String totalAmount, String page, String baoId, String receiveType, String limit, RequestDataCallback<RedBaoInfo> cb) {
        // All five values go as the caller's strings, unconverted, including page and limit.
        post("group/listRedBao", params("total_amount", totalAmount, "page", page, "bao_id", baoId, "receive_type", receiveType, "limit", limit), cb);
    }

    @Override
    public void offlineGroupChat(String groupId, String content, RequestDataCallback<Chat> cb) {
        post("group/offlineGroupChat", params("group_id", groupId, "content", content), cb);
    }

    @Override
    public void queryGroupChat(String groupId, RequestDataCallback<BaseProtocol> cb) {
        post("group/queryGroupChat", params("group_id", groupId), cb);
    }

    @Override
    public void takeChat(Chat chat, RequestDataCallback<Chat> cb) {
        // The whole Chat object goes as the single chat parameter, and its encoding is left to
        // params.
        post("group/takeChat", params("chat", chat), cb);
    }

    @Override
    public void tellRedBao(String type, RequestDataCallback<RedBaoInfo> cb) {
        post("group/tellRedBao", params("type", type), cb);
    }

    @Override
    public void writeTotal(int type, String groupId, RequestDataCallback<TotalListP> cb) {
        // type is sent as an int next to the group id.
        post("group/writeTotal", params("type", type, "group_id", groupId), cb);
    }

    @Override
    public void loadUserList(String sType, String isGroupChat, UserListP cursor, RequestDataCallback<UserListP> cb) {
        // Asks for page 1 when there is no cursor or it holds no user list, and otherwise for one
        // past the cursor's page; e.g. a cursor at page 3 asks for page 4.
        int page = cursor == null || cursor.getUsers() == null ? 1 : cursor.getCurrent_page() + 1;
        post("group/loadUserList", params("type", sType, "is_group_chat", isGroupChat, "page", page), cb);
    }

    @Override
    public void yieldBase(String targetId, String sourceId, RequestDataCallback<BaseProtocol> cb) {
        post("group/yieldBase", params("target_id", targetId, "source_id", sourceId), cb);
    }

    @Override
    public void loadMembers(String groupId, UserListP cursor, RequestDataCallback<UserListP> cb) {
        // Paged the same way as getGroupChatList: the page comes from nextPage on the previous
        // members reply.
        post("group/loadMembers", params("group_id", groupId, "page", nextPage(cursor)), cb);
    }

    @Override
    public void forbidUser(String groupId, int userId, RequestDataCallback<BaseProtocol> cb) {
        // uid is an int here, unlike the String uid of editInfo. cancelForbid sends the same pair
        // to its own endpoint.
        post("group/forbidUser", params("group_id", groupId, "uid", userId), cb);
    }

    @Override
    public void cancelForbid(String groupId, int userId, RequestDataCallback<BaseProtocol> cb) {
        post("group/cancelForbid", params("group_id", groupId, "uid", userId), cb);
    }
}
