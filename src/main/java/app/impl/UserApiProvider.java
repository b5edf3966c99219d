/*
 * Implements the user calls (profiles, prices, follow and blacklist, consent and location
 * requests, reports and likes) as one-line requests. Each method builds named parameters and hands
 * them, with the caller's callback, to post. The class holds no state, and all callers share the
 * instance from getInstance. Some calls take the user id as an int and others as a String, and
 * that type is passed through unchanged.
 */
package app.impl;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import app.api.UserApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatAskP;
import com.app.model.protocol.Remark;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Consetall;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.LoversGift;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UsersSetting;

/** UserApi over the network layer: each method POSTs to /api/user/{method name}. */
public class UserApiProvider implements UserApi {

    /**
     * Stateless, so a single instance is enough.
     */
    private static final UserApiProvider INSTANCE = new UserApiProvider();

    public static UserApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void updatePrices(int price, int audioPrice, int videoPrice, RequestDataCallback<UsersSetting> cb) {
        // Sets three prices in one request, whereas updateChatPrice sends only chat_price.
        post("user/updatePrices", params("price", price, "audio_price", audioPrice, "video_price", videoPrice), cb);
    }

    @Override
    public void updateChatPrice(int price, RequestDataCallback<UsersSetting> cb) {
        post("user/updateChatPrice", params("chat_price", price), cb);
    }

    @Override
    public void loadUserOption(String name, RequestDataCallback<UserOptionP> cb) {
        post("user/loadUserOption", params("name", name), cb);
    }

    @Override
    public void sendRequest(String type, String toUid, String content, RequestDataCallback<BaseProtocol> cb) {
        // Opens a request to another user. respondRequest answers it, naming the request by key
        // and the choice by action.
        post("user/sendRequest", params("type", type, "to_uid", toUid, "content", content), cb);
    }

    @Override
    public void respondRequest(String type, String action, String key, String toUid, String content, RequestDataCallback<BaseProtocol> cb) {
        post("user/respondRequest", params("type", type, "action", action, "key", key, "to_uid", toUid, "content", content), cb);
    }

    @Override
    public void sendLocationRequest(String type, String toUid, String key, String location, RequestDataCallback<BaseProtocol> cb) {
        // Location variant of sendRequest: the location string goes along with the key.
        post("user/sendLocationRequest", params("type", type, "to_uid", toUid, "key", key, "location", location), cb);
    }

    @Override
    public void respondLocationRequest(String type, String action, String content, String toUid, String key, String location, RequestDataCallback<BaseProtocol> cb) {
        // Answers a location request with type, key and to_uid values, plus action and content.
        post("user/respondLocationRequest", params("type", type, "action", action, "content", content, "to_uid", toUid, "key", key, "location", location), cb);
    }

    @Override
    public void getLoversGift(String uid, RequestDataCallback<LoversGift> cb) {
        post("user/getLoversGift", params("uid", uid), cb);
    }

    @Override
    public void getUserInfo(String uid, String scene, RequestDataCallback<User> cb) {
        post("user/getUserInfo", params("uid", uid, "scene", scene), cb);
    }

    @Override
    public void follow(int uid, RequestDataCallback<BaseProtocol> cb) {
        // unfollow posts the same uid to its own endpoint, and addBlacklist and removeBlacklist
        // pair up the same way.
        post("user/follow", params("uid", uid), cb);
    }

    @Override
    public void unfollow(int uid, RequestDataCallback<BaseProtocol> cb) {
        post("user/unfollow", params("uid", uid), cb);
    }

    @Override
    public void addBlacklist(int uid, RequestDataCallback<BaseProtocol> cb) {
        post("user/addBlacklist", params("uid", uid), cb);
    }

    @Override
    public void removeBlacklist(int uid, RequestDataCallback<BaseProtocol> cb) {
        post("user/removeBlacklist", params("uid", uid), cb);
    }

    @Override
    public void clearHistory(String uid, RequestDataCallback<BaseProtocol> cb) {
        post("user/clearHistory", params("uid", uid), cb);
    }

    @Override
    public void getConsent(int uid, RequestDataCallback<Consetall> cb) {
        post("user/getConsent", params("uid", uid), cb);
    }

    @Override
    public void setRemark(String uid, String remark, RequestDataCallback<Remark> cb) {
        post("user/setRemark", params("uid", uid, "remark", remark), cb);
    }

    @Override
    public void report(String uid, String scene, RequestDataCallback<BaseProtocol> cb) {
        // Both report overloads post to user/report. This one names a user and scene, while the
        // other sends only free content.
        post("user/report", params("uid", uid, "scene", scene), cb);
    }

    @Override
    public void report(String content, RequestDataCallback<BaseProtocol> cb) {
        post("user/report", params("content", content), cb);
    }

    @Override
    public void recordPage(String page, RequestDataCallback<BaseProtocol> cb) {
        post("user/recordPage", params("page", page), cb);
    }

    @Override
    public void like(String dynamicId, String from, RequestDataCallback<Like> cb) {
        post("user/like", params("dynamic_id", dynamicId, "from", from), cb);
    }

    @Override
    public void giftChatup(String scene, int uid, RequestDataCallback<GiftChatup> cb) {
        // uid is an int here, while scene is a String.
        post("user/giftChatup", params("scene", scene, "uid", uid), cb);
    }

    @Override
    public void getUserDetail(String uid, String isCall, RequestDataCallback<User> cb) {
        // Differs from getUserInfo in its endpoint and in sending the is_call flag in place of
        // scene.
        post("user/getUserDetail", params("uid", uid, "is_call", isCall), cb);
    }

    @Override
    public void chatAsk(RequestDataCallback<ChatAskP> cb) {
        // Sends no parameters, so params() is called empty.
        post("user/chatAsk", params(), cb);
    }
}
