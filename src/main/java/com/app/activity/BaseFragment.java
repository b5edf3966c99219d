/*
 * Fragments built on this class get their layout from setContentView during onCreateView, along
 * with helpers that look views up in rootView and do nothing when a view is missing. Toasts use
 * the fragment's context, and progress dialogs go through ViewHelper with the host activity. The
 * visible and firstLoaded flags are shared by onResume, onPause and onHiddenChanged, which all
 * report through onFragmentVisibleChange, so onFirstLoad fires at most once per instance. The
 * presenter's onResume, onPause and onDestroy run after the fragment's own handling.
 */
package com.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Ring;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import core.BasePresenter;
import listener.BaseClickListener;
import mvp.BaseView;

/**
 * Base of the app's fragments. onCreateView runs getPresenter, onCreateContent (which calls
 * setContentView), addViewAction and onAfterCreate in that order, and wires the
 * smartRefreshLayout that onCreateContent found to onRefresh / onLoadMore. onFirstLoad runs the
 * first time the fragment becomes visible.
 */
public abstract class BaseFragment extends Fragment implements BaseView, OnRefreshLoadMoreListener {
    protected View rootView;
    protected SmartRefreshLayout smartRefreshLayout;
    // Page name for statistics.
    protected String className;
    /**
     * inflater and container are kept from onCreateView so that setContentView, called from
     * onCreateContent, can inflate against the parent.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    private boolean showAd = true;
    /**
     * When false, onResume records no page event.
     */
    private boolean needStatistical = true;
    /**
     * Never reset once set, so a view recreated on the same instance doesn't rerun onFirstLoad.
     */
    private boolean firstLoaded;
    /**
     * The last visibility reported. It stops onResume and onPause from sending the same report
     * twice.
     */
    private boolean visible;

    public abstract BasePresenter getPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The result is discarded here. Later lifecycle methods call getPresenter() again, so
        // forwarding reaches one presenter only if it returns the same cached instance.
        getPresenter();
        onCreateContent(savedInstanceState);
        // smartRefreshLayout is checked only after onCreateContent, so it has to be assigned there
        // to receive refresh and load-more callbacks.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        addViewAction();
        onAfterCreate(savedInstanceState);
        // This is null when onCreateContent never called setContentView.
        return rootView;
    }

    public void setContentView(int layoutId) {
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(layoutId, container, false);
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void addViewAction() {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    public <T extends View> T findViewById(int viewId) {
        // Before setContentView, or when no content was set, this returns null, so the setText,
        // setVisibility and listener helpers silently do nothing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    /**
     * Called for a banner tap; true when it was taken as an ad click. This base shows no ads.
     */
    public boolean adSliderClick(Object item) {
        return false;
    }

    public void setText(int viewId, String text) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setVisibility(int viewId, int visibility) {
        setVisibility(findViewById(viewId), visibility);
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setViewClickListener(int viewId, BaseClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null className also skips the page event.
        if (needStatistical && className != null) {
            RuntimeData.getInstance().addStatisticalEvent("page", className);
        }
        // isHidden() excludes fragments hidden through a transaction. !visible avoids reporting
        // again when onHiddenChanged(false) already reported visible.
        if (!isHidden() && !visible) {
            onFragmentVisibleChange(true);
        }
        // getPresenter() must not return null here, or onResume throws.
        getPresenter().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment last reported visible gets a false report, so a hidden fragment isn't
        // told twice.
        if (visible) {
            onFragmentVisibleChange(false);
        }
        getPresenter().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Example: a tab added hidden is skipped by onResume because isHidden() is true. Its first
        // onHiddenChanged(false) then sets visible and runs onFirstLoad here.
        onFragmentVisibleChange(!hidden);
        if (hidden) {
            onFragmentHidden();
        }
    }

    /**
     * Visibility changed; the first time it becomes visible onFirstLoad runs.
     */
    public void onFragmentVisibleChange(boolean isVisible) {
        visible = isVisible;
        if (isVisible && !firstLoaded) {
            firstLoaded = true;
            onFirstLoad();
        }
    }

    public void onFirstLoad() {
    }

    public void onFragmentHidden() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * Ends refresh and load-more; with noMoreData load-more is closed.
     */
    public void requestDataFinish(boolean noMoreData) {
        hideProgress();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            if (noMoreData) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                // This clears an earlier no-more-data state, so load-more works again after a
                // refresh that returned a full page.
                smartRefreshLayout.setNoMoreData(false);
            }
        }
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
        ViewHelper.finishRefresh(smartRefreshLayout);
    }

    @Override
    public void showToast(String msg) {
        // getContext() is null once the fragment is detached, and then nothing is shown.
        if (msg == null || msg.length() == 0 || getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        // Fragment.getString throws when the fragment isn't attached, so the context is checked
        // before it is called.
        if (getContext() != null) {
            showToast(getString(resId));
        }
    }

    @Override
    public void showProgress() {
        ViewHelper.showProgress(getActivity());
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean canceledOnTouchOutside) {
        ViewHelper.showProgress(getActivity(), resId, cancelable, canceledOnTouchOutside);
    }

    @Override
    public void hideProgress() {
        ViewHelper.hideProgress(getActivity());
    }

    /**
     * Fragments that play the full-screen ring-gift effect override this.
     */
    @Override
    public void showRing(Ring ring, boolean autoClose) {
    }
}
