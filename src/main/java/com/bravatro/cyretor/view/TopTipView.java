package com.bravatro.cyretor.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.dao.bean.ChatMsgDM;
import com.bravatro.assemble.R;

import core.ImageLoader;

/**
 * Banner at the top of an activity for an incoming chat message: sender avatar, nickname and
 * text. It hides itself after a few seconds.
 */
public class TopTipView extends FrameLayout {
    private static final long SHOW_MILLIS = 3000;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public TopTipView(Context context) {
        super(context);
    }

    public void setup(int layoutId, Activity activity) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setVisibility(GONE);
    }

    public void show(ChatMsgDM msg) {
        new ImageLoader().displayImage(msg.getSender().getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_nickname)).setText(msg.getSender().getNickname());
        ((TextView) findViewById(R.id.tv_content)).setText(msg.getTextContent());
        setVisibility(VISIBLE);
        postDelayed(hideRunnable, SHOW_MILLIS);
    }

    public boolean isShowing() {
        return getParent() != null && getVisibility() == VISIBLE;
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
