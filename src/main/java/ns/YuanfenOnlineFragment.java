/*
 * A NearbyPersonFragment that differs only in its fallback style: each constructor passes straight
 * to the parent, and getDefaultStyle applies only when no tab menu is given.
 */
package ns;

import com.app.model.protocol.bean.TabMenu;

import fs.FragmentLifecycleListener;
import mc.NearbyPersonFragment;
import nt.NearbyListener;

/**
 * "缘分在线": the home list page of recommended users online (style "recommend" by default).
 */
public class YuanfenOnlineFragment extends NearbyPersonFragment {

    public YuanfenOnlineFragment() {
    }

    public YuanfenOnlineFragment(NearbyListener listener) {
        super(listener);
    }

    public YuanfenOnlineFragment(TabMenu tabMenu, FragmentLifecycleListener lifecycleListener, NearbyListener listener) {
        super(tabMenu, lifecycleListener, listener);
    }

    @Override
    protected String getDefaultStyle() {
        return "recommend";
    }
}
