/*
 * Inflates its own layout in the three-argument constructor and caches the avatar, nickname and
 * content views. setMessage fills them from a Chat and sets a click listener that hands back that
 * chat; stop() switches the scrolling off again. One ImageLoader, with the group avatar drawable
 * as its default image, serves every call.
 */
package com.bravatro.cyretor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Chat;
import com.cyretor.groupchat.R;

import core.ImageLoader;

/**
 * The banner of the message pinned on top of a group: sender avatar, name and the scrolling text.
 * A tap reports the message.
 */
public class TopMessageView extends LinearLayout {
    /**
     * The group avatar drawable is this loader's default image resource.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.icon_group_avatar);
    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvContent;

    public interface OnTopMessageClickListener {
        void onClick(View v, Chat chat);
    }

    public TopMessageView(Context context) {
        // Chains down to the three-argument constructor, so inflation runs whichever constructor
        // is used.
        this(context, null);
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true places the layout's views under this LinearLayout, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_group_top_message, this, true);
        ivAvatar = findViewById(R.id.iv_top_avatar);
        tvNickname = findViewById(R.id.tv_top_nickname);
        tvContent = findViewById(R.id.tv_top_content);
    }

    public void setMessage(final Chat chat, final OnTopMessageClickListener listener) {
        // A null sender gives an empty nickname and an empty avatar URL instead of failing.
        tvNickname.setText(chat.getSender() == null ? "" : chat.getSender().getNickname());
        imageLoader.displayImage(chat.getSender() == null ? "" : chat.getSender().getAvatar_url(), ivAvatar);
        tvContent.setText(chat.getContent());
        // A selected single-line TextView scrolls (marquee).
        tvContent.setSelected(true);
        // Each call replaces the listener with one capturing this chat, so a tap reports the
        // latest message set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (listener != null) {
                    listener.onClick(v, chat);
                }
            }
        });
    }

    /** Stops the scrolling text. */
    public void stop() {
        tvContent.setSelected(false);
    }
}
