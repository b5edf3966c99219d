/*
 * Walks a dimmed overlay through steps over the activity's content view. show adds the overlay
 * once and draws the step at index, and each button tap calls next. next redraws the overlay for
 * the following step or, past the last target, detaches the overlay and runs the stored callback.
 * targets, hintIcons, positions and buttonIcons are read in parallel by the same index, so each
 * must hold an entry for every step the guide reaches.
 */
package kr;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravatro.cyretor.view.HintView;

import java.util.List;

/**
 * Step-by-step guide over the activity: step i dims the screen, shows hint icon i at its position
 * under target view i and button icon i below it; tapping the button goes to the next step, and
 * after the last one the overlay is removed and onFinish runs.
 */
public class GuideHelper {
    private final Activity activity;
    private final List<View> targets;
    private final int[] hintIcons;
    private final List<HintView.HintPosition> positions;
    private final List<Integer> buttonIcons;
    /**
     * Current step. It is 0 unless setStartIndex changed it, and it must be below targets.size()
     * when show runs, or targets.get throws.
     */
    private int index;
    private FrameLayout overlay;
    private Runnable onFinish;

    public GuideHelper(Activity activity, List<View> targets, int[] hintIcons,
                       List<HintView.HintPosition> positions, List<Integer> buttonIcons) {
        this.activity = activity;
        this.targets = targets;
        this.hintIcons = hintIcons;
        this.positions = positions;
        this.buttonIcons = buttonIcons;
    }

    public GuideHelper setStartIndex(int index) {
        this.index = index;
        return this;
    }

    public void show(Runnable onFinish) {
        this.onFinish = onFinish;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        // Because it is clickable, the overlay consumes taps, so the views under the dim layer do
        // not receive them.
        overlay.setClickable(true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showStep();
    }

    private void showStep() {
        // Each step replaces the previous step's hint and button rather than stacking them.
        overlay.removeAllViews();
        View target = targets.get(index);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        overlay.getLocationInWindow(origin);
        // Positions are made relative to the overlay. A target at window y 300, with the overlay
        // at y 80 and a target height of 100, gives a top margin of 320, just under the target.
        int top = at[1] - origin[1] + target.getHeight();

        HintView hint = new HintView(activity, hintIcons[index]);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = top;
        if (positions.get(index) == HintView.HintPosition.RIGHT_BOTTOM) {
            hintParams.gravity = Gravity.END;
            // Lines the hint's right edge up with the target's. Overlay width 1080, target left
            // 700 and width 200 give a margin of 180; max keeps it at 0 when the target runs past
            // the overlay.
            hintParams.rightMargin = Math.max(0, overlay.getWidth() - (at[0] - origin[0] + target.getWidth()));
        } else {
            hintParams.leftMargin = at[0] - origin[0];
        }
        overlay.addView(hint, hintParams);

        ImageView button = new ImageView(activity);
        button.setImageResource(buttonIcons.get(index));
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        buttonParams.bottomMargin = overlay.getHeight() / 4;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        overlay.addView(button, buttonParams);
    }

    private void next() {
        index++;
        if (index < targets.size()) {
            showStep();
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (onFinish != null) {
            onFinish.run();
        }
    }
}
