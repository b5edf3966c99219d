package core;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.NetClient;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.ServiceLocator;
import app.route.RouteCallback;
import common.UploadResult;
import event.EventCenter;
import mvp.BaseView;
import router.BaseRouter;
import router.IntentHelper;

/**
 * Base of every presenter: its view, the logged-in user, the router, the reply check and the
 * lifecycle hooks that the hosting widget, fragment or activity forwards.
 */
public abstract class BasePresenter {
    private IntentHelper intentHelper;

    public abstract BaseView getView();

    /**
     * The logged-in user.
     */
    public User getCurrentUser() {
        return BaseRuntimeData.getInstance().getUser();
    }

    public BaseRouter getRouter() {
        return RuntimeData.getInstance().getRouter();
    }

    public RuntimeData getApp() {
        return RuntimeData.getInstance();
    }

    /**
     * App-level controller, for toasts that outlive the current screen.
     */
    public RuntimeData getAppController() {
        return RuntimeData.getInstance();
    }

    public IntentHelper getIntentHelper() {
        if (intentHelper == null) {
            intentHelper = new IntentHelper();
        }
        return intentHelper;
    }

    /**
     * Checks that a reply arrived. A null reply (the request failed) gives false, with a toast
     * when showError is set. Any reply that arrived gives true, error replies included: callers
     * check getError() / isSuccess() themselves and show error_reason.
     */
    public boolean checkCallbackData(BaseProtocol protocol, boolean showError) {
        if (protocol == null) {
            if (showError) {
                BaseView view = getView();
                if (view != null) {
                    view.showToast("网络请求失败，请稍后再试");
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Uploads a local file; its URL goes on to next. Without a URL the view's progress ends and it
     * says the upload failed.
     */
    protected void uploadFile(String file, String scene, final RouteCallback next) {
        ServiceLocator.getImageApi().upload(file, scene, new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                if (TextUtils.isEmpty(url)) {
                    getView().hideProgress();
                    getView().showToast("上传失败，请稍后再试");
                    return;
                }
                next.weexCallback(url, result);
            }
        }, null);
    }

    /**
     * Posts a change; the reply ends the view's progress, then a success goes on to onSuccess and
     * an error reply's reason is shown.
     */
    protected void postChange(String path, Map<String, Object> fields, final RequestDataCallback<BaseProtocol> onSuccess) {
        NetClient.post(path, fields, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                getView().hideProgress();
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.isSuccess()) {
                    onSuccess.dataCallback(obj);
                } else {
                    getView().showToast(obj.getError_reason());
                }
            }
        });
    }

    /**
     * Announces a like/unlike on a feed item (EventCenter key "dynamic"), so other lists showing
     * it can update.
     */
    public void onDynamicAction(Dynamic dynamic) {
        if (dynamic == null) {
            return;
        }
        List<Dynamic> list = new ArrayList<>();
        list.add(dynamic);
        EventCenter.getInstance().post("dynamic", list);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onScrolled(int scrollY) {
    }
}
