package io;

/**
 * Whether the microphone and camera are free for recording, shooting or a new call: not while a
 * call holds them.
 */
public class AppConfig2 {
    private static final AppConfig2 instance = new AppConfig2();

    public static AppConfig2 getInstance() {
        return instance;
    }

    public boolean isRestricted() {
        return CallManager.getInstance().isInCall();
    }
}
