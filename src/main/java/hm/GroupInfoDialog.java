/*
 * Dialog listing a group's members, loaded from the group chat API when the dialog is created.
 * Rows are added when the reply arrives, leaving out the signed-in user. A tap on a row posts the
 * member under KEY_AT, and the row's gift icon posts them under KEY_GIFT. Either tap closes the
 * dialog and sends the User through EventCenter as a one-element list. Nothing is returned
 * directly; GroupChatPresenter registers for both keys.
 */
package hm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.cyretor.groupchat.R;

import java.util.Collections;

import app.api.ServiceLocator;
import core.ImageLoader;
import event.EventCenter;

/**
 * The group's members (the signed-in user left out): a tap on a member @-mentions them, the gift
 * button picks them as the gift's receiver. The pick is posted to EventCenter under KEY_AT or
 * KEY_GIFT with the User, and the dialog closes.
 */
public class GroupInfoDialog extends Dialog {
    /**
     * The key for an @-mention pick; listeners read the User from data.get(0).
     */
    public static final String KEY_AT = "group_at_user";
    /**
     * The key for a gift-receiver pick, with the same one-element list as KEY_AT.
     */
    public static final String KEY_GIFT = "group_gift_user";

    private final int groupId;
    /**
     * Shared by every row, with the group avatar drawable as its placeholder image.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.icon_group_avatar);
    private LinearLayout list;

    public GroupInfoDialog(Context context, int groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_group_info);
        list = findViewById(R.id.ll_members);
        // The group id is sent as text; rows appear only once the reply arrives, so the list
        // starts empty.
        ServiceLocator.getGroupChatApi().loadMembers(String.valueOf(groupId), null, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP members) {
                // A failed or empty reply leaves the list empty and shows no message.
                if (members != null && members.isSuccess() && members.getUsers() != null) {
                    for (User user : members.getUsers()) {
                        // The signed-in user is matched by id and skipped, so nobody can mention
                        // or gift themselves from here.
                        if (user.getId() != BaseRuntimeData.getInstance().getUser().getId()) {
                            addRow(user);
                        }
                    }
                }
            }
        });
    }

    private void addRow(final User user) {
        View row = getLayoutInflater().inflate(R.layout.item_group_member, list, false);
        imageLoader.displayImage(user.getAvatar_url(), row.findViewById(R.id.iv_avatar));
        ((TextView) row.findViewById(R.id.tv_nickname)).setText(user.getNickname());
        // The forbidden marker appears only for members muted at the time the list was loaded.
        row.findViewById(R.id.tv_forbidden).setVisibility(user.isForbidden() ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(KEY_AT, user);
            }
        });
        row.findViewById(R.id.iv_member_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(KEY_GIFT, user);
            }
        });
        list.addView(row);
    }

    private void pick(String key, User user) {
        // Closes the dialog before posting, so listeners that run on the main thread act after the
        // dialog is gone.
        dismiss();
        EventCenter.getInstance().post(key, Collections.singletonList(user));
    }
}
