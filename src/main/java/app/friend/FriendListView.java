package app.friend;

import mvp.BaseView;

/**
 * The presenter calls setEmptyVisible after every successful page load.
 */
public interface FriendListView extends BaseView {
    //show empty view
    void setEmptyVisible(boolean show);
}
