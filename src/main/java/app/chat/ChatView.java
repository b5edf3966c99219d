package app.chat;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoversGift;
import com.app.model.protocol.bean.User;

import mvp.BaseView;

/**
 * The one-to-one chat screen as ChatPresenter drives it. The defaults are callbacks that only the
 * full one-to-one screen handles; the system chat screen does nothing for them.
 */
public interface ChatView extends BaseView {

    // List of messages.

    /** The message list changed; scrollToBottom asks for the newest row. */
    void notifyDataChanged(boolean isEmpty, boolean scrollToBottom);

    void updateList(boolean isEmpty);

    /** count older rows were put in front of the list at start. */
    void insertItems(int start, int count);

    void notifyItemChanged(int position);

    void scrollToBottom();

    /** A row was tapped. */
    void showMenu(View view, int position);

    void clearInput();

    // Results.

    void showUser(User user);

    void showAbilities(AbilitiesP abilitiesP);

    void showLoversGift(LoversGift loversGift);

    void showInteraction(InterAction interAction);

    void onSendSuccess(Chat chat);

    void onGiftSent(Gift gift);

    /** The cupid message arrived (null: none). */
    void showCupid(ChatMsgDM chat);

    void onFollowed();

    // Declared by the system chat screen, called by the full one-to-one screen's parts.

    void onAudioDownloaded(int position);

    void onAudioDownloadFailed(int position);

    void onIntimacyChanged();

    void onBlockSuccess();

    void onChatClosed();

    void onItemInserted(int position);

    void showNotice(String msg);

    void onItemUpdated(int position);

    void onSendFailed();

    void showGiftPanel();

    void showTip(String msg);

    void showRechargeDialog();

    void hideGiftPanel();

    void onUnreadCountChanged(int count);

    void onHistoryEmpty();

    void showReportDialog();

    void onCallRejected();

    // Handled by the full one-to-one screen only.

    default void showItem(int position) {
    }

    default void hideItem(int position) {
    }

    default void refresh() {
    }

    default void refreshView() {
    }

    default void scrollTo(int position) {
    }

    default void confirmDelete(int position) {
    }

    default void updateDiamond(int amount) {
    }

    default void onWeixinRequested() {
    }

    default void dialVoice(String name) {
    }

    default void onNewMessage() {
    }

    default void onMessagesChanged() {
    }

    default void onVipOpened() {
    }

    default void onUnfollowed() {
    }

    default void showConsent() {
    }

    default void showRemark(String remark) {
    }

    default void onReportSuccess() {
    }
}
