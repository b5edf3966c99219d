/*
 * Shows the gifts a user has received as rows, reading the list from the presenter on every count
 * and bind instead of keeping its own copy, so the rows follow whatever user the presenter holds.
 * Each row shows the gift image, its name and a count such as x3 for three of that gift.
 */
package app.userdetail;

import android.view.View;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;

import com.app.model.protocol.bean.Gift;
import com.cyretor.userdetail.R;

import core.ImageLoader;

import java.util.List;

public class GiftWallAdapter extends BaseAdapter<BaseViewHolder> {
    private UserDetailPresenter presenter;
    private ImageLoader imageLoader;

    public GiftWallAdapter(UserDetailPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoader();
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        List<Gift> gifts = presenter.getUserGifts();
        // Matches getItemCount, which reports zero when the presenter has no gift list.
        if (gifts==null){
            return;
        }
        Gift data = gifts.get(position);
        imageLoader.displayImage(data.getImage_url(), holder.getImageView(R.id.iv_picture));
        holder.setText(R.id.tv_title,data.getName());
        holder.setText(R.id.tv_num,"x"+data.getNum());
        // Only the last item hides its divider line; a recycled row shows it again.
        if (gifts.size()-1==position){
            holder.setVisibility(R.id.view_line, View.GONE);
        } else {
            holder.setVisibility(R.id.view_line, View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_giftwall;
    }

    @Override
    public int getItemCount() {
        if (presenter.getUserGifts()==null){
            return 0;
        }
        return presenter.getUserGifts().size();
    }
}
