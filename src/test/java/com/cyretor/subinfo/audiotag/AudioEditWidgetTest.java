/*
 * Checks the read-aloud audio step of PerfectActivity: the title, the red hint from app config,
 * the text to read and how it changes, and how a recording is handled. Recordings are fed straight
 * to the widget's voice listener rather than recorded; a too-short one only raises a toast, and a
 * finished one is stored with the current text and its duration. start, stored, file and await
 * come from UploadScreenBase.
 */
package com.cyretor.subinfo.audiotag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.PerfectActivity;
import com.cyretor.UploadScreenBase;
import com.cyretor.editinfo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The read-aloud audio of the profile-completion screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioEditWidgetTest extends UploadScreenBase {

    @After
    public void clearRedTitle() {
        // audio_red_title is global config; clearing it keeps the red hint from showing in later
        // tests.
        RuntimeData.getInstance().getAppConfig().audio_red_title = "";
    }

    @Test
    public void editsAndSavesTheAudio() throws Exception {
        start(null);
        // Set before the activity is built, so the red hint view shows this text.
        RuntimeData.getInstance().getAppConfig().audio_red_title = "请用普通话朗读";
        PerfectActivity activity = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        AudioEditWidget widget = activity.widget;
        assertEquals("读一段话", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        TextView red = activity.findViewById(R.id.tv_red_title);
        assertEquals(View.VISIBLE, red.getVisibility());
        assertEquals("请用普通话朗读", red.getText().toString());
        await(() -> "春眠不觉晓，处处闻啼鸟。".equals(widget.contentView.getText().toString()));
        // Tapping view_period swaps the text to read, and that text is what gets saved.
        activity.findViewById(R.id.view_period).performClick();
        assertEquals("床前明月光，疑是地上霜。", widget.contentView.getText().toString());

        // onTooShort(3) puts 3 into the toast and saves no audio.
        widget.voiceListener.onTooShort(3);
        assertEquals("录音时间太短，至少录3秒", ShadowToast.getTextOfLatestToast());
        assertNull(stored().getJSONObject("audio"));

        // The 6000 duration is saved as given, next to the text shown; the activity sets RESULT_OK
        // but keeps running.
        widget.voiceListener.onRecordFinished(file(".m4a"), 6000);
        await(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertFalse(activity.isFinishing());
        JSONObject audio = stored().getJSONObject("audio");
        assertEquals("床前明月光，疑是地上霜。", audio.getString("content"));
        assertEquals(6000, audio.getIntValue("duration"));
    }
}
