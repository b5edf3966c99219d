/*
 * Static hooks that receive an ActionView (dispatchXp also a User, dispatchIh also an int) and
 * return at once without calling it, so any dispatch leaves the view untouched.
 */
package app.api;

import com.app.model.protocol.bean.User;

// Default handlers for ActionView; each one intentionally does nothing.
public final class ActionDispatcher {

    public static void dispatchLs(ActionView actionView) {
    }

    public static void dispatchGu(ActionView actionView) {
    }

    public static void dispatchXp(ActionView actionView, User user) {
    }

    public static void dispatchLo(ActionView actionView) {
    }

    public static void dispatchIh(ActionView actionView, int userSettingS) {
    }

    public static void dispatchWf(ActionView actionView) {
    }

    public static void dispatchQk(ActionView actionView) {
    }

    public static void dispatchTv(ActionView actionView) {
    }
}
