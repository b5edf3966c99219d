package com.bravatro.assemble.activity;

import com.app.activity.CoreActivity;

public class UploadPhotoActivity extends CoreActivity {
}
