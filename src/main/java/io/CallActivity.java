/*
 * Joins the call channel named by the page param through CallManager, then mirrors the engine
 * events that CallManager forwards on the main thread onto the state text and the two button
 * labels. The muted and speakerOn fields change only when the engine reports back, so each button
 * asks for the opposite of the last reported state.
 */
package io;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.bravatro.assemble.R;

import app.rtc.RtcListener;

/**
 * A call screen, opened with the channel name as its param: joins the call through CallManager and
 * shows its state (events arrive on the main thread), with mute, speaker and hang-up buttons.
 */
public class CallActivity extends CoreActivity implements RtcListener {
    private TextView state;
    private Button mute;
    private Button speaker;
    private boolean muted;
    private boolean speakerOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        state = findViewById(R.id.tv_call_state);
        mute = findViewById(R.id.btn_call_mute);
        speaker = findViewById(R.id.btn_call_speaker);
        mute.setOnClickListener(v -> CallManager.getInstance().getRtcManager().setMuteLocal(!muted));
        speaker.setOnClickListener(v -> CallManager.getInstance().getRtcManager().setSpeakerphone(!speakerOn));
        findViewById(R.id.btn_call_hang_up).setOnClickListener(v -> {
            CallManager.getInstance().hangUp();
            // hangUp only asks the engine to leave; if CallManager still reports a call, the
            // screen stays until event 35 arrives and finishes it.
            if (!CallManager.getInstance().isInCall()) {
                finish();
            }
        });
        // If this channel's call is already running, CallManager replays event 2 to this screen
        // instead of joining again.
        CallManager.getInstance().join(getParamStr(), this);
    }

    @Override
    public void onEvent(int event, int uid, String message) {
        switch (event) {
            case 1:
                state.setText(R.string.call_connecting);
                break;
            case 2:
                state.setText(R.string.call_waiting);
                break;
            case 3:
            case 6:
                state.setText(R.string.call_talking);
                break;
            case 4:
                showToast(getString(R.string.call_peer_left));
                break;
            case 5:
                state.setText(R.string.call_peer_muted);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                // Events 7 to 10 all land here; only 9 turns speakerOn true, so 7, 8 or 10 leave
                // the label offering the speaker on.
                speakerOn = event == 9;
                speaker.setText(speakerOn ? R.string.call_speaker_off : R.string.call_speaker_on);
                break;
            case 28:
                // Only a message of exactly "1" counts as muted; anything else, including null,
                // means unmuted.
                muted = "1".equals(message);
                mute.setText(muted ? R.string.call_unmute : R.string.call_mute);
                break;
            case 14:
                state.setText(R.string.call_lost);
                break;
            case -1:
            case 15:
                state.setText(getString(R.string.call_failed, message));
                break;
            case 35:
                state.setText(getString(R.string.call_ended, message));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // CallManager clears its screen only if it is still this one, so a newer call screen stays
        // attached.
        CallManager.getInstance().leaveScreen(this);
        super.onDestroy();
    }
}
