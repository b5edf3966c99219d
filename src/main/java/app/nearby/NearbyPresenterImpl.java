/*
 * Holds the home tab's state and fills it from the server: each load method posts a request and,
 * on reply, updates its own field and then tells the NearbyView. The top user list is one list
 * cleared and refilled in place, with an optional adapter notified. The avatar and chat lists are
 * replaced by new objects on each refresh. Matching sets a status and posts EventBus events around
 * the speed-dating call.
 */
package app.nearby;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.NetClient;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Avatars;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.api.ServiceLocator;
import core.BasePresenter;
import mvp.BaseView;

/**
 * The home tab's data: the home reply (tabs, popups, top users), the video tile's avatars, the
 * headlines, the recent chats, the selected user and video matching.
 */
public class NearbyPresenterImpl extends BasePresenter {
    private final NearbyView view;
    private User selectedUser;
    private List<ChatListDM> chatList = new ArrayList<>();
    private List<String> avatarUrls = new ArrayList<>();
    /**
     * Final and only ever cleared and refilled, so a list obtained from getTopUsers stays current.
     */
    private final List<User> topUsers = new ArrayList<>();
    /**
     * Optional: when null, nothing is notified after a load.
     */
    private RecyclerView.Adapter<?> topOptionAdapter;
    // -1 idle, 0 matching.
    private int matchingStatus = -1;
    private int matchingType;

    public NearbyPresenterImpl(NearbyView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(User selectedUser) {
        this.selectedUser = selectedUser;
    }

    public List<ChatListDM> getChatList() {
        return chatList;
    }

    /**
     * Reads the recent chats, newest first, and shows the first.
     */
    public void refreshChatList() {
        // Replaces the list object, so a list taken earlier from getChatList keeps the old
        // contents.
        chatList = ChatListDM.findAll();
        Collections.reverse(chatList);
        // Index 0 when there is any chat, -1 when the list is empty.
        view.onChatIndexChanged(chatList.isEmpty() ? -1 : 0);
    }

    public boolean isVideoSpeedHidden() {
        return getCurrentUser().isVideo_speed_hidden();
    }

    /**
     * True when the tasks page was opened from the red-packet icon today.
     */
    public boolean isRedPacketGuideShown() {
        long time = SPManager.getInstance().getLong("last_show_redpacket_guide_time", 0);
        // Compares calendar days in the device's time zone. The default 0 falls in 1970 and so
        // reads as false.
        return LocalDate.now().equals(Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    public List<User> getTopUsers() {
        return topUsers;
    }

    public void setTopOptionAdapter(RecyclerView.Adapter<?> topOptionAdapter) {
        this.topOptionAdapter = topOptionAdapter;
    }

    public void loadUserList() {
        NetClient.post("home/getUserList", NetClient.params(), new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP reply) {
                if (reply == null || !reply.isSuccess()) {
                    // On failure the view gets null, and the previous top users stay as they were.
                    view.onUserListLoaded(null);
                    return;
                }
                // Cleared even when the reply carries no users, which leaves an empty list.
                topUsers.clear();
                if (reply.getUsers() != null) {
                    topUsers.addAll(reply.getUsers());
                }
                if (topOptionAdapter != null) {
                    topOptionAdapter.notifyDataSetChanged();
                }
                view.onUserListLoaded(reply);
            }
        });
    }

    public List<String> getAvatarUrls() {
        return avatarUrls;
    }

    public void loadAvatars() {
        NetClient.post("home/getAvatars", NetClient.params(), new RequestDataCallback<Avatars>() {
            @Override
            public void dataCallback(Avatars reply) {
                // Builds a new list each time, and a null reply or missing field leaves an empty
                // list. The view is told in every case, even with a null reply.
                avatarUrls = reply == null || reply.getAvatar_urls() == null ? new ArrayList<String>() : reply.getAvatar_urls();
                view.onAvatarsUpdated(reply);
            }
        });
    }

    /**
     * Adds the server's headlines to the user's and shows the first.
     */
    public void loadHeadlines() {
        NetClient.post("home/getHeadlines", NetClient.params(), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User reply) {
                // Failures are silent, with no view call at all.
                if (reply == null || !reply.isSuccess() || reply.getHeadlines() == null) {
                    return;
                }
                // Appends without clearing, so each call adds to what is already there.
                getCurrentUser().getHeadlines().addAll(reply.getHeadlines());
                view.showHeadline();
            }
        });
    }

    public void finishGuide() {
        // The local flag is cleared at once. The request carries no callback, so its outcome is
        // not checked.
        getCurrentUser().setFate_guide(false);
        NetClient.post("home/finishGuide", NetClient.params(), null);
    }

    public int getMatchingStatus() {
        return matchingStatus;
    }

    public void setMatchingType(int matchingType) {
        this.matchingType = matchingType;
    }

    /**
     * Asks the server for a video match; the video tile shows "matching" meanwhile (EventBus 35,
     * then 36). A match opens the video speed-dating page.
     */
    public void startMatching() {
        // Set before the request, so getMatchingStatus reads 0 while waiting.
        matchingStatus = 0;
        EventBus.getDefault().post(35);
        ServiceLocator.getCallApi().getSpeedDating(String.valueOf(getCurrentUser().getId()), "video",
                new RequestDataCallback<SpeedDating>() {
                    @Override
                    public void dataCallback(SpeedDating reply) {
                        // The reset and event 36 come before any check, so the tile leaves the
                        // matching state on every reply, failed or not.
                        matchingStatus = -1;
                        EventBus.getDefault().post(36);
                        // When checkCallbackData rejects the reply, nothing more is shown here.
                        if (!checkCallbackData(reply, true)) {
                            return;
                        }
                        if (!reply.isSuccess()) {
                            // A reply that arrives but fails shows its error_reason as a toast.
                            view.showToast(reply.getError_reason());
                            return;
                        }
                        view.onVideoMatched();
                    }
                });
    }
}
