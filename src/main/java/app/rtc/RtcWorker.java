/*
 * Owns the RTC engine on a dedicated looper thread and moves most engine calls onto it. Most
 * public methods first call postIfNotWorker: on any other thread, it posts a message that
 * RtcHandler turns back into the same call on this thread, then returns. The engine work therefore
 * runs only when the method is re-entered on the worker thread. run() creates the handler and
 * engine before setting ready, which waitReady polls, and exit tears both down and ends the loop.
 * joined, channelInfo and retryCount track the current call.
 */
package app.rtc;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.app.util.FileUtil;
import com.app.util.MLog;

import io.agora.rtc.RtcEngine;

public class RtcWorker extends Thread {

    public static String TAG = RtcWorker.class.getName();
    public final Context context;
    public RtcEngine engine;
    public String appId = null;
    public ChannelInfo channelInfo = null;
    public RtcHandler handler;
    /**
     * Volatile because waitReady polls it from another thread.
     */
    public volatile boolean ready;
    public RtcEventHandler eventHandler = null;
    /**
     * Set when a join or switch request is accepted, not on the engine's join callback; cleared
     * only when leaveChannel succeeds.
     */
    public boolean joined = false;
    /**
     * Counts accepted join requests since the last join callback or leave; see retryJoin.
     */
    public int retryCount = 0;
    public int channelProfile = 0;

    public RtcWorker(Context context, String appId, int channelProfile, int videoQualityLevel,
            RtcListener listener) {
        this.context = context;
        this.appId = appId;
        this.channelProfile = channelProfile;
        eventHandler = new RtcEventHandler(listener, this);
    }

    public RtcWorker(Context context, String appId, int channelProfile, RtcListener listener) {
        this(context, appId, channelProfile, 1, listener);
    }

    public int getMaxBitrate() {
        return -1;
    }

    public void setVideoQualityLevel(int level) {

    }

    public void setListener(RtcListener listener) {
        eventHandler.setListener(listener);
    }

    public synchronized void leaveChannel() {
        // Reset before the thread check, so it happens on the calling thread as well as on the
        // worker thread.
        retryCount = 0;

        if (!postIfNotWorker(8209, -1, null)) {
            return;
        }

        stopLastmileTest();

        if (engine != null) {
            int ret = engine.leaveChannel();
            if (ret == 0)
                joined = false;
            reportError(ret);
        }

        // channelInfo is dropped even if the engine refused to leave, so a later joinChannel for
        // the same name is not skipped.
        channelInfo = null;
        MLog.d(TAG, "leaveChannel ");
    }

    public void switchChannel(ChannelInfo channelInfo) {
        if (!postIfNotWorker(8213, -1, channelInfo)) {
            return;
        }

        // Unlike joinChannel, there is no same-channel check, no encryption setup and no retry
        // counting. Event 1 goes out before the engine is created, so the listener receives it
        // even when init fails.
        eventHandler.notifyAsync(1, channelInfo.uid, "");

        initEngine();
        if (engine == null) {
            MLog.e(TAG, "switchChannel :rtc init error ,null");
            return;
        }
        int ret = engine.switchChannel(channelInfo.token, channelInfo.channelName);
        if (ret == 0) {
            this.channelInfo = channelInfo;
            joined = true;
        }
        reportError(ret);
        MLog.i(TAG, "switchChannel " + channelInfo.channelName + " " + channelInfo.uid);
    }

    /**
     * Unlike most methods here, this runs on the calling thread and does nothing before the engine
     * exists.
     */
    public void setEncryption(String key, boolean enable) {
        // An empty secret turns encryption off.
        if (engine != null)
            reportError(engine.setEncryptionSecret(enable ? key : ""));
    }

    public synchronized void muteLocalAudio(boolean muted) {
        if (!postIfNotWorker(8226, -1, new Boolean(muted))) {
            return;
        }

        initEngine();

        if (engine != null) {
            int ret = engine.muteLocalAudioStream(muted);
            // The recorded mute flag, read by isMuted and RtcEventHandler, and event 28 ("1" or
            // "0") follow only a successful call; a failure only reports the error.
            if (ret == 0) {
                if (channelInfo != null)
                    channelInfo.muted = muted;

                if (eventHandler != null)
                    eventHandler.notifyAsync(28, -1, muted ? "1" : "0");

            } else {
                reportError(ret);
            }
        }
    }

    public void muteRemoteVideo(int uid, boolean muted) {

    }

    public synchronized void muteRemoteAudio(int uid, boolean muted) {
        if (!postIfNotWorker(8227, uid, new Boolean(muted))) {
            return;
        }

        initEngine();

        if (engine != null) {
            MLog.i("本地静音:" + muted);
            int ret = engine.muteRemoteAudioStream(uid, muted);
            reportError(ret);
        }
    }

    public synchronized void joinChannel(ChannelInfo channelInfo) {
        if (!postIfNotWorker(8208, -1, channelInfo)) {
            return;
        }

        // A repeat join for the channel already joined is dropped. A different name, or the same
        // name after a leave or a refused request, goes ahead.
        if (this.channelInfo != null) {
            if (this.channelInfo.channelName.equals(channelInfo.channelName) && joined) {
                return;
            }
        }

        stopLastmileTest();

        eventHandler.notifyAsync(1, channelInfo.uid, "");

        initEngine();

        if (engine == null) {
            MLog.e(TAG, "joinChannel :rtc init error ,null");
            return;
        }
        // Encryption is applied before joining, on the worker thread, from the channel's own key
        // and flag.
        setEncryption(channelInfo.encryptionKey, channelInfo.encryptionEnabled);

        int ret = engine.joinChannel(channelInfo.token, channelInfo.channelName, "OpenVCall",
                channelInfo.uid);
        // Return 0 only means the request was accepted: joined is set now, and the engine's join
        // callback later resets retryCount.
        if (ret == 0) {
            this.channelInfo = channelInfo;
            joined = true;

            retryJoin();
        }
        reportError(ret);
        MLog.i(TAG, "joinChannel " + channelInfo.channelName + " " + channelInfo.uid);
    }

    /**
     * Returns true on this thread so the caller carries on; otherwise it queues the call and
     * returns false so the caller stops. handler is created in run(), so this must not be reached
     * before the worker is ready.
     */
    public boolean postIfNotWorker(int event, int arg1, Object data) {
        if (Thread.currentThread() != this) {
            MLog.w(TAG, "worker thread asynchronously ");
            Message msg = buildMessage(event, arg1, data);
            handler.sendMessage(msg);
            return false;
        }
        return true;
    }

    public final Message buildMessage(int event, int arg1, Object data) {
        Message msg = handler.obtainMessage();
        msg.obj = data;
        msg.arg1 = arg1;
        msg.what = event;
        return msg;
    }

    /**
     * Creates the engine once; later calls return true at once. A failed create leaves engine null
     * and sends event -1 with the exception message, so every later call tries again. The previous
     * log file is deleted first, and settings are applied only after a successful create.
     */
    public boolean initEngine() {
        if (engine == null) {
            String sdkPath = FileUtil.getCachePath() + "/agorasdk.log";
            try {
                MLog.i("agora appid", appId + " " + context + " "
                        + eventHandler);
                FileUtil.deleteFile(sdkPath);
                engine = RtcEngine.create(context, appId, eventHandler);

            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(e.getMessage());
                if (eventHandler != null) {
                    eventHandler.notifyAsync(-1, -1, e.getMessage());
                }

                return false;
            }
            configEngine();
            engine.setLogFile(sdkPath);
            engine.setParameters("{\"rtc.connection_timeout_period\":20000}");
            engine.enableWebSdkInteroperability(true);
        }
        return true;
    }

    public final synchronized void stopLastmileTest() {
        if (!postIfNotWorker(4114, -1, null)) {
            return;
        }
        if (engine != null)
            engine.disableLastmileTest();
    }

    /**
     * Polls every 20 ms with no timeout and swallows interrupts, so it returns only after run()
     * sets ready.
     */
    public final void waitReady() {
        while (!ready) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            MLog.d(TAG, "wait for " + RtcWorker.class.getSimpleName());
        }
    }

    public void exit() {
        if (!postIfNotWorker(4112, -1, null)) {
            return;
        }

        // Runs on the worker thread. After the releases, queued messages are dropped by RtcHandler
        // and queued events reach no listener; quitting the looper lets run() return.
        ready = false;

        MLog.d(TAG, "exit() > start");

        RtcEngine.destroy();

        handler.release();

        eventHandler.release();

        Looper.myLooper().quit();

        handler = null;
        eventHandler = null;
        MLog.d(TAG, "exit() > end");
    }

    /**
     * Called by initEngine right after a successful create, before the log file and parameters are
     * set.
     */
    public void configEngine() {

        engine.setAudioProfile(4, 0);
        engine.setChannelProfile(0);
    }

    /**
     * False when no channel is set; otherwise the flag recorded by muteLocalAudio.
     */
    public boolean isMuted() {
        if (channelInfo == null) {
            return false;
        } else {
            return channelInfo.muted;
        }
    }

    @Override
    public void run() {
        MLog.i(TAG, "start to run");
        // The looper must exist before the handler binds to it. ready is set only after handler
        // and engine setup, which releases waitReady even if initEngine failed; later calls retry
        // the init. Looper.loop blocks until exit quits it.
        Looper.prepare();

        handler = createHandler();
        initEngine();
        ready = true;

        Looper.loop();
        MLog.i(TAG, "run end");
    }

    public RtcHandler createHandler() {
        return new RtcHandler(this);
    }

    public synchronized void setSpeakerphone(boolean enabled) {
        if (!postIfNotWorker(8212, -1, new Boolean(enabled))) {
            return;
        }

        initEngine();

        if (engine != null) {
            int ret = engine.setEnableSpeakerphone(enabled);
            if (ret == 0) {
                // speakerOn is recorded only on success and only when a channel is set.
                if (channelInfo != null)
                    channelInfo.speakerOn = enabled;
            }
            reportError(ret);
        }
    }

    public final synchronized void startLastmileTest() {
        if (!postIfNotWorker(4113, -1, null)) {
            return;
        }
        initEngine();
        if (engine != null) {
            engine.enableLastmileTest();
        }
    }

    public boolean isJoined() {
        return joined;
    }

    public final void retryJoin() {
        // Called after each accepted join, it counts 1, 2, 3. On the fourth accepted join with no
        // join callback or leave in between, it resets to 0 and sends event 31.
        if (retryCount < 3) {
            retryCount = retryCount + 1;
        } else {
            retryCount = 0;
            eventHandler.notifyAsync(31, -1, "try 3 times");
        }
    }

    public synchronized void setPublishEnabled(boolean publish) {
    }

    // -- report error --

    public final void reportError(int errorCode) {
        // Only negative return codes count as errors and become event 15 with the code as message;
        // 0 and positive values pass silently.
        if (errorCode < 0) {
            eventHandler.notifyAsync(15, -1, String.valueOf(errorCode));
        }
    }

}
