package nt;

import com.app.model.protocol.bean.User;

/**
 * What the home tab's list pages report to the tab: their scroll state and a tapped user.
 */
public interface NearbyListener {
    // RecyclerView scroll state; 0 = idle.
    void onScrollStateChanged(int state);

    void onUserClick(User user);
}
