package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.cyretor.groupchat.R;

import app.api.ServiceLocator;

/**
 * Sends a gift and shows it ("Rose x2 to Ben"); the same gift to the same user again within
 * COMBO_MS counts up. Hides itself COMBO_MS after the last one.
 */
public class GiftComboView extends AppCompatTextView {
    static final long COMBO_MS = 3000;

    private int lastGiftId = -1;
    private int lastUserId = -1;
    private int combo;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            combo = 0;
        }
    };

    public GiftComboView(Context context) {
        super(context);
    }

    public GiftComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Gives one gift to toUserId in the group (from: "groupchat"); a refusal shows its reason. */
    public void sendGift(final Gift gift, String groupId, String from, final int toUserId) {
        ServiceLocator.getGiftApi().sendGift(from, String.valueOf(toUserId), String.valueOf(gift.getId()), 1, groupId, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift sent) {
                if (sent == null || !sent.isSuccess()) {
                    Toast.makeText(getContext(), sent == null ? "" : sent.getError_reason(), Toast.LENGTH_SHORT).show();
                    return;
                }
                combo = combo > 0 && lastGiftId == gift.getId() && lastUserId == toUserId ? combo + 1 : 1;
                lastGiftId = gift.getId();
                lastUserId = toUserId;
                String receiver = sent.getReceiver() == null ? "" : sent.getReceiver().getNickname();
                setText(getContext().getString(R.string.group_gift_combo, gift.getName(), combo, receiver));
                setVisibility(VISIBLE);
                removeCallbacks(hide);
                postDelayed(hide, COMBO_MS);
            }
        });
    }
}
