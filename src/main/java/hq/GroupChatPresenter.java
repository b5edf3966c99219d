/*
 * Runs a group chat screen. It joins the group and loads the newest page of messages, prepends
 * older pages on pull-down, and while the screen is resumed re-fetches the newest page every
 * POLL_MS milliseconds. From each fetched page it appends only messages with a numeric id above
 * the highest seen so far. Outgoing text, images and voice go through send, which also adds the
 * server's reply to the list. Member picks arrive through EventCenter after bindGroup, and onPause
 * or onDestroy stop the polling. Adapter, view and EventCenter callbacks all touch the shared
 * chats list on the main thread.
 */
package hq;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.NetClient;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.cyretor.groupchat.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.GroupChatApi;
import app.api.ServiceLocator;
import app.route.RouteCallback;
import common.UploadResult;
import core.BasePresenter;
import event.EventCenter;
import event.EventListener;
import executor.ExecutorHolder;
import hm.GroupInfoDialog;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import tool.ChatTool;

/**
 * The group chat room: the group's messages (a page at open, older pages on pull-down, newer ones
 * fetched every few seconds while the screen shows), sending text, @-mentions, images, voice and
 * pinned messages, members' arrivals, mute / unmute by a manager and audio downloads.
 */
public class GroupChatPresenter extends BasePresenter {
    /** How often the newest messages are fetched while the screen shows. */
    static final long POLL_MS = 3000;

    private final GroupChatView view;
    private final GroupChatApi groupChatApi = ServiceLocator.getGroupChatApi();
    /**
     * Kept oldest first: index 0 is the cursor for the next older page, and GroupChatAdapter reads
     * this list directly.
     */
    private final List<Chat> chats = new ArrayList<>();
    private final List<User> atUsers = new ArrayList<>();
    /**
     * URLs whose voice download is in flight; the adapter's progress indicator reads this set, and
     * entries are removed on the main thread.
     */
    private final Set<String> downloading = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GroupChat groupChat;
    private GroupAction groupAction;
    private List<ChatTool> tools;
    /**
     * List index of the latest message that @-mentions the signed-in user, or -1; loadMore shifts
     * it when older messages are prepended.
     */
    private int atOwnPosition = -1;
    /**
     * The highest numeric message id seen so far; ids that are not numbers count as 0 and so are
     * never treated as new.
     */
    private long newestId;
    private String inputType = "";
    private boolean paused;
    private boolean destroyed;
    /**
     * True while a poll is waiting on the handler, so schedulePoll never queues a second one.
     */
    private boolean polling;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before fetching, so the fetch's reply can schedule the next
            // poll; the interval therefore runs from each reply, not at a fixed rate.
            polling = false;
            fetchNewest();
        }
    };

    public GroupChatPresenter(GroupChatView view) {
        this.view = view;
    }

    @Override
    public GroupChatView getView() {
        return view;
    }

    /** Starts on the group; members picked in GroupInfoDialog arrive through EventCenter. */
    public void bindGroup(GroupChat groupChat) {
        this.groupChat = groupChat;
        // Registered to run on the main thread, so the pick reaches the input through atUser on
        // the UI thread; GroupInfoDialog always sends a one-element list.
        EventCenter.getInstance().register(GroupChatPresenter.class, GroupInfoDialog.KEY_AT, true, new EventListener() {
            @Override
            public void onEvent(String key, List data) {
                atUser((User) data.get(0));
            }
        });
        EventCenter.getInstance().register(GroupChatPresenter.class, GroupInfoDialog.KEY_GIFT, true, new EventListener() {
            @Override
            public void onEvent(String key, List data) {
                view.onGiftUserSelected((User) data.get(0));
            }
        });
    }

    public GroupChat getGroupChat() {
        return groupChat;
    }

    private String groupId() {
        return String.valueOf(groupChat.getId());
    }

    public GroupAction getGroupAction() {
        if (groupAction == null) {
            groupAction = new GroupAction(getRouter());
        }
        return groupAction;
    }

    public User getSelfUser() {
        return getCurrentUser();
    }

    /** Joins the group (the others see the arrival), then loads the newest page. */
    public void loadData() {
        // The join reply is not checked; the newest page ("" as the cursor) is fetched whatever it
        // says.
        groupChatApi.queryGroupChat(groupId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol reply) {
                groupChatApi.fetchGroupMessages(groupId(), "", new RequestDataCallback<GroupChatMessageListP>() {
                    @Override
                    public void dataCallback(GroupChatMessageListP page) {
                        if (!checkCallbackData(page, true)) {
                            return;
                        }
                        if (!page.isSuccess()) {
                            view.showToast(page.getError_reason());
                            return;
                        }
                        // Replaces the whole list, so calling loadData again reloads from the
                        // newest page rather than adding duplicates.
                        chats.clear();
                        chats.addAll(messagesOf(page));
                        view.onDataChanged(true, true);
                        if (page.getTop_chat() != null) {
                            view.onTopChatChanged(page.getTop_chat(), false);
                        }
                        // Scans in ascending order, so atOwnPosition ends at the latest message
                        // that mentions the user.
                        for (int i = 0; i < chats.size(); i++) {
                            checkAtOwn(chats.get(i), i);
                        }
                        // Polling starts only after the first page is in place; onResume relies on
                        // this by polling only when chats is not empty.
                        schedulePoll();
                    }
                });
            }
        });
    }

    /** Pull-down: the page before the oldest message shown. */
    public void loadMore() {
        // With nothing shown there is no oldest id to page from, so only the pull-down indicator
        // is stopped.
        if (chats.isEmpty()) {
            view.requestDataFinish();
            return;
        }
        groupChatApi.fetchGroupMessages(groupId(), chats.get(0).getId(), new RequestDataCallback<GroupChatMessageListP>() {
            @Override
            public void dataCallback(GroupChatMessageListP page) {
                // Runs before any check, so the pull-down indicator stops on failure as well.
                view.requestDataFinish();
                if (!checkCallbackData(page, true)) {
                    return;
                }
                if (!page.isSuccess()) {
                    view.showToast(page.getError_reason());
                    return;
                }
                List<Chat> older = messagesOf(page);
                chats.addAll(0, older);
                if (atOwnPosition != -1) {
                    // Keeps the mention pointing at the same message; for example, at index 3 with
                    // 20 older messages prepended it becomes 23.
                    atOwnPosition += older.size();
                }
                view.onDataLoaded(true);
            }
        });
    }

    private void schedulePoll() {
        // Skipped when a poll is already queued, the screen is paused, or the presenter is
        // destroyed.
        if (!polling && !paused && !destroyed) {
            polling = true;
            handler.postDelayed(poll, POLL_MS);
        }
    }

    /** Adds the messages newer than the newest shown; arrivals and pins go to their views. */
    private void fetchNewest() {
        groupChatApi.fetchGroupMessages(groupId(), "", new RequestDataCallback<GroupChatMessageListP>() {
            @Override
            public void dataCallback(GroupChatMessageListP page) {
                if (page != null && page.isSuccess() && page.getChats() != null) {
                    // A snapshot of the previous highest id; every message above it counts as new
                    // even though newestId rises inside the loop. For example, with the snapshot
                    // at 120 and a page holding 118 to 125, messages 121 to 125 are handled and
                    // newestId becomes 125.
                    long newest = newestId;
                    int before = chats.size();
                    for (Chat chat : page.getChats()) {
                        newestId = Math.max(newestId, idOf(chat));
                        if (idOf(chat) > newest) {
                            onChatArrived(chat);
                        }
                    }
                    // The view is notified only when something was actually appended, not for
                    // arrivals or skipped messages alone.
                    if (chats.size() > before) {
                        view.onDataLoaded(false);
                    }
                }
                // Rescheduled after a failed reply too, so polling keeps going until a pause or
                // destroy.
                schedulePoll();
            }
        });
    }

    /** The page's messages without the arrivals (older arrivals are not shown). */
    private List<Chat> messagesOf(GroupChatMessageListP page) {
        List<Chat> list = new ArrayList<>();
        for (Chat chat : page.getChats() == null ? new ArrayList<Chat>() : page.getChats()) {
            // The arrivals' ids also raise newestId, so old arrivals on the first page are never
            // replayed as new by the poll.
            newestId = Math.max(newestId, idOf(chat));
            if (!"enter".equals(chat.getAction())) {
                list.add(chat);
            }
        }
        return list;
    }

    private void onChatArrived(Chat chat) {
        if ("enter".equals(chat.getAction())) {
            // The user's own arrival is dropped; only other members' arrivals reach the view.
            if (!chat.isSelfSend()) {
                MemberGroup memberGroup = new MemberGroup();
                memberGroup.setEnter(true);
                memberGroup.setUser(chat.getSender());
                view.onMemberEnter(memberGroup);
            }
            return;
        }
        // Own messages may already be in the list from send's reply, so they are matched by id to
        // avoid showing them twice.
        if (chat.isSelfSend() && contains(chat.getId())) {
            return;
        }
        chats.add(chat);
        // Checked after the message is added, so its recorded position is its final index.
        checkAtOwn(chat, chats.size() - 1);
        // Pinned and recalled messages also update the pinned area, in addition to appearing in
        // the list.
        if (chat.getTop() == 1 || chat.isRecall()) {
            view.onTopChatChanged(chat, false);
        }
    }

    private void checkAtOwn(Chat chat, int position) {
        User self = getSelfUser();
        if (self == null || TextUtils.isEmpty(chat.getAt_user_ids()) || chat.isSelfSend()) {
            return;
        }
        // The id list is comma-separated with spaces allowed; for example, "12, 34" matches the
        // user with id 34. The user's own messages and an empty list are ignored.
        for (String id : chat.getAt_user_ids().split(",")) {
            if (id.trim().equals(String.valueOf(self.getId()))) {
                atOwnPosition = position;
                view.showAtOwn();
            }
        }
    }

    private boolean contains(String id) {
        for (Chat chat : chats) {
            if (TextUtils.equals(chat.getId(), id)) {
                return true;
            }
        }
        return false;
    }

    private static long idOf(Chat chat) {
        try {
            return Long.parseLong(chat.getId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Position of the newest message that @-mentions the signed-in user (-1: none). */
    public int getAtOwnPosition() {
        return atOwnPosition;
    }

    public void resetAt() {
        atOwnPosition = -1;
    }

    /** The users @-mentioned in the input. */
    public List<User> getAtUsers() {
        return atUsers;
    }

    /** Records the user as @-mentioned and puts the mention into the input. */
    public void atUser(User user) {
        // A user is recorded once, but the mention text is inserted into the input on every pick.
        if (!isMentioned(user.getId())) {
            atUsers.add(user);
        }
        view.insertMention(user);
    }

    /** true when the user is already @-mentioned in the input. */
    public boolean isMentioned(int userId) {
        for (User user : atUsers) {
            if (user.getId() == userId) {
                return true;
            }
        }
        return false;
    }

    public List<Chat> getChatList() {
        return chats;
    }

    /** The message at position, or null outside the list. */
    public Chat getChat(int position) {
        if (position < 0 || position >= chats.size()) {
            return null;
        }
        return chats.get(position);
    }

    public List<ChatTool> getToolList() {
        if (tools == null) {
            tools = new ArrayList<>();
            tools.add(new ChatTool("image", R.drawable.icon_group_tool_image, R.string.group_tool_image));
            tools.add(new ChatTool("camera", R.drawable.icon_group_tool_camera, R.string.group_tool_camera));
            tools.add(new ChatTool("guessing_game", R.drawable.icon_group_tool_finger, R.string.group_tool_finger));
            tools.add(new ChatTool("dice", R.drawable.icon_group_tool_dice, R.string.group_tool_dice));
        }
        return tools;
    }

    /** What the user is doing in the input now ("text", "image", "audio"). */
    public void setInputType(String type) {
        inputType = type;
    }

    /**
     * Clears only when the given type is still current, so a later input type is not wiped when an
     * earlier one ends.
     */
    public void clearInputType(String type) {
        if (TextUtils.equals(inputType, type)) {
            inputType = "";
        }
    }

    /** type 1 pins the message on top (at the group's top price); 0 is a plain message. */
    public void sendText(String text, int type) {
        // Sends with no mentioned user ids.
        sendTextWithMentions(text, type, "");
    }

    /** userIds: the @-mentioned users' ids, comma-separated. */
    public void sendTextWithMentions(String text, int type, String userIds) {
        // Empty text sends nothing and keeps atUsers as it is.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Chat chat = new Chat();
        chat.setType(0);
        chat.setContent(text);
        // Any type other than 1 sends as a plain message.
        chat.setTop(type == 1 ? 1 : 0);
        chat.setAt_user_ids(userIds);
        send(chat);
        // The mention list is cleared right after the request is made, before the reply arrives,
        // whatever the result.
        atUsers.clear();
    }

    public void sendImages(List<LocalMedia> list) {
        for (LocalMedia media : list) {
            // The size is width, "X" and height; for example, 1080 by 1920 becomes "1080X1920".
            // Each image is uploaded and sent separately.
            sendImage(media.getRealPath(), media.getWidth() + "X" + media.getHeight());
        }
    }

    /** Uploads the picture, then sends it; size is "WxH". */
    public void sendImage(String localPath, final String size) {
        upload(localPath, "group_image", new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                Image image = new Image();
                image.setBig_url(url);
                // The uploaded URL serves as both the preview and the full-size image.
                image.setPreview_url(url);
                image.setSize(size);
                Chat chat = new Chat();
                chat.setType(2);
                chat.setImage(image);
                send(chat);
            }
        });
    }

    /** Uploads the recording, then sends it; lengthMs in milliseconds (sent as whole seconds, at least 1). */
    public void sendAudio(String path, final long lengthMs) {
        upload(path, "group_audio", new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                Audio audio = new Audio();
                audio.setAudio_url(url);
                // Whole seconds, rounded down, with a minimum of 1; for example, 2500 ms gives 2
                // and 400 ms gives 1.
                audio.setDuration(Math.max(1, lengthMs / 1000));
                Chat chat = new Chat();
                chat.setType(4);
                chat.setAudio(audio);
                send(chat);
            }
        });
    }

    private void upload(String localPath, String scene, final RouteCallback then) {
        ServiceLocator.getImageApi().upload(localPath, scene, new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                // An empty URL means the upload failed: a toast is shown and the follow-up never
                // runs, so nothing is sent.
                if (TextUtils.isEmpty(url)) {
                    view.showToast(R.string.group_upload_failed);
                    return;
                }
                then.weexCallback(url, result);
            }
        }, null);
    }

    private void send(Chat chat) {
        // The sender and group id are filled in here, so callers only build the message body.
        chat.setSender(getSelfUser());
        chat.setGroup_id(groupChat.getId());
        groupChatApi.takeChat(chat, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat sent) {
                if (!checkCallbackData(sent, true)) {
                    return;
                }
                if (!sent.isSuccess()) {
                    view.showToast(sent.getError_reason());
                    return;
                }
                // Polling may already have added this message by id; the check keeps a single copy
                // whichever arrives first.
                if (!contains(sent.getId())) {
                    chats.add(sent);
                }
                view.onChatAdded(sent);
                view.onChatSend(sent);
                if (sent.getTop() == 1) {
                    view.onTopChatChanged(sent, false);
                }
                view.onDataChanged(false, true);
            }
        });
    }

    public void forbidUser(final int userId) {
        groupChatApi.forbidUser(groupId(), userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol reply) {
                onForbidReply(reply, userId, true);
            }
        });
    }

    public void cancelForbid(final int userId) {
        groupChatApi.cancelForbid(groupId(), userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol reply) {
                onForbidReply(reply, userId, false);
            }
        });
    }

    /** Marks the member's messages muted or not, so the user menu offers the other action next. */
    private void onForbidReply(BaseProtocol reply, int userId, boolean forbidden) {
        if (!checkCallbackData(reply, true)) {
            return;
        }
        // The server's reason is shown as a toast for success and failure alike.
        view.showToast(reply.getError_reason());
        if (!reply.isSuccess()) {
            return;
        }
        // Updates every message from that member, so the user menu shows the opposite action for
        // any of them next time.
        for (Chat chat : chats) {
            if (chat.getSender() != null && chat.getSender().getId() == userId) {
                chat.getSender().setForbidden(forbidden);
            }
        }
    }

    public void openUserProfile(int userId) {
        getRouter().openUserDetailById(userId);
    }

    /** The game's page on the backend site ("game/dice", "game/finger"), for this group. */
    public void openGame(String path) {
        getRouter().openUrl("url://" + path + "?group_id=" + groupId());
    }

    /** Arrivals are not shown while the screen is paused. */
    public boolean isMemberComingHidden() {
        return paused;
    }

    public void trackAction(String action) {
        RuntimeData.getInstance().addStatisticalEvent("group_chat", action);
    }

    /** Where a downloaded voice message is kept. */
    public String getAudioLocalPath(String url) {
        // The file name is the URL's hashCode in hex; for example, a hashCode of 255 gives
        // "ff.audio" in the group_audio cache folder.
        return FileUtil.getCachePath() + "/group_audio/" + Integer.toHexString(url.hashCode()) + ".audio";
    }

    public boolean isDownloaded(String url) {
        return new File(getAudioLocalPath(url)).exists();
    }

    public boolean isDownloading(String url) {
        return downloading.contains(url);
    }

    /** Downloads the message's voice file, then view.onAudioReady (or onAudioFailed). */
    public void downloadAudio(final int position) {
        final String url = getChat(position).getAudio().getAudio_url();
        // Marked before the request starts, so a rebind during the download already shows the
        // progress indicator.
        downloading.add(url);
        final File file = new File(getAudioLocalPath(url));
        NetClient.client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                // Data is written to a ".part" file and renamed only when complete, so
                // isDownloaded never reports a half-written file.
                File part = new File(file.getPath() + ".part");
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        file.getParentFile().mkdirs();
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // Succeeds only if the rename succeeds; an unsuccessful response or
                        // missing body leaves ok false.
                        ok = part.renameTo(file);
                    }
                } catch (IOException e) {
                    ok = false;
                } finally {
                    // Closed in every case, including failures, to release the connection.
                    response.close();
                }
                done(ok);
            }

            private void done(final boolean ok) {
                // OkHttp calls back on a background thread; the set update and view calls are
                // moved to the main thread here.
                ExecutorHolder.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        downloading.remove(url);
                        if (ok) {
                            view.onAudioReady(position);
                        } else {
                            view.onAudioFailed(position);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        paused = false;
        if (!chats.isEmpty()) {
            schedulePoll();
        }
    }

    @Override
    public void onPause() {
        paused = true;
        // Removes any queued poll and clears the flag; a fetch already in flight will not
        // reschedule, because paused is now set.
        handler.removeCallbacks(poll);
        polling = false;
    }

    @Override
    public void onDestroy() {
        // Stops polling first, then sets destroyed, so no fetch reply in flight can restart it.
        onPause();
        // The rest runs once: listeners are unregistered and the adapter released only on the
        // first call.
        if (!destroyed) {
            destroyed = true;
            EventCenter.getInstance().unregister(GroupChatPresenter.class);
            view.onAdapterRelease();
        }
    }
}
