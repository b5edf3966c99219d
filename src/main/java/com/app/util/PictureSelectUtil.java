package com.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.model.RuntimeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Album, camera and preview over the picture selector, started from the current activity. The
 * picked list comes back to that activity's onActivityResult under the request code.
 */
public class PictureSelectUtil {
    /** Request code of openCamera. */
    public static final int REQUEST_CAMERA = 909;
    /** Request code of selectVideo. */
    public static final int REQUEST_VIDEO = 14;

    /**
     * Picks up to maxNum pictures; the result comes back under requestCode. The camera entry, crop
     * and compress choices are not offered by the picker this build uses.
     */
    public static void selectImage(int maxNum, boolean showCamera, boolean crop, boolean compress, int requestCode) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(maxNum).forResult(requestCode);
    }

    /**
     * Picks up to maxNum videos (result code REQUEST_VIDEO). The length limits (seconds) are
     * not enforced by the picker this build uses.
     */
    public static void selectVideo(int maxNum, boolean showCamera, int minSecond, int maxSecond, int recordSecond) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo()).maxSelectNum(maxNum).forResult(REQUEST_VIDEO);
    }

    /**
     * Takes one photo; the result comes back under REQUEST_CAMERA (909).
     */
    public static void openCamera() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()).maxSelectNum(1).forResult(REQUEST_CAMERA);
    }

    /**
     * The picked list; empty when data is null (cancelled).
     */
    public static List<LocalMedia> getSelectResult(Intent data) {
        return PictureSelector.obtainMultipleResult(data);
    }

    /**
     * Shows the pictures full screen, starting at index.
     */
    public static void preview(int index, List<LocalMedia> medias) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || medias == null || medias.isEmpty()) {
            return;
        }
        PictureSelector.create(activity).externalPicturePreview(index, medias, 0);
    }

    /**
     * Shows one picture (file path or URL) full screen.
     */
    public static void preview(String path) {
        List<LocalMedia> medias = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        medias.add(media);
        preview(0, medias);
    }
}
