package io;

import com.app.model.protocol.bean.AgoraDialog;

/**
 * Call state as the router sees it. Until a call starts there is no call dialog and no call.
 */
public class CallManager {
    private static final CallManager instance = new CallManager();

    private AgoraDialog currentDialog;
    private boolean inCall;
    private boolean callActivityShowing;

    public static CallManager getInstance() {
        return instance;
    }

    public AgoraDialog getCurrentDialog() {
        return currentDialog;
    }

    public boolean isCallActivityShowing() {
        return callActivityShowing;
    }

    public void showCallDialog(AgoraDialog dialog) {
        currentDialog = dialog;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void onRechargeCancel() {
        // No call is waiting on the recharge yet, so there is nothing to resume.
    }
}
