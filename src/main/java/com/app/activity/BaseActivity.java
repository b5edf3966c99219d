package com.app.activity;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that hosts BaseWidgets: setWidget starts a widget (presenter, content, actions,
 * after-create) and the activity forwards its lifecycle, results and keys to it.
 */
public class BaseActivity extends CoreActivity {
    protected final List<BaseWidget> widgets = new ArrayList<>();

    /**
     * Registers the widget with this host and creates it. Call after the widget is in the
     * content view (e.g. setContentView(widget) or findViewById on the layout).
     */
    public void setWidget(BaseWidget widget) {
        if (widget == null || widgets.contains(widget)) {
            return;
        }
        widgets.add(widget);
        widget.create();
    }

    public List<BaseWidget> getWidgets() {
        return widgets;
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (BaseWidget widget : widgets) {
            widget.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BaseWidget widget : widgets) {
            widget.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (BaseWidget widget : widgets) {
            widget.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (BaseWidget widget : widgets) {
            widget.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (BaseWidget widget : widgets) {
            widget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseWidget widget : widgets) {
            widget.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A widget that consumes the key (returns true) stops it here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (BaseWidget widget : widgets) {
            if (widget.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
