package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

public interface GiftApi {
    void loadGifts(String key, String value, String type, RequestDataCallback<GiftListP> requestDataCallback);
    /**
     * Only giftId is an int; pageSize comes before pageNum, and both are Strings.
     */
    void sendGift(String pageSize, String pageNum, String roomId, int giftId, String giftTitle, RequestDataCallback<Gift> requestDataCallback);
}
