/*
 * Runs RtcWorker requests on the worker thread: each message posted by postIfNotWorker is turned
 * back into the matching worker call, which now passes its thread check and does the work.
 */
package app.rtc;

import android.os.Handler;
import android.os.Message;

import com.app.util.MLog;

public class RtcHandler extends Handler {

    public RtcWorker owner = null;

    public RtcHandler(RtcWorker owner) {
        this.owner = owner;

    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local so a release from another thread cannot null the owner between
        // the check and the call; after release, remaining messages are logged and dropped.
        RtcWorker owner = this.owner;
        if (owner == null) {
            MLog.w("handler is already released! " + msg.what);
            return;
        }

        // message codes posted by RtcWorker when called off the worker thread
        switch (msg.what) {
            // obj carries a ChannelInfo for join and switch and a Boolean for the speaker and mute
            // codes, and arg1 carries the uid for remote mutes; unknown codes are ignored.
            case 8208:
                owner.joinChannel((ChannelInfo) msg.obj);
                break;
            case 4112:
                owner.exit();
                break;
            case 8213:
                owner.switchChannel((ChannelInfo) msg.obj);
                break;
            case 8209:
                owner.leaveChannel();
                break;
            case 4114:
                owner.stopLastmileTest();
                break;
            case 4113:
                owner.startLastmileTest();
                break;
            case 8212:
                owner.setSpeakerphone((Boolean) msg.obj);
                break;
            case 8226:
                owner.muteLocalAudio((Boolean) msg.obj);
                break;
            case 8227:
                owner.muteRemoteAudio(msg.arg1, (Boolean) msg.obj);
                break;
            case 8228:
                owner.muteRemoteVideo(msg.arg1, (Boolean) msg.obj);
                break;
        }
    }

    public void release() {
        owner = null;
    }
}
