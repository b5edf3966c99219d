package com.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.protocol.bean.Ring;

import mvp.BaseView;
import router.BaseRouter;

/**
 * Base of the app's activities. Reads back what the router handed over (param string, data
 * object) and serves the base view: toasts, a progress dialog.
 */
public class CoreActivity extends AppCompatActivity implements BaseView {
    private ProgressDialog progressDialog;

    /**
     * The string given by openPageWithParam*, or null.
     */
    public String getParamStr() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra(BaseRouter.KEY_PARAM);
    }

    /**
     * The object given by openPageWithData*, or null.
     */
    public Object getParam() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        return intent.getSerializableExtra(BaseRouter.KEY_DATA);
    }

    /**
     * Reports RESULT_OK to the page that started this one for a result.
     */
    public void setResult() {
        setResult(RESULT_OK);
    }

    @Override
    public void showToast(String msg) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showProgress() {
        showProgress(0, true, false);
    }

    /**
     * Shows the progress dialog with the given message (0 for none).
     */
    @Override
    public void showProgress(int resId, boolean cancelable, boolean canceledOnTouchOutside) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(resId != 0 ? getString(resId) : "");
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * Screens that play the full-screen ring-gift effect override this.
     */
    @Override
    public void showRing(Ring ring, boolean autoClose) {
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
