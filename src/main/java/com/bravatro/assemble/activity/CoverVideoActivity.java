/*
 * Builds the screen from a CoverVideoWidget that is set as the content view and registered with
 * setWidget. It adds one menu action whose tap calls the widget's submitCover.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;
import com.cyretor.subinfo.covervideo.CoverVideoWidget;

/**
 * The cover video: hosts CoverVideoWidget; the title bar's save button uploads the picked video.
 */
public class CoverVideoActivity extends BaseActivity {
    public CoverVideoWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widget = new CoverVideoWidget(this);
        setContentView(widget);
        setWidget(widget);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shown always in the bar rather than the overflow; its id R.id.menu_save is what
        // onOptionsItemSelected matches.
        menu.add(Menu.NONE, R.id.menu_save, Menu.NONE, R.string.upload_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            widget.submitCover();
            // Returning true marks the tap as handled, so the superclass never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
