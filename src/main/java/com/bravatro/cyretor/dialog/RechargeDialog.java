/*
 * Builds a title-less dialog whose list is filled at creation from the products of a Recharge.
 * setRecharge must be called before the dialog is first shown, because onCreate reads the products
 * then; setCallback is optional. Payment goes through the PayClient singleton, keyed by the
 * product id. getTitleRes is the only step a subclass changes; the layout, the rows and the
 * payment flow are shared.
 */
package com.bravatro.cyretor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.assemble.R;

import app.route.RouteCallback;

import pay.PayClient;

/**
 * Diamond recharge: one row per product of the recharge; a tap pays for that product through the
 * payment client, closes the dialog and reports the outcome to the callback ("paid" / "unpaid").
 */
public class RechargeDialog extends Dialog {
    private Recharge recharge;
    private RouteCallback callback;

    public RechargeDialog(Context context) {
        super(context);
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }

    /**
     * Title string resource, read once in onCreate; overriding it changes only the heading.
     */
    protected int getTitleRes() {
        return R.string.recharge_diamond_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recharge);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        LinearLayout items = findViewById(R.id.ll_items);
        // With no product list the dialog shows just its title and an empty list.
        if (recharge.getProducts() == null) {
            return;
        }
        // product is final, so each row's listener keeps its own product and pays for that id.
        for (final Product product : recharge.getProducts()) {
            TextView tv = new TextView(getContext());
            tv.setText(product.getName() + "  " + product.getPrice());
            tv.setPadding(24, 24, 24, 24);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayClient.getInstance().pay(product.getId(), new PayClient.PayListener() {
                        @Override
                        public void onPayResult(boolean paid) {
                            // Dismisses whatever the outcome, so both a success and a failure end
                            // the dialog before the callback runs.
                            dismiss();
                            if (callback != null) {
                                // The callback gets only the literal "paid" or "unpaid"; the
                                // second argument is always null here.
                                callback.weexCallback(paid ? "paid" : "unpaid", null);
                            }
                        }
                    });
                }
            });
            items.addView(tv);
        }
    }
}
