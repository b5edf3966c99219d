/*
 * Declares voice and video call requests: call status, speed dating, AgoraDialog exchanges, call
 * record lists, offline calls, ReportHeart and Close. Every method returns void and takes a
 * RequestDataCallback typed with the response bean as its last parameter, so results are handled
 * only inside that callback.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;

public interface CallApi {
    void getCallStatus(String userId, String roomId, RequestDataCallback<BaseProtocol> requestDataCallback);

    void getSpeedDating(String userId, String type, RequestDataCallback<SpeedDating> requestDataCallback);

    void getAgoraDialog(String sessionId, RequestDataCallback<AgoraDialog> requestDataCallback);

    void loadSpeedDating(String key, RequestDataCallback<SpeedDating> requestDataCallback);

    /**
     * Takes the current CallRecordListP along with a key and user ids, and its callback receives a
     * CallRecordListP back.
     */
    void listCallRecords(CallRecordListP callRecordListP, String key, String userIds, RequestDataCallback<CallRecordListP> requestDataCallback);

    /**
     * Six positional strings with no descriptive names, so callers must match the order the
     * implementation reads them in.
     */
    void offlineCall(String first, String second, String third, String fourth, String fifth, String sixth, RequestDataCallback<GeneralResultP> requestDataCallback);

    void queryAgoraDialog(String userId, String type, RequestDataCallback<AgoraDialog> requestDataCallback);

    /**
     * Sends an AgoraDialog plus a type, and the callback receives an AgoraDialog in return.
     */
    void tellAgoraDialog(AgoraDialog agoraDialog, String type, RequestDataCallback<AgoraDialog> requestDataCallback);

    void writeReportHeart(String roomId, RequestDataCallback<ReportHeart> requestDataCallback);

    void fetchClose(String userId, String chatId, RequestDataCallback<Close> requestDataCallback);
}
