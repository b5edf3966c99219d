/*
 * Facade that owns at most one RtcWorker and forwards calls to it. startWorker must come first:
 * until then every forwarding method returns without effect, setListener and isJoined return
 * false, and getSdkVersion returns "not init".
 */
package app.rtc;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import io.agora.rtc.RtcEngine;

public class RtcManager {

    public String TAG = RtcManager.class.getName();
    public RtcWorker worker = null;

    public String getSdkVersion() {
        if (worker == null) {
            return "not init";
        }
        return RtcEngine.getSdkVersion();
    }

    public void setSpeakerphone(boolean enable) {
        if (worker == null) {
            return;
        }
        worker.setSpeakerphone(enable);
    }

    public boolean setListener(RtcListener listener) {
        if (worker == null) {
            MLog.w(TAG, "not init");
            return false;
        }
        worker.setListener(listener);
        return true;
    }

    public boolean isJoined() {

        if (worker == null) {
            return false;
        }

        return worker.isJoined();
    }

    public void setMuteLocal(boolean mute) {
        if (worker == null) {
            return;
        }
        worker.muteLocalAudio(mute);
    }

    /**
     * Runs under the manager's lock, so two callers cannot create two workers. The first call
     * starts the thread and blocks until its looper and engine are set up, so later calls can post
     * to the worker's handler. Later calls keep the existing worker and only replace the listener
     * and quality level, ignoring appId and profile.
     */
    public void startWorker(String appId, int profile, int videoQualityLevel, RtcListener listener) {
        synchronized (this) {
            if (worker == null) {
                worker = createWorker(appId, profile, videoQualityLevel, listener);
                worker.start();
                worker.waitReady();
            } else {
                worker.setListener(listener);
                worker.setVideoQualityLevel(videoQualityLevel);
            }
        }
    }

    public void leave() {
        if (worker == null) {
            return;
        }
        worker.leaveChannel();
    }

    public void setEncryption(String key, boolean enable) {
        if (worker == null) {
            return;
        }
        worker.setEncryption(key, enable);
    }

    public void startWorkerDefault(String appId, int profile, RtcListener listener) {
        // Uses video quality level 1.
        startWorker(appId, profile, 1, listener);
    }

    public void setPublishEnabled(boolean publish) {
        if (worker == null) {
            return;
        }
        worker.setPublishEnabled(publish);
    }

    public void joinChannel(ChannelInfo channelInfo) {
        if (worker == null) {
            return;
        }
        worker.joinChannel(channelInfo);
    }

    /**
     * Uses the context from RuntimeData; the worker builds its RtcEventHandler around this
     * listener in its constructor.
     */
    public RtcWorker createWorker(String appId, int profile, int videoQualityLevel, RtcListener listener) {
        return new RtcWorker(
                RuntimeData.getInstance().getContext(), appId, profile, videoQualityLevel, listener);
    }

}
