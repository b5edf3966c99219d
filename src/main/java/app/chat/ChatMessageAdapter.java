/*
 * Shows a snapshot of the presenter's messages: syncMessages copies the list, and refresh only
 * redraws it, so a full reload needs both calls in that order. Each bind first resets every
 * optional view because holders are reused, then turns on the views that one message type needs.
 * The click listeners read the row's position when tapped and hand it, with the message captured
 * at bind time, back to the presenter, which does the real work.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.UserCard;
import com.cyretor.chat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import core.ImageLoader;

/**
 * The messages of a one-to-one chat, one row each, shown by type: text, system notice or recall,
 * image, audio, finger / dice game, dynamic card, user card, gift. A tap goes to the presenter
 * (showMenu, resend of a failed message, the card's consent, the dynamic's link); a long press
 * offers copy, recall and delete.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.Holder> {
    private final Context context;
    private final ChatPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader();
    /**
     * getItemCount and onBindViewHolder read only this copy, so changes in the presenter's list
     * appear only after syncMessages.
     */
    private List<ChatMsgDM> messages = new ArrayList<>();

    public ChatMessageAdapter(Context context, ChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /** Takes the presenter's current list. */
    public void syncMessages() {
        // Copies the list itself; the message objects stay shared with the presenter.
        messages = new ArrayList<>(presenter.getMessages());
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        // Syncs the whole list but redraws only one row, so an insert or removal elsewhere needs
        // syncMessages and refresh.
        syncMessages();
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ChatMsgDM chat = messages.get(position);
        // A zero or negative created_at hides the time line even when the presenter asks for one.
        boolean timed = presenter.needsTimeHeader(position) && chat.getCreated_at() > 0;
        holder.tvTime.setVisibility(timed ? View.VISIBLE : View.GONE);
        if (timed) {
            holder.tvTime.setText(DateFormat.format("yyyy-MM-dd HH:mm", chat.getCreated_at()));
        }
        boolean system = chat.getType() == 1;
        holder.tvSystem.setVisibility(system ? View.VISIBLE : View.GONE);
        holder.row.setVisibility(system ? View.GONE : View.VISIBLE);
        if (system) {
            // A recall notice keeps its text as Recall JSON in the content; other system rows show
            // the plain text.
            holder.tvSystem.setText(chat.isRecall() ? JSON.parseObject(chat.getContent(), Recall.class).getText() : chat.getTextContent());
            return;
        }
        holder.row.setGravity(chat.isSelfSend() ? Gravity.END : Gravity.START);
        // A status of -1 shows the status view, which resends the message when tapped.
        holder.tvStatus.setVisibility(chat.getStatus() == -1 ? View.VISIBLE : View.GONE);
        // Resets the defaults before the branches, since a recycled holder may still show the
        // views of another message type.
        holder.tvContent.setVisibility(View.VISIBLE);
        holder.ivImage.setVisibility(View.GONE);
        holder.audio.setVisibility(View.GONE);
        holder.progress.setVisibility(View.GONE);
        if (chat.isText()) {
            holder.tvContent.setText(chat.getTextContent());
        } else if (chat.isImage()) {
            holder.tvContent.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            Image image = chat.getImage();
            if (!TextUtils.isEmpty(image.getLocal_url()) && new File(image.getLocal_url()).isFile()) {
                imageLoader.loadLocalImage(image.getLocal_url(), holder.ivImage);
            } else {
                imageLoader.displayImage(image.getPreview_url(), holder.ivImage);
            }
        } else if (chat.isAudio()) {
            holder.tvContent.setVisibility(View.GONE);
            holder.audio.setVisibility(View.VISIBLE);
            // The duration is followed by a double prime mark.
            holder.tvDuration.setText(chat.getAudio().getDuration() + "\u2033");
        } else if (chat.isGameFinger() || chat.isGameDice()) {
            Game game = chat.getGame();
            // Shows only the game content until a result is set, then both through the format
            // string.
            holder.tvContent.setText(TextUtils.isEmpty(game.getResult()) ? game.getContent()
                    : context.getString(R.string.chat_game_result, game.getContent(), game.getResult()));
        } else if (chat.isGift()) {
            Gift gift = chat.getGift();
            // A gift count below 1 is shown as 1.
            holder.tvContent.setText(context.getString(R.string.chat_gift, gift.getName(), Math.max(1, gift.getNum())));
            holder.ivImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(gift.getImage_url(), holder.ivImage);
        } else if (chat.getType() == 17) {
            holder.tvContent.setText(R.string.chat_dynamic_card);
        } else if (chat.isUsercard()) {
            UserCard card = chat.getUserCard();
            holder.tvContent.setText(context.getString(R.string.chat_user_card, card.getNickname(),
                    card.getAge() == null ? "" : card.getAge(), card.getInfo_text() == null ? "" : card.getInfo_text()));
        } else {
            // Any type not handled above falls back to its text content.
            holder.tvContent.setText(chat.getTextContent());
        }
        // Listeners are set again on every bind so they capture this message. The position is read
        // at tap time because rows can move, and it is passed on as is, even when it is
        // NO_POSITION.
        holder.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (chat.isUsercard()) {
                    presenter.loadConsent(pos);
                } else if (chat.getType() == 17) {
                    presenter.openUrl(chat.getAction());
                } else {
                    presenter.showMenu(holder.itemView, pos);
                }
            }
        });
        holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showActions(chat, holder.getAdapterPosition());
                return true;
            }
        });
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.resendMessage(holder.getAdapterPosition());
            }
        });
    }

    /** Copy (text), recall (own messages) and delete. */
    private void showActions(final ChatMsgDM chat, final int position) {
        // The order is fixed: copy for text only, recall for own messages only, delete always; an
        // image from the other side offers only delete.
        final List<String> actions = new ArrayList<>();
        if (chat.isText()) {
            actions.add("copy");
        }
        if (chat.isSelfSend()) {
            actions.add("recall");
        }
        actions.add("delete");
        String[] names = new String[actions.size()];
        for (int i = 0; i < names.length; i++) {
            // Maps each internal key to its label; the dialog's index matches the index in
            // actions, so the keys can be read back in onClick.
            names[i] = context.getString("copy".equals(actions.get(i)) ? R.string.chat_action_copy
                    : "recall".equals(actions.get(i)) ? R.string.chat_action_recall : R.string.chat_action_delete);
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Delete goes by the position captured at long-press time; the other actions pass
                // their key and the message to onMenuAction.
                if ("delete".equals(actions.get(which))) {
                    presenter.deleteMessage(position);
                } else {
                    presenter.onMenuAction(actions.get(which), chat);
                }
            }
        }).show();
    }

    /**
     * Looks the row's views up once, when the holder is created, and keeps them for each later
     * bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTime;
        final TextView tvSystem;
        final LinearLayout row;
        final TextView tvStatus;
        final View bubble;
        final TextView tvContent;
        final ImageView ivImage;
        final View audio;
        final TextView tvDuration;
        final View progress;

        Holder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time);
            tvSystem = view.findViewById(R.id.tv_system);
            row = view.findViewById(R.id.ll_row);
            tvStatus = view.findViewById(R.id.tv_status);
            bubble = view.findViewById(R.id.ll_bubble);
            tvContent = view.findViewById(R.id.tv_content);
            ivImage = view.findViewById(R.id.iv_image);
            audio = view.findViewById(R.id.ll_audio);
            tvDuration = view.findViewById(R.id.tv_audio_duration);
            progress = view.findViewById(R.id.progress_status);
        }
    }
}
