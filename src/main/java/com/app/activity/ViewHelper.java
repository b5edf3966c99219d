package com.app.activity;

import android.app.Activity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * What BaseFragment and BaseWidget share: the host activity's progress dialog (when the host is
 * a CoreActivity) and the end of the refresh indicators.
 */
final class ViewHelper {
    private ViewHelper() {
    }

    static void showProgress(Activity activity) {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showProgress();
        }
    }

    static void showProgress(Activity activity, int resId, boolean cancelable, boolean canceledOnTouchOutside) {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showProgress(resId, cancelable, canceledOnTouchOutside);
        }
    }

    static void hideProgress(Activity activity) {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).hideProgress();
        }
    }

    /** Ends pull-to-refresh and load-more, where there is a refresh layout. */
    static void finishRefresh(SmartRefreshLayout smartRefreshLayout) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }
}
