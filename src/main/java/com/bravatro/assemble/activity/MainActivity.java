package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.CoreActivity;
import com.bravatro.assemble.R;

public class MainActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /** Only the home tab exists so far, so the message tab is never showing. */
    public boolean isMessageTabShowing() {
        return false;
    }
}
