/*
 * Exercises the album grid editor against a user who already has one photo. It adds two photos
 * from the album and one from the camera, then deletes the original photo after confirmation.
 * Saving should then leave exactly the three new uploads in stored(), in the same order as the
 * presenter's list. The grid adapter holds one more cell than there are photos, which the counts
 * follow: 1 photo gives 2 cells, 4 photos give 5, and 0 give 1. A second case shows that a
 * cancelled pick leaves an empty grid untouched.
 */
package com.cyretor.uploadphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import com.bravatro.assemble.activity.UploadPhotoActivity;
import com.cyretor.UploadScreenBase;
import com.cyretor.newssteward.R;
import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The album editor against the stand-in; user 3's album starts with one photo. */
@RunWith(RobolectricTestRunner.class)
public class UploadPhotoWidgetTest extends UploadScreenBase {

    @Test
    public void picksFromAlbumAndCameraDeletesOneAndUploads() throws Exception {
        start(user -> user.put("photos", JSON.parseArray("[{\"id\": 1, \"content\": \"http://127.0.0.1:1/old.jpg\"}]")));
        // The camera permission is granted up front, so choosing the camera option goes straight
        // to starting the camera for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UploadPhotoActivity activity = Robolectric.buildActivity(UploadPhotoActivity.class).setup().get();
        UploadPhotoWidget widget = activity.widget;
        // The existing photo loads asynchronously; the grid is only inspected after the presenter
        // holds it.
        await(() -> widget.presenter.getPhotos().size() == 1);
        assertEquals(2, widget.adapter.getItemCount());

        // With one photo at index 0, index 1 is the trailing add cell that opens the chooser.
        cell(widget.recyclerView, 1).performClick();
        // The picker skips a start within 800 ms (wall clock) of the last one.
        Thread.sleep(850);
        clickInDialog("照片");
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, album.requestCode);
        // Two picked images raise the count from 1 to 3 locally; nothing is stored on the server
        // yet.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media(file(".jpg")), media(file(".jpg"))))));
        assertEquals(3, widget.presenter.getPhotos().size());

        // After three photos, index 3 is again the trailing add cell.
        cell(widget.recyclerView, 3).performClick();
        // The picker skips a start within 800 ms (wall clock) of the last one.
        Thread.sleep(850);
        clickInDialog("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera is started with request code 909, distinct from the album's 188.
        assertEquals(909, camera.requestCode);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media(file(".jpg"))))));
        assertEquals(4, widget.presenter.getPhotos().size());
        assertEquals(5, widget.adapter.getItemCount());

        // Index 0 is still the original server photo, so this removes the one already stored.
        cell(widget.recyclerView, 0).performClick();
        clickInDialog("删除图片");
        clickInDialog("确定");
        await(() -> widget.presenter.getPhotos().size() == 3);
        // The deletion reaches the server at once, emptying the stored album before any save.
        assertEquals(0, stored().getJSONArray("photos").size());

        activity.findViewById(R.id.tv_save).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONArray photos = stored().getJSONArray("photos");
        assertEquals(3, photos.size());
        // Each stored URL must be an upload and must equal the presenter's photo at the same
        // index, so order is kept from pick to save.
        for (int i = 0; i < 3; i++) {
            assertTrue(photos.getJSONObject(i).getString("content").startsWith(server.url() + "/files/"));
            assertEquals(photos.getJSONObject(i).getString("content"), widget.presenter.getPhoto(i).getContent());
        }
    }

    @Test
    public void cancelledPickKeepsTheGrid() throws Exception {
        start(null);
        UploadPhotoActivity activity = Robolectric.buildActivity(UploadPhotoActivity.class).setup().get();
        // A cancelled result with null data must be ignored: there are no photos, and only the add
        // cell remains.
        activity.widget.onActivityResult(188, Activity.RESULT_CANCELED, null);
        assertEquals(0, activity.widget.presenter.getPhotos().size());
        assertEquals(1, activity.widget.adapter.getItemCount());
    }
}
