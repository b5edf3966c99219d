/*
 * Dialog showing a user's card from the dialog_group_action layout: avatar, nickname, a
 * sex-specific age text, and real-person and noble icons. Below the card is one inflated row per
 * action item. A tap on a row dismisses the dialog and then reports the row's index and item to
 * the listener, if one is set. Both the user and the items are read when the dialog is first
 * created.
 */
package hm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.ActionItem;

import com.app.model.protocol.bean.User;
import com.cyretor.groupchat.R;

import core.ImageLoader;

import java.util.List;

/**
 * A user's card (avatar, nickname, age and sex, real-person and noble marks) over one row per
 * action; a tap on a row reports it and closes the dialog.
 */
public class ActionDialog extends Dialog {
    private final List<ActionItem> items;
    private final User user;
    /**
     * Optional; a row tap with no listener set just closes the dialog.
     */
    private OnActionListener listener;

    public interface OnActionListener {
        void onItemClick(int position, ActionItem item);
    }

    public ActionDialog(Context context, List<ActionItem> items, User user) {
        super(context);
        this.items = items;
        this.user = user;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_group_action);
        new ImageLoader(R.drawable.icon_group_avatar).displayImage(user.getAvatar_url(), findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_nickname)).setText(user.getNickname());
        ((TextView) findViewById(R.id.tv_age)).setText(getContext().getString(user.isMan() ? R.string.group_sex_man : R.string.group_sex_woman, user.getAge()));
        // Only a status of exactly 1 shows the real-person mark; any other value hides it.
        findViewById(R.id.iv_real_person).setVisibility(user.getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        ImageView noble = findViewById(R.id.iv_noble);
        noble.setVisibility(user.isNoble() ? View.VISIBLE : View.GONE);
        // The noble icon URL is loaded whether or not the mark is visible.
        new ImageLoader().displayImage(user.getNoble_icon_url(), noble);
        LinearLayout list = findViewById(R.id.ll_items);
        for (int i = 0; i < items.size(); i++) {
            // The index is captured per row, so each click reports the position of its own row.
            final int position = i;
            // Inflated with the container as parent but not attached to it, so the row gets the
            // container's layout params; addView below then attaches it.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_group_action, list, false);
            row.setText(items.get(i).getText());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, then the listener receives the item looked up again
                    // by its captured index.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position, items.get(position));
                    }
                }
            });
            list.addView(row);
        }
    }
}
