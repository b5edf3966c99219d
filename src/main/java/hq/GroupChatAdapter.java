/*
 * RecyclerView adapter that renders GroupChatPresenter's message list directly and keeps no copy
 * of its own, so the presenter's list and this adapter's notifications must stay in step. Each row
 * shows the sender's avatar and nickname and exactly one body: an image, a voice message with its
 * duration, or text. Taps and long presses are forwarded to the presenter's GroupChatView. The
 * adapter records the RecyclerView it is attached to so that release and destroy can clear or
 * detach it.
 */
package hq;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Chat;
import com.cyretor.groupchat.R;

import core.ImageLoader;

/**
 * The group's messages: sender avatar and name, then the text, picture or voice message. A tap on
 * a message goes to GroupChatView.onItemClick; on an avatar to onUserClick; a long press on an
 * avatar opens the user menu.
 */
public class GroupChatAdapter extends RecyclerView.Adapter<GroupChatAdapter.Holder> {
    private final Context context;
    private final GroupChatPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.icon_group_avatar);
    /**
     * Set in onAttachedToRecyclerView; release and destroy do nothing until it is set, and destroy
     * clears it again.
     */
    private RecyclerView recyclerView;

    public GroupChatAdapter(Context context, GroupChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the presenter, so any change to that list needs one of the
        // notify methods before the next layout pass.
        return presenter.getChatList().size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_group_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Chat chat = presenter.getChat(position);
        // A message without a sender shows an empty name, and an empty avatar URL, which loads the
        // placeholder.
        holder.tvNickname.setText(chat.getSender() == null ? "" : chat.getSender().getNickname());
        imageLoader.displayImage(chat.getSender() == null ? "" : chat.getSender().getAvatar_url(), holder.ivAvatar);
        // Holders are reused, so all three bodies are hidden first and then exactly one is shown
        // below.
        holder.tvContent.setVisibility(View.GONE);
        holder.ivImage.setVisibility(View.GONE);
        holder.audio.setVisibility(View.GONE);
        // The progress indicator is keyed by the audio URL; non-audio messages query "", so it
        // shows only while the presenter lists that exact URL as downloading.
        holder.progress.setVisibility(presenter.isDownloading(chat.isAudio() ? chat.getAudio().getAudio_url() : "") ? View.VISIBLE : View.GONE);
        // Image comes first, then audio, then text; a message marked as image but carrying no
        // image falls through to the text body.
        if (chat.isImage() && chat.getImage() != null) {
            holder.ivImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(chat.getImage().getPreview_url(), holder.ivImage);
        } else if (chat.isAudio() && chat.getAudio() != null) {
            holder.audio.setVisibility(View.VISIBLE);
            // The duration is followed by a double quote; for example, a duration of 5 shows as
            // 5".
            holder.tvDuration.setText(chat.getAudio().getDuration() + "\"");
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(TextUtils.isEmpty(chat.getContent()) ? "" : chat.getContent());
        }
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not the position bound earlier, so it stays
                // correct after older messages are inserted above.
                presenter.getView().onItemClick(holder.getAdapterPosition(), holder.itemView);
            }
        });
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender is captured when the row is bound, so the tap reports the user of the
                // message this row was showing.
                presenter.getView().onUserClick(chat.getSender());
            }
        });
        holder.ivAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                presenter.getView().showUserMenu(chat.getSender());
                // Returning true consumes the long press, so the plain avatar click does not fire
                // as well.
                return true;
            }
        });
    }

    public void notifyDataChanged() {
        // Used when the presenter's list is replaced or grows at an unknown place, such as older
        // pages prepended at the top.
        notifyDataSetChanged();
    }

    public void notifyRangeChanged(int startPosition, int itemCount) {
        notifyItemRangeChanged(startPosition, itemCount);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Drops the rows kept for reuse. */
    public void release() {
        // Clears only the recycled pool; rows currently on screen stay in place.
        if (recyclerView != null) {
            recyclerView.getRecycledViewPool().clear();
        }
    }

    /** Detaches from the list, which releases every row. */
    public void destroy() {
        if (recyclerView != null) {
            // Setting the adapter to null detaches the rows from the list, and dropping the
            // reference makes later release and destroy calls do nothing.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    /**
     * Finds each row's views once, when the holder is created, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvNickname;
        final View content;
        final TextView tvContent;
        final ImageView ivImage;
        final View audio;
        final TextView tvDuration;
        final View progress;

        Holder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            content = itemView.findViewById(R.id.ll_content);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivImage = itemView.findViewById(R.id.iv_image);
            audio = itemView.findViewById(R.id.ll_audio);
            tvDuration = itemView.findViewById(R.id.tv_audio_duration);
            progress = itemView.findViewById(R.id.progress_status);
        }
    }
}
