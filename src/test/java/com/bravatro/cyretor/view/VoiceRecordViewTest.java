/*
 * Extends UploadScreenBase for the stub server with user 3 signed in, plus its await and stored
 * helpers. The test grants the record permission, makes every media source report 6000 ms and
 * collects each ShadowMediaPlayer created. A 2000 ms press ends with the short-recording toast and
 * no audio path. A 6000 ms press, with bytes written into the recorder's file, then sets
 * widget.duration. Playback starts one player on widget.audioPath. The activity's RESULT_OK and
 * the duration that stored() reads back from the server show that the upload went through.
 */
package com.bravatro.cyretor.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.PerfectActivity;
import com.cyretor.UploadScreenBase;
import com.cyretor.subinfo.audiotag.AudioEditWidget;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import audio.VoiceRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The press-to-record view on the read-aloud screen: a too-short press is refused, a recording is
 * played back and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordViewTest extends UploadScreenBase {

    @Test
    public void recordsAClipPlaysItBackAndUploadsIt() throws Exception {
        start(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // MediaInfo(6000, 0) gives each source 6000 ms and no preparation delay, so a player can
        // reach STARTED at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created from here on is kept, so the test can count them and inspect the
        // one that playback makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        PerfectActivity activity = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        AudioEditWidget widget = activity.widget;
        // No press is made until the presenter's option has loaded.
        await(() -> widget.getPresenter().getOption() != null);
        View record = activity.findViewById(R.id.voice_record_button);
        View play = activity.findViewById(R.id.voice_play_button);

        // Down at 0, 2000 ms of looper time, up at 2000: below the 3 second minimum that the toast
        // names, so no path is kept and the play button stays hidden.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("录音时间太短，至少录3秒", ShadowToast.getTextOfLatestToast());
        assertEquals("", widget.audioPath);
        assertEquals(View.GONE, play.getVisibility());

        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The shadow recorder writes nothing: put bytes where it records.
        Field recorder = VoiceRecordView.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        // The button's parent is the VoiceRecordView that owns the recorder field, and the
        // recorder's path is where the bytes go.
        Files.write(Paths.get(((VoiceRecorder) recorder.get(record.getParent())).getPath()), new byte[]{1, 2, 3});
        // 6000 ms of looper time, with the up event stamped 6000, is past the minimum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 6000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(6000, widget.duration);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, players.size());
        // The only player was given the recorded file as its source.
        assertEquals(DataSource.toDataSource(widget.audioPath), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Waits until the activity finishes with RESULT_OK, then reads user 3's record to check
        // the stored audio duration.
        await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertEquals(6000, stored().getJSONObject("audio").getIntValue("duration"));
    }
}
