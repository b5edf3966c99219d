/*
 * Checks the steward's voice reply screen through its recorder listener. A finished 4200 ms clip
 * should be uploaded, stored as the first reply_voices entry with an uploaded URL and its
 * duration, and the screen closed. A too-short report should only show a toast naming the minimum
 * seconds, leaving the screen open and nothing stored.
 */
package com.cyretor.uploadvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.assemble.activity.UpLoadActivity;
import com.cyretor.UploadScreenBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The message steward's voice screen against the stand-in; the recording reaches the screen
 * through its recorder listener.
 */
@RunWith(RobolectricTestRunner.class)
public class UpLoadWidgetTest extends UploadScreenBase {

    @Test
    public void recordsAClipAndUploadsIt() throws Exception {
        start(null);
        UpLoadActivity activity = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
        // The duration handed to the listener, 4200 ms, is the value the stored clip must carry.
        activity.widget.voiceListener.onRecordFinished(file(".m4a"), 4200);
        await(activity::isFinishing);
        assertEquals("上传成功！正在审核中", ShadowToast.getTextOfLatestToast());
        JSONObject clip = stored().getJSONArray("reply_voices").getJSONObject(0);
        assertTrue(clip.getString("audio_url").startsWith(server.url() + "/files/"));
        assertEquals(4200, clip.getIntValue("duration"));
    }

    @Test
    public void tooShortClipIsRefused() throws Exception {
        start(null);
        UpLoadActivity activity = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
        // The minimum passed in, 3, appears in the toast text as the seconds required.
        activity.widget.voiceListener.onTooShort(3);
        assertEquals("录音时间太短，至少录3秒", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Refusal sends no upload, so reply_voices is never created.
        assertNull(stored().getJSONArray("reply_voices"));
    }
}
