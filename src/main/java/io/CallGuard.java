package io;

/**
 * Whether the microphone and camera are free for recording, shooting or a new call: not while a
 * call holds them.
 */
public class CallGuard {
    private static final CallGuard instance = new CallGuard();

    public static CallGuard getInstance() {
        return instance;
    }

    public boolean isRestricted() {
        return CallManager.getInstance().isInCall();
    }
}
