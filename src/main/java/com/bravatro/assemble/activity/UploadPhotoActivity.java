package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.cyretor.uploadphoto.UploadPhotoWidget;

import permission.PermissionHelper;

/**
 * The album editor: hosts UploadPhotoWidget as the whole screen.
 */
public class UploadPhotoActivity extends BaseActivity {
    public UploadPhotoWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new UploadPhotoWidget(this);
        setContentView(widget);
        setWidget(widget);
    }

    /** The camera permission asked for by the add cell. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The widget closes the screen through setResult() (saved, or nothing to save): report
     * RESULT_OK and close.
     */
    @Override
    public void setResult() {
        super.setResult();
        finish();
    }
}
