package app.nearby;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Avatars;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import mvp.BaseView;

/**
 * The home tab as its presenter sees it.
 */
public interface NearbyView extends BaseView {
    // The home reply (tabs and popups), or null when it could not be had.
    void onUserListLoaded(UserListP userList);

    void onAvatarsUpdated(Avatars avatars);

    void reInitFragments(List<TabMenu> menus);

    // Show the recent chat at this index (-1: none).
    void onChatIndexChanged(int chatIndex);

    // A video match was found: open it.
    void onVideoMatched();

    // Show the first of the user's headlines.
    void showHeadline();
}
