/*
 * The constructor finds the host BaseActivity by unwrapping the context. create() builds the
 * widget once and keeps the presenter that getPresenter returned at that moment. The forwarded
 * lifecycle methods (onStart through onDestroy) call only that stored presenter and do nothing
 * before create(). The helper setters look views up inside this FrameLayout and ignore missing
 * ids.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.protocol.bean.Ring;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import core.BasePresenter;
import mvp.BaseView;

/**
 * A screen part: a FrameLayout that loads its layout and drives its presenter. create() runs
 * getPresenter, onCreateContent, addViewAction, onAfterCreate in that order; the host activity
 * (BaseActivity.setWidget) then forwards its lifecycle, results and keys.
 */
public abstract class BaseWidget extends FrameLayout implements BaseView, OnRefreshListener {
    /**
     * This is set only when a BaseActivity appears in the context chain; under any other host it
     * stays null, and getActivity falls back to its own search.
     */
    protected BaseActivity mActivity;
    protected SmartRefreshLayout smartRefreshLayout;
    private BasePresenter basePresenter;
    /**
     * Guards create(), so a widget created by hand and then passed to setWidget is built only
     * once.
     */
    private boolean created;

    public BaseWidget(Context context) {
        super(context);
        findActivity(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        findActivity(context);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findActivity(context);
    }

    private void findActivity(Context context) {
        // Wrappers such as a themed context can sit between a view and its activity. The chain is
        // followed through getBaseContext until BaseActivity is found or a context that is not a
        // ContextWrapper ends the walk.
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                mActivity = (BaseActivity) context;
                return;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
    }

    /**
     * Builds the widget once: presenter first, then content, actions and after-create.
     */
    public void create() {
        if (created) {
            return;
        }
        created = true;
        // The presenter is stored once. Unlike BaseFragment, the lifecycle forwards never call
        // getPresenter() again.
        basePresenter = getPresenter();
        onCreateContent();
        // Read only after onCreateContent, so the subclass must assign smartRefreshLayout there
        // for pull-to-refresh to reach onRefresh.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshListener(this);
        }
        addViewAction();
        onAfterCreate();
    }

    public abstract BasePresenter getPresenter();

    public abstract void onCreateContent();

    public void addViewAction() {
    }

    public void onAfterCreate() {
    }

    /**
     * Inflates the layout into this widget.
     */
    public void loadLayout(int layoutRes) {
        // attachToRoot is true, so the layout becomes part of this FrameLayout; a merge root's
        // children are added directly.
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    /**
     * Any Activity is accepted here, not only BaseActivity, so finish and progress work under
     * other hosts. The result is null when the chain holds no Activity.
     */
    public Activity getActivity() {
        if (mActivity != null) {
            return mActivity;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public String getParamStr() {
        Activity activity = getActivity();
        // Parameters are read only from a CoreActivity host; any other host, or none, gives null.
        if (activity instanceof CoreActivity) {
            return ((CoreActivity) activity).getParamStr();
        }
        return null;
    }

    public Object getParam() {
        Activity activity = getActivity();
        if (activity instanceof CoreActivity) {
            return ((CoreActivity) activity).getParam();
        }
        return null;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public void setViewOnClick(int viewId, View.OnClickListener listener) {
        // Only descendants of this widget are searched, so an id elsewhere in the activity is not
        // found and the call does nothing.
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = findViewById(viewId);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * true shows the view, false hides it (GONE).
     */
    public void setVisibility(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages skip the toast.
        if (msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showProgress() {
        // This uses the activity resolved by getActivity, which is null when the widget's context
        // chain contains none.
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
     * Ends the progress dialog and the pull-to-refresh / load-more indicators.
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
        ViewHelper.finishRefresh(smartRefreshLayout);
    }

    /**
     * Widgets that play the full-screen ring-gift effect override this.
     */
    @Override
    public void showRing(Ring ring, boolean autoClose) {
    }

    /**
     * Registered in create() whenever smartRefreshLayout is set. Here it does nothing, so a
     * subclass with a refresh layout overrides it to reload.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    // Forwarded by the host activity.

    public void onStart() {
        // basePresenter is null before create(), and also when getPresenter returned null, so any
        // lifecycle forwarded then is dropped.
        if (basePresenter != null) {
            basePresenter.onStart();
        }
    }

    public void onResume() {
        if (basePresenter != null) {
            basePresenter.onResume();
        }
    }

    public void onPause() {
        if (basePresenter != null) {
            basePresenter.onPause();
        }
    }

    public void onStop() {
        if (basePresenter != null) {
            basePresenter.onStop();
        }
    }

    public void onDestroy() {
        if (basePresenter != null) {
            basePresenter.onDestroy();
        }
    }

    /**
     * BaseActivity passes every result to every widget, so an override also sees results from
     * other widgets' requests and has to filter by requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Paged hosts: the page index changed, the widget was shown, hidden or reset.

    public void onPageChange(int index) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onViewReset() {
    }
}
