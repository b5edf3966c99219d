package com.bravatro.cyretor.dialog;

import android.content.Context;

import com.bravatro.assemble.R;

/**
 * VIP recharge: the recharge dialog under the VIP title.
 */
public class RechargeVipDialog extends RechargeDialog {

    public RechargeVipDialog(Context context) {
        super(context);
    }

    @Override
    protected int getTitleRes() {
        return R.string.recharge_vip_title;
    }
}
