package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

import core.ImageLoader;

/**
 * Album, camera and preview over the picture selector, started from the current activity. The
 * picked list comes back to that activity's onActivityResult under the request code.
 */
public class PictureSelectUtil {
    /** Request code of openCamera. */
    public static final int REQUEST_CAMERA = 909;
    /** Request code of selectVideo. */
    public static final int REQUEST_VIDEO = 14;

    /** Loads the picker's thumbnails and previews: content:// uris directly, files and URLs through the app's loader. */
    private static final ImageEngine IMAGE_ENGINE = new ImageEngine() {
        private final ImageLoader loader = new ImageLoader();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            if (url != null && url.startsWith("content://")) {
                imageView.setImageURI(Uri.parse(url));
            } else {
                loader.displayImage(url, imageView);
            }
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }
    };

    /**
     * Picks up to maxNum pictures; the result comes back under requestCode.
     */
    public static void selectImage(int maxNum, boolean showCamera, boolean crop, boolean compress, int requestCode) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).imageEngine(IMAGE_ENGINE).maxSelectNum(maxNum)
                .isCamera(showCamera).isEnableCrop(crop).isCompress(compress).forResult(requestCode);
    }

    /**
     * Picks up to maxNum videos (result code REQUEST_VIDEO) of minSecond..maxSecond seconds;
     * recordSecond limits a recording.
     */
    public static void selectVideo(int maxNum, boolean showCamera, int minSecond, int maxSecond, int recordSecond) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo()).imageEngine(IMAGE_ENGINE).maxSelectNum(maxNum)
                .isCamera(showCamera).videoMinSecond(minSecond).videoMaxSecond(maxSecond).recordVideoSecond(recordSecond)
                .forResult(REQUEST_VIDEO);
    }

    /**
     * Takes one photo; the result comes back under REQUEST_CAMERA (909).
     */
    public static void openCamera() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()).imageEngine(IMAGE_ENGINE).maxSelectNum(1).forResult(REQUEST_CAMERA);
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
        PictureSelector.create(activity).themeStyle(com.luck.picture.lib.R.style.picture_default_style).imageEngine(IMAGE_ENGINE)
                .openExternalPreview(index, medias);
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
