/*
 * Shows a member-arrival line: setData fills the group_member_coming string with the user's
 * nickname, slides the view in and schedules the hide Runnable for SHOW_MS (3000 ms) later. stop()
 * cancels that timer, clears the animation and hides at once.
 */
package com.bravatro.cyretor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.MemberGroup;
import com.cyretor.groupchat.R;

/**
 * "X joined the group": slides in from the side and hides itself after SHOW_MS.
 */
public class MemberComingView extends AppCompatTextView {
    static final long SHOW_MS = 3000;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public MemberComingView(Context context) {
        super(context);
    }

    public MemberComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberComingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(MemberGroup memberGroup) {
        // A missing user gives an empty nickname instead of failing.
        String nickname = memberGroup.getUser() == null ? "" : memberGroup.getUser().getNickname();
        setText(getContext().getString(R.string.group_member_coming, nickname));
        setVisibility(VISIBLE);
        // Starts one full screen width to the right and ends at the laid-out position, over 300
        // ms.
        TranslateAnimation slideIn = new TranslateAnimation(getResources().getDisplayMetrics().widthPixels, 0, 0, 0);
        slideIn.setDuration(300);
        startAnimation(slideIn);
        // Dropping the pending hide first makes a quick second arrival stay a full SHOW_MS after
        // itself, not after the first.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }

    public void stop() {
        removeCallbacks(hide);
        clearAnimation();
        setVisibility(GONE);
    }
}
