/*
 * Polling starts with start(), which puts the poll Runnable on the main-thread handler. Each run
 * calls receive() and then schedules itself again, so the loop never ends and keeps ticking while
 * signed out, only skipping the request. Each reply is walked in order: messages with a sender
 * that are not yet stored by id are converted, saved, counted and shown as a tip, then posted as
 * one batch. Stored messages and unread counts are the state it shares with the rest of the app.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.NetClient;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import event.EventCenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Brings in the one-to-one messages the server holds for the signed-in user (POST chat/receive):
 * stores each new one, counts it as unread for its sender's conversation unless that chat is
 * open, hands it to the router's chat tip, and posts them as the "chat" event and EventBus 10
 * (the home chat strip). Once started (MainActivity, when a user is signed in) it asks every POLL_MS.
 */
public class ChatReceiver {
    /**
     * Delay in milliseconds between one run's receive() call and the next run being posted.
     */
    public static final long POLL_MS = 3000;
    /**
     * Created lazily under the class lock by getInstance(), so every caller shares one handler and
     * one poll loop.
     */
    private static ChatReceiver instance;

    /**
     * Bound to the main looper, so poll, and therefore receive(), runs on the main thread
     * whichever thread calls start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            receive();
            // Rescheduling comes after receive(), so the next tick is queued whether or not this
            // tick sent a request.
            handler.postDelayed(this, POLL_MS);
        }
    };

    public static synchronized ChatReceiver getInstance() {
        if (instance == null) {
            instance = new ChatReceiver();
        }
        return instance;
    }

    public void start() {
        // Dropping any pending run first keeps repeated start() calls from stacking extra loops.
        // Without it, calling start() twice would poll twice as often.
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void receive() {
        // Checked on every tick, so signing out pauses requests without stopping the loop.
        if (RuntimeData.getInstance().getUser() == null) {
            return;
        }
        NetClient.post("chat/receive", NetClient.params(), new RequestDataCallback<ChatP>() {
            @Override
            public void dataCallback(ChatP reply) {
                if (reply == null || !reply.isSuccess() || reply.getChats() == null) {
                    return;
                }
                List<ChatMsgDM> received = new ArrayList<>();
                for (Chat chat : reply.getChats()) {
                    // A senderless chat is skipped because toMessage and countUnread read the
                    // sender. A chat whose id is already stored is skipped, so a message the
                    // server returns on several polls is saved, counted and tipped only once.
                    if (chat.getSender() == null || ChatMsgDM.findById(chat.getId()) != null) {
                        continue;
                    }
                    ChatMsgDM message = toMessage(chat);
                    // Saved before counting, so the message exists when its conversation's unread
                    // count is raised.
                    message.create();
                    countUnread(chat.getSender());
                    received.add(message);
                    RuntimeData.getInstance().getRouter().showChatTip(message);
                }
                // Nothing is posted when every chat was skipped.
                if (!received.isEmpty()) {
                    EventCenter.getInstance().post("chat", received);
                    EventBus.getDefault().post(10);
                }
            }
        });
    }

    private static ChatMsgDM toMessage(Chat chat) {
        ChatMsgDM message = new ChatMsgDM();
        message.setId(chat.getId());
        message.setType(chat.getType());
        message.setStatus(chat.getStatus());
        message.setContent(chat.getContent());
        message.setAction(chat.getAction());
        message.setPrompts(chat.isPrompts());
        message.setCreated_at(chat.getCreated_at());
        message.setSender(chat.getSender());
        message.setSender_id(chat.getSender().getId());
        // The conversation key is the sender id negated; for example, sender 42 gives group id
        // -42.
        message.setGroupId(-chat.getSender().getId());
        // The receiver is whoever is signed in when the reply is handled.
        message.setReceiver(RuntimeData.getInstance().getUser());
        return message;
    }

    /**
     * The conversation row for a first message from a sender is created from that sender's
     * nickname and avatar. The count rises by one, for example from 2 to 3, only when the open
     * chat belongs to someone else, so messages in the open chat are never counted.
     */
    private static void countUnread(User sender) {
        ChatListDM row = ChatListDM.findByUserId(sender.getId());
        if (row == null) {
            row = new ChatListDM();
            row.setUserId(sender.getId());
            row.setName(sender.getNickname());
            row.setAvatar_url(sender.getAvatar_url());
            row.create();
        }
        if (ChatListDM.getCurrentChatUserId() != sender.getId()) {
            row.setUnReadCount(row.getUnReadCount() + 1);
            row.update();
        }
    }
}
