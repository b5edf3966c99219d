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

/**
 * Each call returns nothing; its result arrives only through the callback, typed by the protocol
 * class the response is read into.
 */
public interface ChatApi {
    void getChatGroup(String chatGroupName, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadChatInfo(String userId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadAbilities(String type, int sourceType, RequestDataCallback<AbilitiesP> requestDataCallback);

    /**
     * page is an int but limit is a String, so the page size is passed as text.
     */
    void sendCommand(int page, String limit, String chatStatus, RequestDataCallback<GeneralResultP> requestDataCallback);

    void reportRead(String userInfo, RequestDataCallback<GeneralResultP> requestDataCallback);

    void recall(String key, RequestDataCallback<Chat> requestDataCallback);

    void send(ChatMsgDM sessionDM, RequestDataCallback<Chat> requestDataCallback);

    void sendBatch(List<ChatMsgDM> mList, RequestDataCallback<ChatP> requestDataCallback);

    void fetchMenuList(RequestDataCallback<MenuListP> requestDataCallback);
}
