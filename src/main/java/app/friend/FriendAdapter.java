/*
 * Binds the presenter's friend list into recycler rows built from item_friend, filling avatar,
 * nickname, badges, age and intimacy for each user. Rows fetch their user through
 * presenter.getUser, which returns null for out-of-range positions, while the row count comes
 * straight from presenter.getUsers(). A click listener attached once per holder resolves the
 * holder's current position at click time. It then logs an open event and asks the presenter's
 * router to open that user's detail.
 */
package app.friend;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.cyretor.friendship.R;

import tracker.StatsTracker;

import app.api.ApiProvider;

import core.ImageLoader;

import listener.BaseClickListener;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class FriendAdapter extends BaseAdapter<BaseViewHolder> {
    public FriendPresenter presenter;
    public ImageLoader imageLoader;

    public FriendAdapter(FriendPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoader();
        new StatsTracker();
    }

    @Override
    public void onHolderCreated(BaseViewHolder viewHolder) {
        super.onHolderCreated(viewHolder);
        // The listener is created with the holder rather than at bind time, so it looks up the
        // position when clicked because holders are reused for other rows.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        imageLoader.displayImage(user.getAvatar_url(), baseViewHolder.getImageView(R.id.iv_avatar), BaseUtil.getDefaultAvatar(user.getSex()));
        baseViewHolder.setDisplayText(R.id.tv_nickname, user.getNickname());
        if (!TextUtils.isEmpty(user.getNickname_color())) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on others. An empty value falls back to black instead.
            baseViewHolder.setTextColor(R.id.tv_nickname, Color.parseColor(user.getNickname_color()));
        } else {
            baseViewHolder.setTextColor(R.id.tv_nickname, Color.BLACK);
        }
        baseViewHolder.setVisibility(R.id.iv_vip, user.isVip() ? View.VISIBLE : View.GONE);
        // The iv_zuanshi icon shows only when the viewing user's sex is 0 and the listed user's
        // diamond count is at least 30, so 29 hides it and 30 shows it. Each branch sets
        // visibility explicitly because a recycled row keeps the previous row's state.
        if (presenter.getCurrentUser().getSex() == 0) {
            if (user.getDiamond() >= 30) {
                baseViewHolder.getView(R.id.iv_zuanshi).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.iv_zuanshi).setVisibility(View.GONE);
            }
        } else {
            baseViewHolder.getView(R.id.iv_zuanshi).setVisibility(View.GONE);
        }
        baseViewHolder.setVisibility(R.id.tv_online, user.getOnline_status() == 0 ? View.GONE : View.VISIBLE);
        baseViewHolder.setVisibility(R.id.iv_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        baseViewHolder.setText(R.id.tv_age, user.getAge());
        baseViewHolder.setSelected(R.id.tv_age, user.getSex() == 1);
        baseViewHolder.setVisibility(R.id.tv_intimacy, user.getIntimacy() == 0 ? View.GONE : View.VISIBLE);
        // An intimacy of 12 shows as "12°C"; a value of 0 hides the label.
        baseViewHolder.setText(R.id.tv_intimacy, user.getIntimacy() + "°C");

        baseViewHolder.itemView.setTag(baseViewHolder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_friend;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    public class ItemClickListener extends BaseClickListener {
        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            int position = holder.getItemPosition();
            User user = presenter.getUser(position);
            if (user == null) {
                return;
            }
            ApiProvider.getAppNavigator().logEvent("open", "friend");
            presenter.getRouter().openUserDetailById(user.getId());
        }
    }
}
