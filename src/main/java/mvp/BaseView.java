package mvp;

import com.app.model.protocol.bean.Ring;

/**
 * What every presenter can ask of its screen. BaseWidget, BaseFragment and CoreActivity
 * implement it.
 */
public interface BaseView {
    void showToast(String msg);

    void showToast(int resId);

    void showProgress();

    void showProgress(int resId, boolean cancelable, boolean canceledOnTouchOutside);

    void hideProgress();

    // A request ended: stop the refresh/load-more indicators.
    void requestDataFinish();

    // Full-screen ring-gift effect.
    void showRing(Ring ring, boolean autoClose);
}
