package hq;

import android.view.View;

import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;

import mvp.BaseView;

/**
 * The group chat screen, as GroupChatPresenter and GroupChatAdapter drive it.
 */
public interface GroupChatView extends BaseView {

    /** A page of messages arrived; isPullDown for older ones. */
    void onDataLoaded(boolean isPullDown);

    void onDataChanged(boolean resetAll, boolean autoScroll);

    /** Someone @-mentioned the signed-in user. */
    void showAtOwn();

    void hideAtOwn();

    /** The message pinned on top (isCancel: no pinned message any more). */
    void onTopChatChanged(Chat chat, boolean isCancel);

    /** The user's own message was added to the list. */
    void onChatAdded(Chat chat);

    /** The server took the user's own message. */
    void onChatSend(Chat chat);

    /** Avatar tap. */
    void onUserClick(User user);

    /** Avatar long press. */
    void showUserMenu(User user);

    void onMemberEnter(MemberGroup memberGroup);

    void onItemChanged(int position);

    void onGiftUserSelected(User user);

    /** Message tap. */
    void onItemClick(int position, View itemView);

    void onAudioReady(int position);

    void onAudioFailed(int position);

    void onAdapterRelease();

    void onRangeChanged(int startPosition, int itemCount);

    /** Puts "@nickname" into the input. */
    void insertMention(User user);
}
