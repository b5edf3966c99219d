/*
 * Two gift calls: loadGifts yields a GiftListP, and sendGift, given a recipient and a count,
 * yields a Gift.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

public interface GiftApi {
    void loadGifts(String key, String value, String type, RequestDataCallback<GiftListP> requestDataCallback);
    void sendGift(String type, String toUid, String note, int count, String extra, RequestDataCallback<Gift> requestDataCallback);
}
