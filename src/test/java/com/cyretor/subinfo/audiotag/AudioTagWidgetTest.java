/*
 * Drives the audio tag screen end to end. PerfectActivity asks the router for it, and it opens for
 * a result. It shows a text to read and swaps that text on the change button. Once a recording is
 * handed to its listener, it finishes with RESULT_OK. The test then checks the success toast and
 * the tag held in stored() against the changed text and the recording's length.
 */
package com.cyretor.subinfo.audiotag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.AudioTagActivity;
import com.bravatro.assemble.activity.PerfectActivity;
import com.cyretor.UploadScreenBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The audio tag screen, opened for a result, against the stand-in (seed: three texts, 3-60 s). */
@RunWith(RobolectricTestRunner.class)
public class AudioTagWidgetTest extends UploadScreenBase {

    @Test
    public void choosesAndChangesTheTextThenUploadsTheTag() throws Exception {
        start(null);
        PerfectActivity opener = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        RuntimeData.getInstance().getRouter().openAudioTag();
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        // The router must start the screen with request code 20; a different code would be seen as
        // a regression here.
        assertEquals(20, started.requestCode);
        AudioTagActivity activity = Robolectric.buildActivity(AudioTagActivity.class, started.intent).setup().get();
        AudioTagWidget widget = activity.widget;
        // The first text is loaded asynchronously, so the test polls for it before any click.
        await(() -> "春眠不觉晓，处处闻啼鸟。".equals(widget.contentView.getText().toString()));

        // One click moves to the next text, and the upload below must carry this changed text, not
        // the first one.
        widget.changeButton.performClick();
        assertEquals("床前明月光，疑是地上霜。", widget.contentView.getText().toString());

        // A finished 5000 ms clip is fed straight to the widget's listener, so no real recording
        // runs, and the same 5000 must come back as the stored duration.
        widget.voiceListener.onRecordFinished(file(".m4a"), 5000);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The toast is read after 300 ms of main-looper time are run past the finish, so that the
        // posted toast has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("语音标签上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject tag = stored().getJSONObject("audio_tag");
        assertEquals("床前明月光，疑是地上霜。", tag.getString("content"));
        assertEquals(5000, tag.getIntValue("duration"));
    }
}
