/*
 * Binds album photos into rounded image cells, loading each bitmap asynchronously and sizing the
 * cell only after it arrives. A click listener is attached once per holder at creation and
 * forwards the holder's position to the OnAlbumClickListener given to setListener. A single photo
 * gets a cell shaped by the bitmap's orientation; with more photos every cell is the same square.
 */
package app.userdetail;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;

import listener.BaseClickListener;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.cyretor.userdetail.R;
import com.makeramen.roundedimageview.RoundedImageView;

import core.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter<BaseViewHolder> {
    private OnAlbumClickListener listener;
    private List<Album> albums;
    private ImageLoader imageLoader;

    public AlbumAdapter(List<Album> albums) {
        this.albums = albums;
        imageLoader = new ImageLoader(-1);
    }

    @Override
    public void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        // The listener is bound to the holder, not to a position, so a recycled holder reports
        // whatever position it holds at the moment of the click.
        holder.getView(R.id.iv_image).setOnClickListener(new AlbumClickListener(holder));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        Album photo = albums.get(position);
        imageLoader.loadBitmap(photo.getImage_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(final Bitmap bitmap) {
                super.dataCallback(bitmap);
                // The size is set only after the bitmap loads. A null bitmap, or a holder rebound to
                // another position meanwhile, leaves the previous params in place.
                if (bitmap != null && holder.getItemPosition() == position) {
                    ((RoundedImageView) holder.getView(R.id.iv_image)).setImageBitmap(bitmap);
                    ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                    // The single-photo case is decided from the size of the whole list, not from
                    // this bitmap, so once a second photo is present every cell takes the grid
                    // size on its next bind.
                    if (albums.size() == 1) {
                        // 只有一张图的时候需要灵活处理
                        if (bitmap.getWidth() < bitmap.getHeight()) {
                            // 竖图
                            params.width = DisplayHelper.dp2px(152);
                            params.height = DisplayHelper.dp2px(204);

                        } else if (bitmap.getWidth() > bitmap.getHeight()) {
                            // 横图
                            params.width = DisplayHelper.dp2px(200);
                            params.height = DisplayHelper.dp2px(150);
                        } else {
                            // 方图
                            params.width = DisplayHelper.getWidthPixels() / 2;
                            params.height = DisplayHelper.getWidthPixels() / 2;
                        }
                    } else {
                        // Four cells share the screen width less 5 dp; on a 1080 px screen at
                        // density 3 that is (1080 - 15) / 4 = 266 px after integer division, used
                        // for both sides.
                        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 4;
                        params.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 4;
                    }
                    holder.itemView.setLayoutParams(params);
                }


            }
        });

    }

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_album;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }


    public class AlbumClickListener extends BaseClickListener {
        private BaseViewHolder holder;

        public AlbumClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            // The position is read when the click happens, and setListener must have been called
            // before any click.
            listener.onItemClick(holder.getItemPosition());
        }
    }

    public interface OnAlbumClickListener {
        void onItemClick(int position);

    }
}
