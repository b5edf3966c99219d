/*
 * Shows a Recharge's recharge_url in a WebView inside a title-less dialog. setRecharge must be
 * called before the dialog is shown, because onCreate loads the URL then. Only the close button
 * reports: it dismisses first, then passes that same URL back with a null second argument.
 */
package com.bravatro.cyretor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.app.model.protocol.bean.Recharge;
import com.bravatro.assemble.R;

import app.route.RouteCallback;

/**
 * Web recharge: loads the recharge page; closing reports the page's url to the callback.
 */
public class WebRechargeDialog extends Dialog {
    private Recharge recharge;
    private RouteCallback callback;

    public WebRechargeDialog(Context context) {
        super(context);
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_web_recharge);
        ((WebView) findViewById(R.id.web_view)).loadUrl(recharge.getRecharge_url());
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    // Reads the URL again from recharge, so a later setRecharge would change what
                    // is reported.
                    callback.weexCallback(recharge.getRecharge_url(), null);
                }
            }
        });
    }
}
