package com.bravatro.assemble.activity;

import com.app.activity.CoreActivity;

public class AudioChatActivity extends CoreActivity {
}
