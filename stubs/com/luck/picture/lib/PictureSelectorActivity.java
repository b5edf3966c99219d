// Stand-in for PictureSelector's picker screens (io.github.lucksiege:pictureselector, not served):
// hands the choice to the system's picker or camera, copies what comes back into the app's cache
// and returns it as LocalMedia (PictureSelector.obtainMultipleResult).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "mime_type";
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MAX = "max_select_num";
    private static final String STATE_OUTPUT = "camera_output";

    private Uri cameraOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraOutput = savedInstanceState.getParcelable(STATE_OUTPUT);
            return;
        }
        boolean video = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.TYPE_IMAGE) == PictureMimeType.TYPE_VIDEO;
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            cameraOutput = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(video ? "video/*" : "image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_OUTPUT, cameraOutput);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (cameraOutput != null) {
            uris.add(cameraOutput);
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        List<LocalMedia> medias = new ArrayList<>();
        for (Uri uri : uris) {
            if (medias.size() >= max) {
                break;
            }
            LocalMedia media = copyToCache(uri);
            if (media != null) {
                medias.add(media);
            }
        }
        setResult(RESULT_OK, PictureSelector.putIntentResult(medias));
        finish();
    }

    private LocalMedia copyToCache(Uri uri) {
        String mimeType = getContentResolver().getType(uri);
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }
        String ext = mimeType.startsWith("video") ? ".mp4" : ".jpg";
        File file = new File(getCacheDir(), "picture_" + System.nanoTime() + ext);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(uri.toString());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType(mimeType);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        media.setWidth(Math.max(options.outWidth, 0));
        media.setHeight(Math.max(options.outHeight, 0));
        return media;
    }
}
