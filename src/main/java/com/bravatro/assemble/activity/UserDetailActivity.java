/*
 * Acts as the view half of UserDetailPresenter. onCreate finds the views, builds the album and
 * gift adapters, and hands the presenter the signed-in user and the albums list. It then asks the
 * presenter to load the profile for the user id in the UserForm param. Each presenter callback
 * redraws only the part it concerns, and onUserLoaded redraws the whole page. Buttons wired
 * through onClick ignore taps until the presenter holds a loaded user.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.userdetail.AlbumAdapter;
import app.userdetail.GiftWallAdapter;
import app.userdetail.UserDetailPresenter;
import app.userdetail.UserDetailView;
import core.ImageLoader;
import listener.BaseClickListener;

/**
 * A user's profile, opened with a UserForm (AppRouter.openUserDetail): the user, album photos,
 * gift wall and dynamics, and the actions on them, through UserDetailPresenter.
 */
public class UserDetailActivity extends CoreActivity implements UserDetailView {
    /**
     * Created in onCreate; it holds the loaded user, the feeds and the abilities that the views
     * and actions read back.
     */
    private UserDetailPresenter presenter;
    /**
     * Final and refilled in place by onUserLoaded; this same object is passed to the presenter and
     * to AlbumAdapter.
     */
    private final List<Album> albums = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    private GiftWallAdapter giftWallAdapter;
    /**
     * One loader serves the avatar, the album photo view and the gift ring image.
     */
    private final ImageLoader imageLoader = new ImageLoader();
    private TextView tvNickname;
    private TextView tvRemark;
    private TextView tvFollow;
    private TextView tvBlacklist;
    private TextView tvChatup;
    private EditText etRemark;
    private EditText etReport;
    private LinearLayout llFeeds;
    private ImageView ivPhoto;
    private ImageView ivRing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        presenter = new UserDetailPresenter(this);
        presenter.setSelfUser(BaseRuntimeData.getInstance().getUser());
        presenter.setAlbums(albums);
        tvNickname = findViewById(R.id.tv_nickname);
        tvRemark = findViewById(R.id.tv_remark);
        tvFollow = findViewById(R.id.tv_follow);
        tvBlacklist = findViewById(R.id.tv_blacklist);
        tvChatup = findViewById(R.id.tv_chatup);
        etRemark = findViewById(R.id.et_remark);
        etReport = findViewById(R.id.et_report);
        llFeeds = findViewById(R.id.ll_feeds);
        ivPhoto = findViewById(R.id.iv_photo);
        ivRing = findViewById(R.id.iv_ring);

        albumAdapter = new AlbumAdapter(albums);
        // A tap on an album cell shows that photo in ivPhoto by its position in albums; a tap on
        // ivPhoto hides it again.
        albumAdapter.setListener(new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onItemClick(int position) {
                ivPhoto.setVisibility(View.VISIBLE);
                imageLoader.displayImage(albums.get(position).getImage_url(), ivPhoto);
            }
        });
        RecyclerView rvAlbum = findViewById(R.id.rv_album);
        // Four album cells per row.
        rvAlbum.setLayoutManager(new GridLayoutManager(this, 4));
        rvAlbum.setAdapter(albumAdapter);
        // The gift wall adapter is built from the presenter, not a list, so it is refreshed by
        // notifyDataSetChanged in onUserLoaded after each load.
        giftWallAdapter = new GiftWallAdapter(presenter);
        RecyclerView rvGift = findViewById(R.id.rv_gift);
        rvGift.setLayoutManager(new LinearLayoutManager(this));
        rvGift.setAdapter(giftWallAdapter);
        // Runs after every findViewById above, because addActions sets listeners on ivPhoto and
        // ivRing, which would still be null before then.
        addActions();

        presenter.recordPageVisit();
        showProgress();
        // The param must be a UserForm, or this cast throws ClassCastException. The same "0"
        // second argument is passed again in onGiftChatupSuccess.
        presenter.loadInfoList(((UserForm) getParam()).getUserid(), "0");
    }

    public UserDetailPresenter getPresenter() {
        return presenter;
    }

    /**
     * Binds each action button to one presenter call through onClick. The photo and ring views get
     * plain listeners instead, so they can be closed without a loaded user.
     */
    private void addActions() {
        // The actions need the loaded user; before that a tap does nothing.
        onClick(R.id.tv_follow, new Runnable() {
            @Override
            public void run() {
                presenter.toggleFollow();
            }
        });
        onClick(R.id.tv_blacklist, new Runnable() {
            @Override
            public void run() {
                presenter.toggleBlacklist();
            }
        });
        onClick(R.id.tv_chatup, new Runnable() {
            @Override
            public void run() {
                presenter.sendGiftChatup();
            }
        });
        onClick(R.id.tv_chat_ask, new Runnable() {
            @Override
            public void run() {
                presenter.checkChatAsk();
            }
        });
        onClick(R.id.tv_video_call, new Runnable() {
            @Override
            public void run() {
                // A call the abilities refuse shows their tip instead.
                GroupAbilitie refused = presenter.findGroupAbility("video_call");
                // A non-null ability here means the call is refused, so its tip popup is shown and
                // no call starts.
                if (refused != null) {
                    presenter.getRouter().showTipPopup(refused.getTip_popup());
                } else {
                    presenter.callVideo("", "userdetail");
                }
            }
        });
        onClick(R.id.tv_save_remark, new Runnable() {
            @Override
            public void run() {
                // The field's text is sent as it is, empty text included.
                presenter.setRemark(etRemark.getText().toString());
            }
        });
        onClick(R.id.tv_report, new Runnable() {
            @Override
            public void run() {
                // This progress indicator is hidden again in onReportFinished.
                showProgress();
                presenter.reportUser(etReport.getText().toString());
            }
        });
        onClick(R.id.tv_gift_wall, new Runnable() {
            @Override
            public void run() {
                presenter.getRouter().openGiftWall(presenter.getUser());
            }
        });
        ivPhoto.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                ivPhoto.setVisibility(View.GONE);
            }
        });
        ivRing.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                ivRing.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wraps an action so it runs only while presenter.getUser() is non-null. A tap before the
     * profile loads is dropped, not queued.
     */
    private void onClick(int viewId, final Runnable action) {
        findViewById(viewId).setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                if (presenter.getUser() != null) {
                    action.run();
                }
            }
        });
    }

    /**
     * Redraws every profile section from the loaded user, then requests the abilities that the
     * video call action checks when it is tapped.
     */
    @Override
    public void onUserLoaded(User user) {
        tvNickname.setText(user.getNickname());
        // Falls back to a default avatar chosen by the user's sex while the image is missing or
        // loading.
        imageLoader.displayImage(user.getAvatar_url(), findViewById(R.id.iv_avatar), BaseUtil.getDefaultAvatar(user.getSex()));
        showRemark(user.getRemark());
        onFollowChanged(user);
        // Reads the presenter's user rather than the argument, and does nothing when the presenter
        // holds none.
        showBlacking();
        // Cleared first, so a user with null albums shows no photos instead of the previous
        // user's.
        albums.clear();
        if (user.getAlbums() != null) {
            albums.addAll(user.getAlbums());
        }
        albumAdapter.notifyDataSetChanged();
        giftWallAdapter.notifyDataSetChanged();
        showFeeds();
        // Requested after the profile, by the id of the user that was just loaded.
        presenter.loadAbilities(user.getId());
    }

    private void showRemark(String remark) {
        // Hidden when the remark is null or empty; the text is set either way.
        tvRemark.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        tvRemark.setText(getString(R.string.userdetail_remark, remark));
    }

    private void showBlacking() {
        if (presenter.getUser() != null) {
            // The label offers the opposite of the current state, for example unblock while the
            // user is being blocked.
            tvBlacklist.setText(presenter.getUser().isBlacking() ? R.string.userdetail_unblock : R.string.userdetail_block);
        }
    }

    private void showFeeds() {
        // Rebuilds every row so that row i always matches feed i, which showFeed and onLikeChanged
        // rely on.
        llFeeds.removeAllViews();
        List<Dynamic> feeds = presenter.getFeeds();
        // A null feed list yields no rows.
        for (int i = 0; feeds != null && i < feeds.size(); i++) {
            // The index is copied into a final local so the listener likes the feed at this row's
            // position.
            final int position = i;
            TextView row = new TextView(this);
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    presenter.likeFeed(position);
                }
            });
            llFeeds.addView(row);
            // Called after addView, so getChildAt(i) inside showFeed finds this row.
            showFeed(i);
        }
    }

    /**
     * Reads the row at the feed's own index, so that row must already exist.
     */
    private void showFeed(int position) {
        Dynamic feed = presenter.getFeed(position);
        TextView row = (TextView) llFeeds.getChildAt(position);
        row.setText(getString(R.string.userdetail_feed, feed.getContent(), feed.getLike_num()));
        // The selected state marks a feed that is already liked.
        row.setSelected(feed.isIs_like());
    }

    @Override
    public void onFollowChanged(User user) {
        // Shows unfollow while following and follow otherwise.
        tvFollow.setText(user.isFollowing() ? R.string.userdetail_unfollow : R.string.userdetail_follow);
    }

    /**
     * The presenter reports a blacklist change only with its toast, so the label is refreshed
     * with every toast.
     */
    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        showBlacking();
    }

    @Override
    public void onRemarkChanged(String remark) {
        showRemark(remark);
    }

    @Override
    public void onReportFinished() {
        hideProgress();
    }

    @Override
    public void onLikeChanged(boolean liked, int position) {
        // Ignores a position that has no row. For example, with 3 rows a like result for position
        // 5 changes nothing.
        if (position < llFeeds.getChildCount()) {
            showFeed(position);
        }
    }

    @Override
    public void onGiftChatupSuccess() {
        // Marks the greeting as sent on its button.
        tvChatup.setText(R.string.userdetail_greeted);
        // The gift joined the user's gift wall: load the profile again.
        presenter.loadInfoList(presenter.getUser().getId(), "0");
    }

    /**
     * The gift effect: the gift's picture over the page until tapped (the presenter never asks
     * for autoClose).
     */
    @Override
    public void showRing(Ring ring, boolean autoClose) {
        // autoClose is not used; the ring stays until ivRing's listener hides it on tap.
        ivRing.setVisibility(View.VISIBLE);
        imageLoader.displayImage(ring.getImage_url(), ivRing);
    }

    @Override
    public void onAbilitiesLoaded(AbilitiesP abilities) {
        // Kept by the presenter; the actions consult them when tapped (findGroupAbility).
    }

    @Override
    public void onChatAskSuccess(int userId) {
        // Opens the chat with the user id the presenter reports.
        presenter.getRouter().openChat(userId);
    }

    /**
     * Nothing reaches this: the presenter's "app://gifts" link handler is never registered, and
     * this page has no gift panel.
     */
    @Override
    public void showGiftPanel() {
    }
}
