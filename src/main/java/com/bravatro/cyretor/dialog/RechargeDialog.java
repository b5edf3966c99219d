package com.bravatro.cyretor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.assemble.R;

import app.route.RouteCallback;

import pay.PayClient;

/**
 * Diamond recharge: lists the recharge's products; pay asks the payment client for the selected
 * one, toasts the outcome and reports it to the callback ("paid" / "unpaid").
 */
public class RechargeDialog extends Dialog {
    private Recharge recharge;
    private RouteCallback callback;
    private Product selected;

    public RechargeDialog(Context context) {
        super(context);
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setCallback(RouteCallback callback) {
        this.callback = callback;
    }

    protected int getTitleRes() {
        return R.string.recharge_diamond_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recharge);
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        final LinearLayout items = findViewById(R.id.ll_items);
        if (recharge.getProducts() != null) {
            for (final Product product : recharge.getProducts()) {
                TextView tv = new TextView(getContext());
                tv.setText(product.getName() + "  " + product.getPrice());
                tv.setPadding(24, 24, 24, 24);
                tv.setBackgroundResource(R.drawable.selector_recharge_item);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < items.getChildCount(); i++) {
                            items.getChildAt(i).setSelected(false);
                        }
                        v.setSelected(true);
                        selected = product;
                    }
                });
                items.addView(tv);
            }
        }
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected == null) {
                    Toast.makeText(getContext(), R.string.recharge_choose, Toast.LENGTH_SHORT).show();
                    return;
                }
                PayClient.getInstance().pay(selected.getId(), new PayClient.PayListener() {
                    @Override
                    public void onPayResult(boolean paid) {
                        Toast.makeText(getContext(), paid ? R.string.recharge_paid : R.string.recharge_unpaid,
                                Toast.LENGTH_SHORT).show();
                        dismiss();
                        if (callback != null) {
                            callback.weexCallback(paid ? "paid" : "unpaid", null);
                        }
                    }
                });
            }
        });
    }
}
