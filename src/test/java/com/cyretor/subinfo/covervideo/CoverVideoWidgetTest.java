/*
 * Covers the cover video screen in two flows. In the first, the screen opens for a result with no
 * video, a video is picked from the picker dialog, and the play button hands its path to the
 * player. Saving then uploads it, and both the in-memory user and stored() carry the new URL with
 * status 0. In the second, an approved cover with status 1 is shown with a delete button.
 * Confirming the delete clears the URL and resets the status to -1, both locally and in stored().
 */
package com.cyretor.subinfo.covervideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.CoverVideoActivity;
import com.bravatro.assemble.activity.PerfectActivity;
import com.cyretor.UploadScreenBase;
import com.cyretor.editinfo.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureVideoPlayActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The cover video screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoverVideoWidgetTest extends UploadScreenBase {

    @Test
    public void picksAVideoPlaysItAndUploadsIt() throws Exception {
        start(null);
        // Status -1 is the "no cover" state; the empty-state hint asserted below depends on it.
        user.setCover_video_status(-1);
        PerfectActivity opener = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        RuntimeData.getInstance().getRouter().openCoverVideo();
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        // The cover video screen uses the same request code, 20, as the audio tag screen.
        assertEquals(20, started.requestCode);
        CoverVideoActivity activity = Robolectric.buildActivity(CoverVideoActivity.class, started.intent).setup().get();
        assertEquals("点击加号上传语音背景视频。", ((TextView) activity.findViewById(R.id.cover_state)).getText().toString());

        activity.findViewById(R.id.tv_add).performClick();
        // The picker skips a start within 800 ms (wall clock) of the last one.
        Thread.sleep(850);
        // Picks the video option from the chooser dialog; the picker must then start for a result
        // with request code 14.
        clickInDialog("视频 (小于15s)");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(14, pick.requestCode);
        String video = file(".mp4");
        // Returns a single picked file as the picker's result. The screen should swap the add
        // button for a play button.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media(video)))));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());

        // Playing opens PictureVideoPlayActivity with the local path in the "videoPath" extra, so
        // playback works before any upload.
        activity.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("videoPath"));

        // Saving is a menu action, not a button, so it is triggered through the shadow's menu
        // click.
        shadowOf(activity).clickMenuItem(com.bravatro.assemble.R.id.menu_save);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After saving, the user's status drops to 0, the state that follows an upload, while the
        // URL now points at the server's /files/ path.
        assertTrue(user.getCover_video_url().startsWith(server.url() + "/files/"));
        assertEquals(0, user.getCover_video_status());
        JSONObject stored = stored();
        assertEquals(user.getCover_video_url(), stored.getString("cover_video_url"));
        assertEquals(0, stored.getIntValue("cover_video_status"));
    }

    @Test
    public void deletesTheApprovedCover() throws Exception {
        start(user -> {
            user.put("cover_video_url", "http://127.0.0.1:1/cover.mp4");
            user.put("cover_video_status", 1);
        });
        // The in-memory user is set to match the server copy, because the screen reads the local
        // user to decide whether to show the delete icon.
        user.setCover_video_url("http://127.0.0.1:1/cover.mp4");
        user.setCover_video_status(1);
        CoverVideoActivity activity = Robolectric.buildActivity(CoverVideoActivity.class).setup().get();
        // The delete icon is expected only when a cover exists; with status 1 it must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_delete).getVisibility());

        activity.findViewById(R.id.iv_delete).performClick();
        // The delete runs only after the confirmation dialog is accepted.
        clickInDialog("确定");
        await(activity::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The empty URL and -1 status match the state the first test started from.
        assertEquals("", user.getCover_video_url());
        assertEquals(-1, user.getCover_video_status());
        assertEquals("", stored().getString("cover_video_url"));
        assertEquals(-1, stored().getIntValue("cover_video_status"));
    }
}
