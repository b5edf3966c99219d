/*
 * Builds a price screen for three items. onCreate shows each item's current price from the stored
 * user, then asks UserOptionPresenter for that item's choices. onOptionLoaded fills the item's row
 * with one tappable TextView per choice, tagged with its price; a tap sends updatePrice, and
 * onUserUpdated redraws the text and the selection from the user it is given. The item key string
 * picks the matching views through viewId, so every method depends on the keys in NAMES.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import listener.BaseClickListener;
import useroption.UserOptionPresenter;
import useroption.UserOptionView;

/**
 * The logged-in user's prices for voice calls, video calls and messages: each loads its options
 * from the server; tapping one stores it and shows the price text the server returned.
 */
public class FeeSettingActivity extends CoreActivity implements UserOptionView {
    /**
     * Item keys: viewId and showPrice test only for the first two, and any other key is treated as
     * the chat price.
     */
    private static final String[] NAMES = {"audio_price", "video_price", "chat_price"};
    private UserOptionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_setting);
        presenter = new UserOptionPresenter(this);
        // Before the options arrive, showPrice sets the price text, and its selection loop covers
        // only whatever children the row holds from the layout.
        for (String name : NAMES) {
            showPrice(name, BaseRuntimeData.getInstance().getUser());
            presenter.loadOption(name);
        }
    }

    @Override
    public void onOptionLoaded(final String item, UserOptionP response) {
        LinearLayout options = findViewById(viewId(item, R.id.ll_audio_price, R.id.ll_video_price, R.id.ll_chat_price));
        // Clears earlier options so that a repeated load for the same item replaces the row's
        // options instead of appending to them.
        options.removeAllViews();
        for (final UserOptionP.Price price : response.getOptions()) {
            TextView option = new TextView(this);
            option.setPadding(24, 16, 24, 16);
            // showPrice compares this tag with equals against the user's price, boxed from an int,
            // to decide which option is selected.
            option.setTag(price.getPrice());
            option.setText(getString(R.string.fee_option, price.getPrice()));
            option.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    // item and price are captured per option, so each view updates only its own
                    // item with its own price.
                    presenter.updatePrice(item, price);
                }
            });
            options.addView(option);
        }
        // Marks the selection again now that the row has children, using the user held by
        // BaseRuntimeData.
        showPrice(item, BaseRuntimeData.getInstance().getUser());
    }

    @Override
    public void onUserUpdated(String item, User user) {
        showPrice(item, user);
    }

    /**
     * The user's price text for the item, and its option marked as selected.
     */
    private void showPrice(String item, User user) {
        // Without a user there is nothing to show, and the text and selection stay as they were.
        if (user == null) {
            return;
        }
        int price;
        String text;
        // Any key other than audio_price or video_price falls into the chat branch below.
        if (item.equals("audio_price")) {
            price = user.getAudio_price();
            text = user.getAudio_price_text();
        } else if (item.equals("video_price")) {
            price = user.getVideo_price();
            text = user.getVideo_price_text();
        } else {
            price = user.getChat_price();
            text = user.getChat_price_text();
        }
        ((TextView) findViewById(viewId(item, R.id.tv_audio_price, R.id.tv_video_price, R.id.tv_chat_price))).setText(text);
        // Each option is selected only when its tag equals the price. For example, with price 30
        // and options tagged 10, 30 and 50, only the second one is selected.
        LinearLayout options = findViewById(viewId(item, R.id.ll_audio_price, R.id.ll_video_price, R.id.ll_chat_price));
        for (int i = 0; i < options.getChildCount(); i++) {
            options.getChildAt(i).setSelected(options.getChildAt(i).getTag().equals(price));
        }
    }

    /**
     * Maps an item key to one of three view ids. For example, viewId("video_price", a, b, c)
     * returns b, and an unknown key returns c.
     */
    private static int viewId(String item, int audioId, int videoId, int chatId) {
        return item.equals("audio_price") ? audioId : item.equals("video_price") ? videoId : chatId;
    }
}
