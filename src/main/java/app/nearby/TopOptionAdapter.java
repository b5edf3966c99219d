/*
 * Shows the presenter's top-user list as a row of cells, each with a circular avatar and a
 * nickname, and opens a user's detail screen by id when a cell is tapped. The adapter keeps no
 * list of its own: both the item count and each bound item are read from presenter.getTopUsers()
 * on every call. It therefore only stays consistent if that list changes together with a notify
 * call on this adapter.
 */
package app.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import core.ImageLoader;

/**
 * The strip of users from the home reply at the top of the home tab; a tap opens the profile.
 */
public class TopOptionAdapter extends RecyclerView.Adapter<TopOptionAdapter.Holder> {
    private final Context context;
    private final NearbyPresenterImpl presenter;
    private final ImageLoader imageLoader = new ImageLoader(-1);

    public TopOptionAdapter(Context context, NearbyPresenterImpl presenter) {
        this.context = context;
        this.presenter = presenter;
        // Hands the presenter a reference to this adapter. Both fields are already assigned at
        // this point, so the presenter gets a usable adapter.
        presenter.setTopOptionAdapter(this);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_top_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The position indexes the presenter's list directly. It must lie within the size that
        // getItemCount last reported for the same list.
        final User user = presenter.getTopUsers().get(position);
        imageLoader.displayCircleImage(user.getAvatar_url(), holder.avatar);
        holder.nickname.setText(user.getNickname());
        // The listener is set again on every bind and captures this position's user. A recycled
        // holder then opens the user it shows now, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getRouter().openUserDetailById(user.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getTopUsers().size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
        }
    }
}
