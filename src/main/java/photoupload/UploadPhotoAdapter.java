/*
 * Draws the album grid straight from the presenter's photo list, keeping no copy, so it must be
 * notified after that list changes. The extra last cell is the add button. Clicks report positions
 * to the presenter's view, which decides what each cell does.
 */
package photoupload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.R;

import core.ImageLoader;

/**
 * The album grid: one cell per photo, then an add cell while there is room. A tap on any cell
 * goes to the view's onItemClick with its position.
 */
public class UploadPhotoAdapter extends RecyclerView.Adapter<UploadPhotoAdapter.ViewHolder> {
    private final UploadPhotoPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.icon_upload_photo_default);

    public UploadPhotoAdapter(UploadPhotoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        int size = presenter.getPhotos().size();
        // With 3 photos and a maximum of 9 there are 4 cells, the last one for adding; at 9 photos
        // there is no add cell.
        return size < presenter.getMaxCount() ? size + 1 : size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The index just past the last photo is the add cell. A recycled view may have shown a
        // photo before, so its image and tag are reset.
        if (position == presenter.getPhotos().size()) {
            holder.imageView.setTag(null);
            holder.imageView.setImageResource(R.drawable.icon_upload_photo_add);
        } else {
            imageLoader.displayImage(presenter.getPhoto(position).getContent(), holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so it stays right after items move; it is
                // NO_POSITION (-1) if the cell was removed meanwhile.
                presenter.getView().onItemClick(holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_photo);
        }
    }
}
