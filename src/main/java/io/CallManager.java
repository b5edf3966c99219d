package io;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.ImageChatActivity;

import app.api.CallApi;
import app.api.ServiceLocator;
import app.rtc.ChannelInfo;
import app.rtc.RtcListener;
import app.rtc.RtcManager;
import executor.ExecutorHolder;
import router.BaseRouter;

/**
 * The call in progress: its dialog (the call as the server knows it: channel and token), the
 * engine (one RtcManager per call, shut down once the call has left its channel) and the call
 * screen that shows it. Engine events arrive on a background thread; they are handled and passed
 * to the screen on the main thread. All other methods are called on the main thread.
 */
public class CallManager implements RtcListener {
    // The engine's app id.
    public static final String APP_ID = "call-engine-app";
    // While in a call, the server hears from it this often; a refused heartbeat ends the call.
    public static final long HEARTBEAT_MS = 30000;

    private static final CallManager instance = new CallManager();

    private RtcManager rtcManager = new RtcManager();
    private AgoraDialog currentDialog;
    private boolean inCall;
    private boolean callActivityShowing;
    private CallActivity screen;
    private Class<? extends Activity> screenClass = ImageChatActivity.class;
    private String channelName;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            if (!inCall) {
                return;
            }
            callApi().writeReportHeart(channelName, new RequestDataCallback<ReportHeart>() {
                @Override
                public void dataCallback(ReportHeart reply) {
                    if (inCall && (reply == null || !reply.isSuccess())) {
                        hangUp();
                    }
                }
            });
            ExecutorHolder.getInstance().mainThread().postDelayed(this, HEARTBEAT_MS);
        }
    };

    public static CallManager getInstance() {
        return instance;
    }

    private static CallApi callApi() {
        return ServiceLocator.getCallApi();
    }

    private static BaseRouter router() {
        return RuntimeData.getInstance().getRouter();
    }

    private static int myUid() {
        User me = RuntimeData.getInstance().getUser();
        return me == null ? 0 : me.getId();
    }

    public AgoraDialog getCurrentDialog() {
        return currentDialog;
    }

    public boolean isCallActivityShowing() {
        return callActivityShowing;
    }

    public boolean isInCall() {
        return inCall;
    }

    public RtcManager getRtcManager() {
        return rtcManager;
    }

    /** Video call on a channel the caller already has (with its token): opens the video call screen. */
    public void startVideoCall(String token, String channel) {
        AgoraDialog dialog = new AgoraDialog();
        dialog.setChannel_name(channel);
        dialog.setToken(token);
        currentDialog = dialog;
        router().openImageChat(channel);
    }

    /** Outgoing video call to user: the server opens the call, then the video call screen joins it. */
    public void videoCall(User user) {
        callApi().queryAgoraDialog(String.valueOf(user.getId()), "video", new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog dialog) {
                if (!dialog.isSuccess()) {
                    router().showToast(dialog.getError_reason());
                    return;
                }
                currentDialog = dialog;
                router().openImageChat(dialog.getChannel_name());
            }
        });
    }

    /** Called by a call screen as it opens: starts the engine and joins channel. */
    public void join(String channel, CallActivity callScreen) {
        screen = callScreen;
        screenClass = callScreen.getClass();
        callActivityShowing = true;
        if (inCall && TextUtils.equals(channel, channelName)) {
            // Back on the call screen of the running call.
            callScreen.onEvent(2, myUid(), "");
            return;
        }
        channelName = channel;
        rtcManager.startWorkerDefault(APP_ID, 0, this);
        ChannelInfo info = new ChannelInfo();
        info.channelName = channel;
        info.uid = myUid();
        if (currentDialog != null && TextUtils.equals(channel, currentDialog.getChannel_name())) {
            info.token = currentDialog.getToken();
        }
        rtcManager.joinChannel(info);
    }

    /** Called by a call screen as it closes; the call itself goes on. */
    public void leaveScreen(CallActivity callScreen) {
        if (screen == callScreen) {
            screen = null;
            callActivityShowing = false;
        }
    }

    public void hangUp() {
        rtcManager.leave();
    }

    /** Shows that a call is still on (if the server says so), with a way back to its screen. */
    public void showCallDialog(final AgoraDialog dialog) {
        currentDialog = dialog;
        callApi().getCallStatus(String.valueOf(myUid()), dialog.getChannel_name(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol reply) {
                Activity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!reply.isSuccess()) {
                    dialog.setClose(true);
                    return;
                }
                if (activity == null || callActivityShowing) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.call_in_progress)
                        .setPositiveButton(R.string.call_return, (d, which) ->
                                router().openPageWithParam(screenClass, dialog.getChannel_name()))
                        .setNegativeButton(R.string.call_hang_up, (d, which) -> hangUp())
                        .show();
            }
        });
    }

    /** The recharge asked for during a call was turned down: the call can't go on. */
    public void onRechargeCancel() {
        if (inCall) {
            hangUp();
        }
    }

    @Override
    public void onEvent(final int event, final int uid, final String message) {
        ExecutorHolder.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                handleEvent(event, uid, message);
            }
        });
    }

    private void handleEvent(int event, int uid, String message) {
        if (event == 2) {
            inCall = true;
            heartbeat.run();
        } else if (event == 35) {
            // Left the channel: the server closes the call and the engine is shut down.
            inCall = false;
            if (currentDialog != null) {
                currentDialog.setClose(true);
            }
            callApi().fetchClose(String.valueOf(myUid()), channelName, new RequestDataCallback<Close>());
            release();
        }
        if (screen != null) {
            screen.onEvent(event, uid, message);
        }
    }

    /** Shuts the engine down; the next call starts a new one. */
    public void release() {
        RtcManager old = rtcManager;
        rtcManager = new RtcManager();
        inCall = false;
        if (old.worker != null) {
            old.worker.exit();
        }
    }
}
