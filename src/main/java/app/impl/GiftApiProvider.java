/*
 * Implements the gift calls as thin wrappers over the network layer. Each method packs its
 * arguments into named parameters and hands them, with the caller's callback, to post.
 */
package app.impl;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import app.api.GiftApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

/** GiftApi over the network layer: each method POSTs to /api/gift/{method name}. */
public class GiftApiProvider implements GiftApi {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final GiftApiProvider INSTANCE = new GiftApiProvider();

    public static GiftApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadGifts(String key, String value, String type, RequestDataCallback<GiftListP> cb) {
        post("gift/loadGifts", params("key", key, "value", value, "type", type), cb);
    }

    /** Called as sendGift(type "normal", toUid, note, count, extra). */
    @Override
    public void sendGift(String type, String toUid, String note, int count, String extra, RequestDataCallback<Gift> cb) {
        // count goes as an int. The caller's callback receives the Gift reply, and nothing here
        // checks the arguments first.
        post("gift/sendGift", params("type", type, "to_uid", toUid, "note", note, "count", count, "extra", extra), cb);
    }
}
