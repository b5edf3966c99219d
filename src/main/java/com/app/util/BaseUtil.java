package com.app.util;

import com.bravatro.assemble.R;

/**
 * Helpers shared by the list screens.
 */
public class BaseUtil {

    /**
     * Placeholder avatar by sex: 1 is male, anything else female.
     */
    public static int getDefaultAvatar(int sex) {
        if (sex == 1) {
            return R.drawable.icon_default_avatar_man;
        }
        return R.drawable.icon_default_avatar_woman;
    }
}
