/*
 * One shared stateless INSTANCE is handed out as a ChatApi. Each method maps its arguments to
 * named fields with NetClient.params and passes the callback to NetClient.post. The callback's
 * type parameter names the reply class, such as Chat for one message or ChatP for a batch.
 */
package app.impl;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import app.api.ChatApi;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Chat;

import java.util.List;

/** ChatApi over the network layer: each method POSTs to /api/chat/{method name}. */
public class ChatApiProvider implements ChatApi {

    private static final ChatApiProvider INSTANCE = new ChatApiProvider();

    public static ChatApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void getChatGroup(String chatGroupName, RequestDataCallback<GeneralResultP> cb) {
        post("chat/getChatGroup", params("name", chatGroupName), cb);
    }

    @Override
    public void loadChatInfo(String userId, RequestDataCallback<BaseProtocol> cb) {
        // The user is passed as text here, but loadAbilities passes it as an int under the same
        // "uid" field.
        post("chat/loadChatInfo", params("uid", userId), cb);
    }

    @Override
    public void loadAbilities(String scene, int userId, RequestDataCallback<AbilitiesP> cb) {
        post("chat/loadAbilities", params("scene", scene, "uid", userId), cb);
    }

    @Override
    public void sendCommand(int toUid, String type, String text, RequestDataCallback<GeneralResultP> cb) {
        // The target user, command type and text go as "to_uid", "type" and "text".
        post("chat/sendCommand", params("to_uid", toUid, "type", type, "text", text), cb);
    }

    @Override
    public void reportRead(String msgId, RequestDataCallback<GeneralResultP> cb) {
        // Only the message id is sent, under the field "id".
        post("chat/reportRead", params("id", msgId), cb);
    }

    @Override
    public void recall(String msgId, RequestDataCallback<Chat> cb) {
        // The reply is read as a Chat, the message as the server holds it after the recall.
        post("chat/recall", params("id", msgId), cb);
    }

    @Override
    public void send(ChatMsgDM msg, RequestDataCallback<Chat> cb) {
        // The whole ChatMsgDM is passed as one "message" field, leaving its encoding to params.
        post("chat/send", params("message", msg), cb);
    }

    @Override
    public void sendBatch(List<ChatMsgDM> msgs, RequestDataCallback<ChatP> cb) {
        // The list goes as a single "messages" field, and the reply is one ChatP for the whole
        // batch.
        post("chat/sendBatch", params("messages", msgs), cb);
    }

    @Override
    public void fetchMenuList(RequestDataCallback<MenuListP> cb) {
        // No fields are sent beyond what params() adds by itself.
        post("chat/fetchMenuList", params(), cb);
    }
}
