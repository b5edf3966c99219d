/*
 * Turns engine callbacks into numeric events for one RtcListener, keeping join, mute, reconnect
 * and link-quality state between callbacks. Almost every callback goes through notifyAsync, which
 * queues the listener call on the shared executor and runs it under this handler's lock. So
 * listener calls in this class never overlap with each other, with setListener or with release.
 * Some callbacks also drive the owning RtcWorker: they make it leave the channel, stop the
 * lastmile test or reset its retry count. Counters such as badLocalQualityCount rise on
 * consecutive poor reports and reset on a good one, so only sustained trouble produces an event.
 */
package app.rtc;

import com.app.util.MLog;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Timer;
import java.util.TimerTask;

import executor.ExecutorHolder;

public class RtcEventHandler extends IRtcEngineEventHandler {

    public String TAG = RtcEventHandler.class.getName();

    public RtcListener listener = null;
    /**
     * Set on a state 4 report and cleared on state 3; only a state 3 that follows a state 4
     * produces event 12.
     */
    public boolean reconnecting = false;
    /**
     * The pending reconnect countdown; reconnectTimer and reconnectTask are both null when none is
     * running, set by startReconnectTimer and cleared by cancelReconnectTimer.
     */
    public Timer reconnectTimer = null;
    public TimerTask reconnectTask = null;
    public RtcWorker worker = null;
    /**
     * Consecutive onRtcStats reports below 5 kbps sent (uplink) or received (downlink); two in a
     * row trigger event 26 or 27.
     */
    public int badUplinkCount = 0;
    public int badDownlinkCount = 0;
    /**
     * Mirrors the last onUserMuteAudio flag; while true, onRemoteAudioStats sends nothing.
     */
    public boolean remoteAudioMuted = false;
    /**
     * True from onUserJoined until the next join success or leave; gates onRemoteAudioStats and
     * onRtcStats.
     */
    public boolean userJoined = false;
    /**
     * Consecutive poor-uplink reports for the local user (uid 0) and the remote side, reset by a
     * report with no poor value; see onNetworkQuality.
     */
    public int badLocalQualityCount = 0;
    /**
     * Consecutive local video reports far below the worker's maximum bitrate; the sixth in a row
     * lowers the quality level.
     */
    public int badVideoBitrateCount = 0;
    public int badRemoteQualityCount = 0;
    /**
     * Wall-clock ms of the last "bad" event 38, limiting those to one per 2000 ms.
     */
    public long lastQualityReportTime = 0;

    public RtcEventHandler(RtcListener listener, RtcWorker worker) {
        this.listener = listener;
        this.worker = worker;
    }

    public void setListener(RtcListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    /**
     * Delivers an event on the calling thread (async false) or on the shared executor. Both paths
     * hold this handler's lock and recheck listener, so a release between the unlocked early check
     * and the call drops the event instead of calling a null listener.
     */
    public  void  dispatchEvent(final int event, final  int uid, final  String message, boolean async){
        if (listener == null) {
            return;
        }

        if (!async) {
            synchronized (this) {
                if (listener != null) {
                    listener.onEvent(event, uid, message);
                }
            }
        }else{
            ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (RtcEventHandler.this) {
                        if (listener != null) {
                            listener.onEvent(event, uid, message);
                        }
                    }
                }
            });

        }
    }

    /**
     * Same as dispatchEvent with async true: returns at once, and the listener is called later via
     * the shared executor under this handler's lock.
     */
    public void notifyAsync(final int event, final int uid, final String message) {
        if (listener == null) {
            return;
        }
        ExecutorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (RtcEventHandler.this) {
                    if (listener != null) {
                        listener.onEvent(event, uid, message);
                    }
                }
            }
        });
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        // Routes 0, 2 and 5 become event 7, route 3 becomes 9 and route 1 becomes 8; any other
        // value keeps the default 10. For example, routing 3 sends event 9 with uid -1.
        int event = 10;
        switch (routing) {
            case 0:
            case 2:
            case 5: {
                event = 7;
            }
            break;
            case 3: {
                event = 9;
            }
            break;
            case 1: {
                event = 8;
            }
            break;
        }

        notifyAsync(event, -1, "");
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
        MLog.w("onClientRoleChanged oldRole:" + oldRole + " newRole:"
                + newRole);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {

        MLog.i(TAG, "state:" + state + " reason:" + reason);

        // -1 means no event: states 1 and 2, and any unlisted state, are only logged.
        int event = -1;
        switch (state) {
            case 1:
            case 2: {
            }
            break;
            case 3: {
                // Event 12 is sent only when recovering after a state 4 report, so a first connect
                // sends nothing; either way the countdown stops.
                if (reconnecting) {
                    event = 12;
                }
                reconnecting = false;
                cancelReconnectTimer();
            }
            break;
            case 4: {
                // Each state 4 report restarts the 5 s countdown; if no state 3 or 5 cancels it,
                // event 13 fires from the timer's thread.
                reconnecting = true;
                startReconnectTimer();
            }
            break;
            case 5: {
                // State 5 sends event 14 and makes the worker leave. If this is not the worker
                // thread, leaveChannel posts itself to that thread.
                event = 14;
                cancelReconnectTimer();
                if (worker != null)
                    worker.leaveChannel();
            }
            break;
        }

        if (event > -1)
            notifyAsync(event, -1, "");
    }

    /**
     * Does nothing when no countdown is pending. Cancelling a Timer ends its background thread, so
     * startReconnectTimer always builds a fresh one.
     */
    public final void cancelReconnectTimer() {
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }

        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    @Override
    public void onError(int err) {
        MLog.r("Agora onError:" + err);
        // Error 18 is forwarded as event 35, the same event onLeaveChannel sends; every other code
        // becomes event -1 with the code as the message.
        if (err == 18) {
            notifyAsync(35, -1, "" + err);
        } else {
            notifyAsync(-1, -1, "" + err);
        }
    }


    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        notifyAsync(20, uid, elapsed + "");
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        MLog.e("live onFirstRemoteVideoDecoded", uid + "");
        notifyAsync(50, uid, "视频第一帧解码成功");
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        // The message carries the frame size as width:height, for example "640:480".
        notifyAsync(21, uid, width + ":" + height);
    }

    @Override
    public void onJoinChannelSuccess(String channelName, int uid, int elapsed) {
        // A new join starts with clean remote state: the remote user counts as absent and unmuted
        // until onUserJoined and onUserMuteAudio say otherwise, and the worker's join retry count
        // restarts at 0.
        remoteAudioMuted = false;
        userJoined = false;
        if (worker != null)
            worker.retryCount = 0;
        badLocalQualityCount = 0;
        badRemoteQualityCount = 0;
        notifyAsync(2, uid, elapsed + "");
    }

    @Override
    public void onLastmileQuality(int quality) {
        MLog.i("onLastmileQuality:" + quality);

        // Quality 0 is ignored and leaves the test running. The first nonzero result stops the
        // test and is sent as event 32 when above 3, otherwise as event 25; for example, quality 4
        // gives event 32 with message "4".
        if (quality != 0) {
            if (worker != null)
                worker.stopLastmileTest();

            if (quality > 3) {
                notifyAsync(32, -1, String.valueOf(quality));
            } else {
                notifyAsync(25, -1, String.valueOf(quality));
            }
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        MLog.i("离开频道");

        remoteAudioMuted = false;
        userJoined = false;
        // The message is the session's totalDuration from the leave stats.
        notifyAsync(35, -1, "" + stats.totalDuration);
    }

    @Override
    public void onLocalAudioStateChanged(int state, int error) {
        super.onLocalAudioStateChanged(state, error);
        MLog.w("onLocalAudioStateChanged state:" + state + " error:" + error);
    }

    @Override
    public void onLocalVideoStateChanged(int state, int errorCode) {

        // stateText is only logged. State 3 sends event 37 and state 1 sends event 36, each with
        // the error code as message; other states send nothing.
        String stateText = "";

        switch (state) {
            case 0: {
                stateText = "默认状态";
            }
            break;
            case 1: {
                stateText = "启动成功";
            }
            break;
            case 2: {
                stateText = "首帧编码成功";
            }
            break;
            case 3: {
                stateText = "启动失败";
            }
            break;
        }

        MLog.r("相机状态:" + stateText + " error:" + errorCode);

        if (state == 3) {
            notifyAsync(37, -1, errorCode + "");
        } else if (state == 1) {
            notifyAsync(36, -1, errorCode + "");
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        MLog.i("local", "bad:" + badVideoBitrateCount + " fps:" + stats.sentFrameRate + " bitrate:" + stats.sentBitrate);

        // Acts only when the worker reports a positive maximum. A report counts as bad when it
        // sends less than two thirds of that maximum: with max 900 and sentBitrate 500, the gap of
        // 400 exceeds 300. The sixth bad report in a row resets the count and sets the quality
        // level to 0.
        int max = worker.getMaxBitrate();
        if (max > 0) {
            if (max - stats.sentBitrate > max / 3) {
                badVideoBitrateCount++;
            } else {
                badVideoBitrateCount = 0;
            }

            if (badVideoBitrateCount > 5) {
                badVideoBitrateCount = 0;
                MLog.i("切换视频质量");
                if (worker != null)
                    worker.setVideoQualityLevel(0);
            }
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

        MLog.i("onNetworkQuality", "uid:" + uid + " send:" + txQuality + "  receive:" + rxQuality);
        // Only values 4 to 6 count as poor, and uid 0 is treated as the local side, any other uid
        // as the remote side. A poor uplink bumps that side's counter, a poor downlink only logs
        // and keeps it, and any other report resets it.
        if (txQuality > 3 && txQuality < 7) {
            if (uid == 0) {
                badLocalQualityCount++;
                MLog.r("本地上行网络差:" + badLocalQualityCount);
            } else {
                badRemoteQualityCount++;
                MLog.r("对方上行网络差:" + badRemoteQualityCount);
            }

        } else if (rxQuality > 3 && rxQuality < 7) {
            if (uid == 0) {
                MLog.r("本地下行网络差:" + badLocalQualityCount);
            } else {
                MLog.r("对方下行网络差:" + badRemoteQualityCount);
            }
        } else {
            if (uid == 0) {
                badLocalQualityCount = 0;
            } else {
                badRemoteQualityCount = 0;
            }
        }

        MLog.i("onNetworkQuality", "remote:" + badRemoteQualityCount + " local:" + badLocalQualityCount);

        // A "bad" event goes out only when the counter for this uid's side has passed 2 and more
        // than 2000 ms have passed since the last one. Three local reports with send quality 5
        // give counts 1, 2 and 3, and the third sends "bad". While both counters are at most 2,
        // every report sends "ok"; while only the other side's counter is high, nothing is sent.
        if (badRemoteQualityCount > 2 || badLocalQualityCount > 2) {
            if (uid == 0 && badLocalQualityCount > 2 || uid > 0 && badRemoteQualityCount > 2) {
                long now = System.currentTimeMillis();
                if (now - lastQualityReportTime > 2000) {
                    lastQualityReportTime = now;
                    notifyAsync(38, uid, "bad");
                }
            }
        } else {
            notifyAsync(38, uid, "ok");
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        MLog.r("重新加入频道成功：uid" + "->" + uid);
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        MLog.r("onRemoteAudioStateChanged uid:" + uid + " state:" + state
                + ": reason:" + reason + " ms:" + elapsed);
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        // Nothing is sent while the remote side has muted its audio or before onUserJoined.
        if (remoteAudioMuted)
            return;

        if (!userJoined)
            return;

        // Quality 0 stays event 0, 1 to 3 become event 16, 4 becomes 17 and anything higher 18.
        // The message holds the transport delay and the loss rate separated by two spaces, for
        // example "120  3".
        int event = 0;
        if (stats.quality != 0) {
            if (stats.quality < 4) {
                event = 16;
            } else if (stats.quality == 4) {
                event = 17;
            } else {
                event = 18;
            }
        }


        notifyAsync(event, -1, stats.networkTransportDelay + "  " + stats.audioLossRate);
    }

    // 远端视频状态变化
    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);

        MLog.w("onRemoteVideoStateChanged uid:" + uid + " state:" + state
                + ": reason:" + reason + " ms:" + elapsed);

        // Only states 0 and 2 reach the listener, as events 40 and 39 with the reason as message;
        // every other state is only logged with its text.
        String stateText = "";
        switch (state) {
            case 0: {
                stateText = "对方关闭了视频";
                notifyAsync(40, uid, reason + "");
            }
            break;
            case 1: { // 对方启动了视频
                stateText = "对方开启了视频";
            }
            break;
            case 2: {
                stateText = "开始播放对方视频";
                notifyAsync(39, uid, reason + "");
            }
            break;
            case 3: {
                stateText = "远端视频流卡顿";
            }
            break;
            default:
                stateText = "远端视频流播放失败";
                break;
        }

        MLog.r(stateText + ";reason:" + reason + " ms:"
                + elapsed);
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        MLog.i("rtc_debug", "AgoraHandler receive:" + stats.rxKBitRate + " send:" + stats.txKBitRate + " delay:" + stats.lastmileDelay);

        // Stats are checked only after the remote user has joined.
        if (!userJoined)
            return;

        // Every report with a lastmile delay above 500 sets the video quality level to 0 again.
        if (stats.lastmileDelay > 500) {
            worker.setVideoQualityLevel(0);
        }

        if (stats.txKBitRate < 5) {
            badUplinkCount++;
        } else {
            badUplinkCount = 0;
        }

        if (stats.rxKBitRate < 5) {
            badDownlinkCount++;
        } else {
            badDownlinkCount = 0;
        }

        // Two or more consecutive reports under 5 kbps send the event on each further low report.
        // Uplink (26) takes precedence over downlink (27): while the uplink is bad, event 26 is
        // held back if the worker reports local mute, and the downlink is not checked at all.
        if (badUplinkCount > 1) {
            if(!worker.isMuted())
            notifyAsync(26, -1, "");
        } else if (badDownlinkCount > 1) {
            notifyAsync(27, -1, "");
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        MLog.i("rtc_debug", "对方加入:" + uid + " elapsed:" + elapsed);
        // Turns on the remote-audio and stats checks above.
        userJoined = true;
        notifyAsync(3, uid, "");
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        if (muted) {
            notifyAsync(5, uid, "");
        } else {
            notifyAsync(6, uid, "");
        }
        // Updated after the event is queued; onRemoteAudioStats reads it to skip muted periods.
        remoteAudioMuted = muted;
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        if (muted) {
            notifyAsync(22, uid, "");
        } else {
            notifyAsync(23, uid, "");
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        MLog.r("rtc_debug", "onUserOffline uid:" + uid + " reason:" + reason);

        // Only reasons up to 1 end the call: the worker leaves and event 4 carries the reason.
        // Higher reasons are only logged.
        if (reason > 1)
            return;

        if (worker != null)
            worker.leaveChannel();
        notifyAsync(4, uid, String.valueOf(reason));


    }

    @Override
    public void onWarning(int warn) {
        MLog.w(TAG, "onWarning " + warn);
        // Every warning is sent as event 29; warnings 104, 106 and 107 also send event 30.
        notifyAsync(29, -1, String.valueOf(warn));
        switch (warn) {
            case 104:
                notifyAsync(30, -1, "" + warn);
                break;
            case 106:
                notifyAsync(30, -1, "" + warn);
                break;
            case 107:
                notifyAsync(30, -1, "" + warn);
        }
    }

    /**
     * Taking the lock waits for any listener call in progress. Afterwards, queued events find a
     * null listener and are dropped, and the callbacks skip their worker calls where they check
     * for null.
     */
    public void release() {
        synchronized (this) {
            cancelReconnectTimer();
            listener = null;
            worker = null;
        }
    }

    /**
     * A TimerTask can be scheduled only once, so a running countdown is cancelled first and a new
     * timer and task are created: a repeated report starts the 5 s again.
     */
    public final void startReconnectTimer() {
        cancelReconnectTimer();
        reconnectTimer = new Timer();
        reconnectTask = new TimerTask() {
            public void run() {
                notifyAsync(13, -1, "");
            }
        };

        reconnectTimer.schedule(reconnectTask, 5000);
    }
}
