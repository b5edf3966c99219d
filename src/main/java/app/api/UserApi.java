/*
 * Declares the app's user and relation requests: prices and options, person-to-person and location
 * requests with their answers, profile lookups, follow and blacklist changes, history, remarks,
 * reports, likes and chat-up gifts. Each call returns nothing and hands its response model to the
 * RequestDataCallback, typed per call.
 */
package app.api;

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

/**
 * User and relation calls; results arrive only through the callback.
 */
public interface UserApi {
    /** -1 leaves a price unchanged. */
    void updatePrices(int price, int audioPrice, int videoPrice, RequestDataCallback<UsersSetting> requestDataCallback);
    /**
     * Takes a single price, where updatePrices takes three prices, any of which may be -1.
     */
    void updateChatPrice(int price, RequestDataCallback<UsersSetting> requestDataCallback);
    void loadUserOption(String name, RequestDataCallback<UserOptionP> requestDataCallback);
    void sendRequest(String type, String toUid, String content, RequestDataCallback<BaseProtocol> requestDataCallback);
    /**
     * Takes the type, toUid and content that sendRequest takes, plus action and key.
     */
    void respondRequest(String type, String action, String key, String toUid, String content, RequestDataCallback<BaseProtocol> requestDataCallback);
    void sendLocationRequest(String type, String toUid, String key, String location, RequestDataCallback<BaseProtocol> requestDataCallback);
    /**
     * The location counterpart of respondRequest, with a location parameter added.
     */
    void respondLocationRequest(String type, String action, String content, String toUid, String key, String location, RequestDataCallback<BaseProtocol> requestDataCallback);
    void getLoversGift(String uid, RequestDataCallback<LoversGift> requestDataCallback);
    void getUserInfo(String uid, String scene, RequestDataCallback<User> requestDataCallback);
    /**
     * These four take the uid as an int while most other calls take a String, so a caller holding
     * a String id must convert it first.
     */
    void follow(int uid, RequestDataCallback<BaseProtocol> requestDataCallback);
    void unfollow(int uid, RequestDataCallback<BaseProtocol> requestDataCallback);
    void addBlacklist(int uid, RequestDataCallback<BaseProtocol> requestDataCallback);
    void removeBlacklist(int uid, RequestDataCallback<BaseProtocol> requestDataCallback);
    void clearHistory(String uid, RequestDataCallback<BaseProtocol> requestDataCallback);
    void getConsent(int uid, RequestDataCallback<Consetall> requestDataCallback);
    void setRemark(String uid, String remark, RequestDataCallback<Remark> requestDataCallback);
    void report(String uid, String scene, RequestDataCallback<BaseProtocol> requestDataCallback);
    /**
     * This overload has no uid or scene parameter, only the content.
     */
    void report(String content, RequestDataCallback<BaseProtocol> requestDataCallback);
    void recordPage(String page, RequestDataCallback<BaseProtocol> requestDataCallback);
    void like(String dynamicId, String from, RequestDataCallback<Like> requestDataCallback);
    void giftChatup(String scene, int uid, RequestDataCallback<GiftChatup> requestDataCallback);
    void getUserDetail(String uid, String isCall, RequestDataCallback<User> requestDataCallback);
    void chatAsk(RequestDataCallback<ChatAskP> requestDataCallback);
}
