package app.userdetail;

import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.User;

import mvp.BaseView;

/**
 * The user detail screen as UserDetailPresenter sees it.
 */
public interface UserDetailView extends BaseView {
    void showGiftPanel();

    void onReportFinished();

    void onRemarkChanged(String remark);

    void onFollowChanged(User user);

    // liked is the new state of the feed at position.
    void onLikeChanged(boolean liked, int position);

    void onGiftChatupSuccess();

    void onUserLoaded(User user);

    void onAbilitiesLoaded(AbilitiesP abilities);

    void onChatAskSuccess(int userId);
}
