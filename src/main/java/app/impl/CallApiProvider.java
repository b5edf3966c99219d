/*
 * One shared stateless INSTANCE is handed out as a CallApi. Each method packs its arguments into
 * named form fields with NetClient.params and passes the callback straight to NetClient.post,
 * which delivers the reply. The callback's generic type names the reply class each endpoint is
 * read as. No method checks or changes its arguments, so null values go to params unchanged.
 */
package app.impl;

import static com.app.model.net.NetClient.nextPage;
import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import app.api.CallApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;

/** CallApi over the network layer: each method POSTs to /api/call/{method name}. */
public class CallApiProvider implements CallApi {

    private static final CallApiProvider INSTANCE = new CallApiProvider();

    public static CallApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void getCallStatus(String userId, String roomId, RequestDataCallback<BaseProtocol> cb) {
        // The user and room identify the call whose status is asked for.
        post("call/getCallStatus", params("uid", userId, "room_id", roomId), cb);
    }

    @Override
    public void getSpeedDating(String userId, String type, RequestDataCallback<SpeedDating> cb) {
        // The user id and type go as "uid" and "type".
        post("call/getSpeedDating", params("uid", userId, "type", type), cb);
    }

    @Override
    public void getAgoraDialog(String sessionId, RequestDataCallback<AgoraDialog> cb) {
        post("call/getAgoraDialog", params("session_id", sessionId), cb);
    }

    @Override
    public void loadSpeedDating(String key, RequestDataCallback<SpeedDating> cb) {
        post("call/loadSpeedDating", params("key", key), cb);
    }

    @Override
    public void listCallRecords(CallRecordListP cursor, String key, String userIds, RequestDataCallback<CallRecordListP> cb) {
        // The page field comes from NetClient.nextPage applied to the cursor list, with the key
        // and user id text sent beside it.
        post("call/listCallRecords", params("page", nextPage(cursor), "key", key, "user_ids", userIds), cb);
    }

    @Override
    public void offlineCall(String first, String second, String third, String fourth, String fifth, String sixth, RequestDataCallback<GeneralResultP> cb) {
        // The six strings are sent by position as p1 to p6, so swapping two arguments swaps the
        // fields the server gets.
        post("call/offlineCall", params("p1", first, "p2", second, "p3", third, "p4", fourth, "p5", fifth, "p6", sixth), cb);
    }

    @Override
    public void queryAgoraDialog(String userId, String type, RequestDataCallback<AgoraDialog> cb) {
        post("call/queryAgoraDialog", params("uid", userId, "type", type), cb);
    }

    @Override
    public void tellAgoraDialog(AgoraDialog agoraDialog, String type, RequestDataCallback<AgoraDialog> cb) {
        // The whole dialog object is sent as one "dialog" field, leaving its encoding to params.
        post("call/tellAgoraDialog", params("dialog", agoraDialog, "type", type), cb);
    }

    @Override
    public void writeReportHeart(String roomId, RequestDataCallback<ReportHeart> cb) {
        // Only the room id is sent, and the reply is read as a ReportHeart.
        post("call/writeReportHeart", params("room_id", roomId), cb);
    }

    @Override
    public void fetchClose(String userId, String chatId, RequestDataCallback<Close> cb) {
        // The user id and chat id go as "uid" and "chat_id".
        post("call/fetchClose", params("uid", userId, "chat_id", chatId), cb);
    }
}
