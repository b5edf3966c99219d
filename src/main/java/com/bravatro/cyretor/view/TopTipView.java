/*
 * Puts a banner over an Activity by adding itself to the android.R.id.content frame, full width
 * and pinned to the top. setup must run before show: it inflates the given layout, which has to
 * contain iv_avatar, tv_nickname and tv_content, and attaches the view. Being attached is the
 * showing state: isShowing checks for a parent and hide detaches.
 */
package com.bravatro.cyretor.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.model.dao.bean.ChatMsgDM;
import com.bravatro.assemble.R;

import core.ImageLoader;

/**
 * Banner at the top of an activity for an incoming chat message: sender avatar, nickname and
 * text. setup() attaches it; it stays until hide() takes it off.
 */
public class TopTipView extends FrameLayout {
    public TopTipView(Context context) {
        super(context);
    }

    public void setup(int layoutId, Activity activity) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void show(ChatMsgDM msg) {
        // show expects the message to carry a sender; a new default ImageLoader is made on each
        // call.
        new ImageLoader().displayImage(msg.getSender().getAvatar_url(), findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_nickname)).setText(msg.getSender().getNickname());
        ((TextView) findViewById(R.id.tv_content)).setText(msg.getTextContent());
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void hide() {
        // Safe to call when already hidden; with no parent it does nothing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
