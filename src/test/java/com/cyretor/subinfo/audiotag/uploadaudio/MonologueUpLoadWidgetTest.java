/*
 * Tests the voice monologue screen, which opens for a result through the router and reacts to a
 * finished recording. Handing a clip to the voice widget's listener should upload it, finish the
 * screen with RESULT_OK and show the review toast. The user's audio list in stored() should then
 * hold a URL under the server's /files/ path and the clip's duration. A second case passes a clip
 * id to the screen and expects that clip to be replaced rather than a second one added.
 */
package com.cyretor.subinfo.audiotag.uploadaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MonologueActivity;
import com.bravatro.assemble.activity.PerfectActivity;
import com.cyretor.UploadScreenBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The voice monologue, opened for a result, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MonologueUpLoadWidgetTest extends UploadScreenBase {

    /**
     * Opens the screen the way the app does, from PerfectActivity through the router. It asserts
     * request code 16 before building MonologueActivity from the captured intent, so every test
     * here also checks the launch contract.
     */
    private MonologueActivity open(String talkId) {
        PerfectActivity opener = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        RuntimeData.getInstance().getRouter().openMonologue(talkId);
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(16, started.requestCode);
        return Robolectric.buildActivity(MonologueActivity.class, started.intent).setup().get();
    }

    @Test
    public void recordsAMonologueAndReturnsTheResult() throws Exception {
        start(null);
        // An empty id stands for a new clip here, so the upload lands as the first entry of
        // user_audios.
        MonologueActivity activity = open("");
        activity.voiceWidget.voiceListener.onRecordFinished(file(".m4a"), 8000);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        await(() -> "上传成功！正在审核中".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray audios = stored().getJSONArray("user_audios");
        // The URL prefix shows the file went through the test server's upload path before it was
        // stored.
        assertTrue(audios.getJSONObject(0).getString("audio_url").startsWith(server.url() + "/files/"));
        assertEquals(8000, audios.getJSONObject(0).getIntValue("duration"));
    }

    @Test
    public void replacesTheClipWhoseIdItWasGiven() throws Exception {
        // The user starts with one clip, id 1, at 2000 ms, so a replacement is told apart by its
        // new URL and its 9000 ms duration.
        start(user -> user.put("user_audios", JSON.parseArray("[{\"id\": 1, \"audio_url\": \"http://127.0.0.1:1/old.m4a\", \"duration\": 2000}]")));
        // The id is passed as the string "1", matching the seeded numeric id 1.
        MonologueActivity activity = open("1");
        activity.voiceWidget.voiceListener.onRecordFinished(file(".m4a"), 9000);
        await(activity::isFinishing);
        JSONArray audios = stored().getJSONArray("user_audios");
        // A size of 1 proves the old entry was overwritten; an added clip would make the size 2.
        assertEquals(1, audios.size());
        assertTrue(audios.getJSONObject(0).getString("audio_url").startsWith(server.url() + "/files/"));
        assertEquals(9000, audios.getJSONObject(0).getIntValue("duration"));
    }
}
