/*
 * Shows a group's ranking as rows inflated into a LinearLayout, fetched through the group chat
 * API's writeTotal call with the type and the group id as a string. setGroupId must be called
 * before the dialog is shown, because onCreate loads type 0 straight away; without it the id sent
 * is 0. Each tab tap calls load, which marks the selected tab, sends the request and, on reply,
 * rebuilds every row in the order of the reply.
 */
package com.cyretor.groupchat.totallist;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TotalListP;
import com.app.model.protocol.bean.User;
import com.cyretor.groupchat.R;

import app.api.ServiceLocator;
import core.ImageLoader;

/**
 * The group's rankings: fortune (gifts given in the group, type 0) and charm (gifts received,
 * type 1), first place first. Opens on fortune; the two tabs switch.
 */
public class TotalListDialog extends Dialog {
    /**
     * One loader with the group avatar drawable as its default image, reused for every row.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.icon_group_avatar);
    private int groupId;
    /**
     * Row container, set in onCreate; each reply's callback clears and refills it.
     */
    private LinearLayout list;

    public TotalListDialog(Activity activity) {
        super(activity);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_group_total_list);
        list = findViewById(R.id.ll_ranking);
        findViewById(R.id.tv_fortune).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(0);
            }
        });
        findViewById(R.id.tv_charm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(1);
            }
        });
        load(0);
    }

    private void load(final int type) {
        // The tab is marked before the request, so it shows as selected even if the reply fails.
        findViewById(R.id.tv_fortune).setSelected(type == 0);
        findViewById(R.id.tv_charm).setSelected(type == 1);
        ServiceLocator.getGroupChatApi().writeTotal(type, String.valueOf(groupId), new RequestDataCallback<TotalListP>() {
            @Override
            public void dataCallback(TotalListP ranking) {
                // The old rows go before the checks, so a failed or empty reply leaves an empty
                // list rather than the other tab's rows.
                list.removeAllViews();
                if (ranking == null || !ranking.isSuccess() || ranking.getUsers() == null) {
                    return;
                }
                // The rank shown is the position in the reply plus one: the first user gets 1.
                for (int i = 0; i < ranking.getUsers().size(); i++) {
                    User user = ranking.getUsers().get(i);
                    // Inflated with the list as parent but not attached, so the item layout's
                    // params apply; addView attaches it below.
                    View row = getLayoutInflater().inflate(R.layout.item_group_total, list, false);
                    ((TextView) row.findViewById(R.id.tv_rank)).setText(String.valueOf(i + 1));
                    ((TextView) row.findViewById(R.id.tv_nickname)).setText(user.getNickname());
                    imageLoader.displayImage(user.getAvatar_url(), row.findViewById(R.id.iv_avatar));
                    list.addView(row);
                }
            }
        });
    }
}
