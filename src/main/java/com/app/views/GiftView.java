/*
 * Gift panel that inflates its own layout and routes its taps to a GiftCallback. init sets from
 * and closeOnOutside, and setTypeId sets the type id. loadData sends both to the gift API and, on
 * success, rebuilds the gift cells, the diamond count and the stored recharge offer. Tapping a
 * cell makes it the one selected gift, the send button passes that gift to onSendGift, and closing
 * hides the view and then calls onClose. Call init and setTypeId before loadData, because the
 * request reads those fields when it is made.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.cyretor.groupchat.R;

import app.api.ServiceLocator;
import core.ImageLoader;
import dz.GiftHelper;

/**
 * The gift panel: the receiver, the gifts with their prices, the user's diamonds with a recharge
 * entry, and a send button. It reports through GiftCallback; sending itself is the caller's.
 */
public class GiftView extends FrameLayout {
    private final ImageLoader imageLoader = new ImageLoader();
    private GiftCallback callback;
    private String from;
    private String typeId;
    private boolean closeOnOutside;
    /**
     * selected stays null until a cell is tapped and recharge until a load succeeds; the send and
     * recharge buttons check them.
     */
    private Gift selected;
    private Recharge recharge;
    /**
     * The cell currently marked as selected, kept so the next tap can unmark it.
     */
    private View selectedCell;

    public interface GiftCallback {
        /**
         * By default, closing passes the callback to GiftHelper.onClose; implementers can override
         * this.
         */
        default void onClose() {
            GiftHelper.onClose(this);
        }

        void onRecharge(Recharge recharge);

        void onSendGift(Gift gift);
    }

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_group_gift_panel, this, true);
        // Taps on the view's own area around the panel land here, and they close it only if
        // closeOnOutside was set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnOutside) {
                    close();
                }
            }
        });
        // Making the panel clickable consumes taps inside it, so they never reach the outer
        // listener and close the panel.
        findViewById(R.id.ll_gift_panel).setClickable(true);
        findViewById(R.id.iv_gift_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        findViewById(R.id.tv_recharge).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a load succeeds, recharge is null and this tap does nothing.
                if (callback != null && recharge != null) {
                    callback.onRecharge(recharge);
                }
            }
        });
        findViewById(R.id.tv_gift_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected == null) {
                    Toast.makeText(getContext(), R.string.group_gift_pick_one, Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    callback.onSendGift(selected);
                }
            }
        });
    }

    /**
     * from: where the gifts are given ("groupchat"); closeOnOutside: a tap beside the panel closes
     * it. The group id is passed on by setTypeId.
     */
    public void init(CoreActivity activity, int groupId, String from, boolean closeOnOutside) {
        this.from = from;
        this.closeOnOutside = closeOnOutside;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /** The receiver; index is its place among several receivers (0 for one). */
    public void setTarget(int userId, int index, User user) {
        ((TextView) findViewById(R.id.tv_gift_target)).setText(user == null ? ""
                : getContext().getString(R.string.group_gift_to, user.getNickname()));
    }

    public void setCallback(GiftCallback callback) {
        this.callback = callback;
    }

    public void showPanel() {
        setVisibility(VISIBLE);
    }

    /**
     * Hides the view first and then notifies, so onClose runs with the panel already gone.
     */
    private void close() {
        setVisibility(GONE);
        if (callback != null) {
            callback.onClose();
        }
    }

    /** The gifts, the user's diamonds and the recharge offer. */
    public void loadData() {
        // Sends the fixed key "group_id" with the typeId and from set earlier; the result arrives
        // later on the callback.
        ServiceLocator.getGiftApi().loadGifts("group_id", typeId, from, new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP list) {
                // A failed or null response leaves the previous gifts, diamond count and selection
                // as they were.
                if (list == null || !list.isSuccess()) {
                    return;
                }
                recharge = list.getRecharge();
                ((TextView) findViewById(R.id.tv_diamond)).setText(String.valueOf(list.getDiamond()));
                LinearLayout gifts = findViewById(R.id.ll_gifts);
                // The old cells and the selected gift are dropped, so after a reload no gift from
                // the previous list can be sent.
                gifts.removeAllViews();
                selected = null;
                if (list.getGifts() != null) {
                    for (Gift gift : list.getGifts()) {
                        gifts.addView(cell(gifts, gift));
                    }
                }
            }
        });
    }

    private View cell(LinearLayout parent, final Gift gift) {
        final View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_group_gift, parent, false);
        imageLoader.displayImage(gift.getImage_url(), cell.findViewById(R.id.iv_gift));
        ((TextView) cell.findViewById(R.id.tv_gift_name)).setText(gift.getName());
        ((TextView) cell.findViewById(R.id.tv_gift_price)).setText(String.valueOf(gift.getPrice()));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one cell is selected at a time: the previous one is unmarked before this
                // one is marked.
                if (selectedCell != null) {
                    selectedCell.setSelected(false);
                }
                selectedCell = cell;
                cell.setSelected(true);
                selected = gift;
            }
        });
        return cell;
    }
}
