/*
 * Declares chat requests: group lookup, chat info, abilities, commands, read reports, recall,
 * sending single or batched ChatMsgDM messages, and the menu list. Every call returns void and
 * answers through a RequestDataCallback.
 */
package app.api;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Chat;

import java.util.List;

public interface ChatApi {
    void getChatGroup(String chatGroupName, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadChatInfo(String userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * The user id is an int here, as is toUid in sendCommand, while loadChatInfo takes its user id
     * as a String.
     */
    void loadAbilities(String scene, int userId, RequestDataCallback<AbilitiesP> requestDataCallback);

    void sendCommand(int toUid, String type, String text, RequestDataCallback<GeneralResultP> requestDataCallback);

    void reportRead(String msgId, RequestDataCallback<GeneralResultP> requestDataCallback);

    void recall(String msgId, RequestDataCallback<Chat> requestDataCallback);

    void send(ChatMsgDM msg, RequestDataCallback<Chat> requestDataCallback);

    /**
     * Takes a List of ChatMsgDM and answers with one ChatP, whereas send's callback receives a
     * single Chat.
     */
    void sendBatch(List<ChatMsgDM> msgs, RequestDataCallback<ChatP> requestDataCallback);

    void fetchMenuList(RequestDataCallback<MenuListP> requestDataCallback);
}
