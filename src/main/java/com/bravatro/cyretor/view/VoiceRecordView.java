/*
 * Builds its two buttons in code: a touch-driven record button and a play button that stays hidden
 * until a clip is kept. Touch events on the record button drive startRecord, stopRecord and
 * cancelRecord, and each of them checks the VoiceRecorder's recording state. A main-looper Handler
 * ends a recording once maxAudioTime is reached. Results go to a VoiceRecordListener, which must
 * be set before the first press because startRecord calls it with no null check; the host calls
 * release() when the view goes away.
 */
package com.bravatro.cyretor.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bravatro.assemble.R;

import java.io.File;

import audio.AudioPlayer;
import audio.VoiceRecorder;
import voicerecord.VoiceRecordListener;

/**
 * Press-to-record view: pressing the record button starts a recording, releasing it stops it
 * (sliding up off the button first drops it). A recording shorter than the minimum is refused
 * with onTooShort(seconds); one that reaches the maximum is finished there. A finished clip can
 * be played back with the play button.
 */
public class VoiceRecordView extends LinearLayout {
    private final VoiceRecorder recorder = new VoiceRecorder();
    /**
     * Every player callback is empty; the view only starts and stops play-back.
     */
    private final AudioPlayer player;
    /**
     * Main-looper handler, so the timeout's stopRecord runs on the UI thread like the touch path.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView recordButton;
    private final TextView playButton;
    private VoiceRecordListener listener;
    /**
     * Both limits are in milliseconds: 1 s minimum and 60 s maximum by default.
     */
    private int minAudioTime = 1000;
    private int maxAudioTime = 60000;
    /**
     * The last clip that passed the minimum; it is what the play button plays.
     */
    private String recordedPath;

    /**
     * Posted at start and removed on every stop, cancel and release, so it fires only when a
     * recording runs the full maxAudioTime.
     */
    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        player = new AudioPlayer(new AudioPlayer.AudioPlayerListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStateChanged(int code) {
            }

            @Override
            public void onError(String errMsg) {
            }
        });

        recordButton = new TextView(context);
        recordButton.setId(R.id.voice_record_button);
        recordButton.setGravity(Gravity.CENTER);
        recordButton.setText(R.string.voice_record_press);
        recordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        // getY is relative to the button, so a negative value means the finger was
                        // lifted above its top edge, and the recording is dropped rather than
                        // sent.
                        if (event.getY() < 0) {
                            cancelRecord();
                        } else {
                            stopRecord();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        cancelRecord();
                        break;
                }
                // Consuming every event, DOWN included, keeps the UP or CANCEL of the same gesture
                // coming to this button.
                return true;
            }
        });
        // Height 0 with weight 1: the record button takes whatever space the play button leaves.
        addView(recordButton, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        playButton = new TextView(context);
        playButton.setId(R.id.voice_play_button);
        playButton.setGravity(Gravity.CENTER);
        playButton.setText(R.string.voice_record_play);
        playButton.setVisibility(GONE);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button toggles: a tap during play-back stops it.
                if (player.isPlaying()) {
                    player.stop();
                } else {
                    player.play(getContext(), recordedPath, null, true);
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVoiceListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    public void setMinAudioTime(int ms) {
        minAudioTime = ms;
    }

    public void setMaxAudioTime(int ms) {
        maxAudioTime = ms;
    }

    private void startRecord() {
        // The listener can refuse a recording before anything starts.
        if (!listener.canRecord()) {
            return;
        }
        // Without microphone permission it asks for it (only when the context is an Activity) and
        // does not record on this press, so the user must press again once it is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (getContext() instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
            return;
        }
        // Stops play-back of an earlier clip before the microphone is used.
        player.stop();
        String path;
        try {
            path = recorder.start(getContext().getCacheDir().getAbsolutePath());
        } catch (Exception e) {
            // On failure no timer has been posted yet, so releasing the recorder and telling the
            // listener is all the cleanup needed.
            recorder.release();
            listener.onRecordError();
            return;
        }
        recordButton.setText(R.string.voice_record_release);
        // With the 60000 ms default, a press held past 60 s is ended by maxTimeReached and handled
        // like a normal release.
        handler.postDelayed(maxTimeReached, maxAudioTime);
        listener.onRecordStart(path);
    }

    private void stopRecord() {
        // Guards both the release and the timeout path, so whichever comes second does nothing.
        if (!recorder.isRecording()) {
            return;
        }
        handler.removeCallbacks(maxTimeReached);
        recordButton.setText(R.string.voice_record_press);
        String path = recorder.getPath();
        long duration = recorder.stop();
        // With the 1000 ms default a 700 ms clip is deleted and onTooShort(1) is called; the
        // seconds come from integer division, so a 1500 ms minimum would report 1.
        if (duration < minAudioTime) {
            new File(path).delete();
            listener.onTooShort(minAudioTime / 1000);
            return;
        }
        // Only a kept clip replaces recordedPath and shows the play button.
        recordedPath = path;
        playButton.setVisibility(VISIBLE);
        listener.onRecordFinished(path, duration);
    }

    private void cancelRecord() {
        if (!recorder.isRecording()) {
            return;
        }
        handler.removeCallbacks(maxTimeReached);
        recordButton.setText(R.string.voice_record_press);
        // A cancel skips the minimum-length check and leaves recordedPath and the play button as
        // they were.
        recorder.cancel();
        listener.onCancel();
    }

    /**
     * Drops a recording in progress and stops play-back.
     */
    public void release() {
        // Removing the timeout first keeps it from running stopRecord, and the listener calls that
        // follow it, after release.
        handler.removeCallbacks(maxTimeReached);
        if (recorder.isRecording()) {
            recorder.cancel();
        }
        player.stop();
    }
}
