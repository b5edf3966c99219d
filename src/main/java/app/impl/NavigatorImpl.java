/*
 * Serves the app-wide system calls from one object that holds no mutable state. Preference reads
 * and writes go to the SharedPreferences from AppFacade.prefs(). Screen and call actions go to the
 * router, CallManager or the current Activity held by RuntimeData, and server calls go through
 * post with the caller's callback. The helpers look up the context, router and preferences on
 * every call rather than keeping them, which lets the instance exist before RuntimeData holds
 * them. exitApp and stopService chain other methods in a fixed order, and the nested PrefsUrlApi
 * keeps URL overrides in the same preferences.
 */
package app.impl;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.api.SystemService;
import app.api.UrlApi;
import app.core.AppFacade;
import app.route.RouteCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ProtocolUrlB;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import io.CallManager;

import router.BaseRouter;

/**
 * The SystemService: the app's key/value store (SharedPreferences, shared with AppFacade), the
 * activity stack, toasts and notifications, routes through the router, and server calls through
 * the network layer (POST /api/system/{method name}).
 */
public class NavigatorImpl implements SystemService {

    /**
     * One id serves every notification, so showNotification replaces whatever it showed before and
     * cancelNotification removes it.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final NavigatorImpl INSTANCE = new NavigatorImpl();

    /**
     * Created once with the instance; getUrlApi returns this same object every time.
     */
    private final UrlApi urlApi = new PrefsUrlApi();

    public static NavigatorImpl getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppFacade.prefs();
    }

    private static Context context() {
        return RuntimeData.getInstance().getContext();
    }

    private static BaseRouter router() {
        return RuntimeData.getInstance().getRouter();
    }

    /** Web page or app link ("url://…", "app://…"). */
    public void openUrl(String url) {
        router().handleRoute(url, url, null);
    }

    /** Opens a 1:1 video call with user on the given channel. */
    public void startVideoCall(User user, String agoraToken, String channel) {
        // user must not be null, because its id is read for the log line.
        Log.i("NavigatorImpl", "video call to " + user.getId() + " on " + channel);
        CallManager.getInstance().startVideoCall(agoraToken, channel);
    }

    /** Outgoing video call to user (the server opens the call); the two Strings are only logged. */
    public void videoCall(User user, String birthDay, String fromPlus) {
        Log.i("NavigatorImpl", "video call to " + user.getId() + " (" + birthDay + ", " + fromPlus + ")");
        CallManager.getInstance().videoCall(user);
    }

    public void openRecharge(Recharge recharge) {
        router().showRecharge(recharge);
    }

    /** Frees what the call and media screens hold when a screen closes. */
    public void release() {
        router().onRelease();
    }

    @Override
    public void stopService() {
        // Releases the router's screens first, then removes the notification.
        release();
        cancelNotification();
    }

    @Override
    public void setFlag(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    @Override
    public void saveKeyValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    @Override
    public void checkUpdate(boolean isSilence, RequestDataCallback<UpdateP> cb) {
        post("system/checkUpdate", params("is_silence", isSilence), cb);
    }

    /** value under key; name and flag beside it under key_name and key_flag. */
    @Override
    public void saveLoginInfo(String key, String name, String value, boolean flag) {
        // For example, key "acct" writes "acct", "acct_name" and "acct_flag" in one asynchronous
        // apply.
        prefs().edit().putString(key, value).putString(key + "_name", name).putBoolean(key + "_flag", flag).apply();
    }

    @Override
    public boolean isInstalled(String packageName) {
        try {
            // Flags are 0 because only existence matters. The lookup throws NameNotFoundException
            // when the package is absent, which becomes false.
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void clearCache(String key) {
        // Same as removeKey; no other cache is touched.
        removeKey(key);
    }

    @Override
    public void showNotification(Notification notification) {
        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void cancelNotification() {
        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    public void bindAccount(String userId, String inviteCode, String platformName, String platformFlag, RequestDataCallback<GeneralResultP> cb) {
        post("system/bindAccount", params("uid", userId, "invite_code", inviteCode, "platform", platformName, "platform_flag", platformFlag), cb);
    }

    @Override
    public void checkSwitch(boolean isDelay, RequestDataCallback<Boolean> cb) {
        post("system/checkSwitch", params("is_delay", isDelay), cb);
    }

    @Override
    public void setOption(String key, boolean value) {
        // Same as setFlag, so the value is stored as a boolean.
        setFlag(key, value);
    }

    @Override
    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getUser() != null;
    }

    /** Calls back with the permission when granted; otherwise asks for it on the current screen. */
    @Override
    public void requestPermission(String permission, RouteCallback routeCallback) {
        if (ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED) {
            // When the permission is already granted, the callback gets the permission name.
            routeCallback.weexCallback(permission, null);
            return;
        }
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            // Uses request code 0, and the grant result does not come back through this method.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        }
        // Reached whenever the permission is not granted, whether or not there was a screen to ask
        // from. The callback gets "" straight away, before the user answers.
        routeCallback.weexCallback("", null);
    }

    /** Starts the app anew from its launcher screen. */
    @Override
    public void startSplash() {
        // Null when the package has no launcher entry, in which case nothing happens.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        if (intent != null) {
            // NEW_TASK lets the start work from a context that is not an Activity, and CLEAR_TASK
            // drops the screens already open.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context().startActivity(intent);
        }
    }

    @Override
    public void setToken(String token) {
        saveKeyValue("token", token);
    }

    @Override
    public void fetchLocationInfo(RequestDataCallback<Location> cb) {
        post("system/fetchLocationInfo", params(), cb);
    }

    @Override
    public void setIntValue(int value, String userId) {
        // The user id itself is the key, with no prefix.
        prefs().edit().putInt(userId, value).apply();
    }

    @Override
    public void logMessage(String msg) {
        Log.i("app", msg);
    }

    @Override
    public void setStringFlag(String key, boolean flag) {
        // Stored as the string "true" or "false", so read it back with getString, not getBoolean
        // as for setFlag values.
        saveKeyValue(key, String.valueOf(flag));
    }

    @Override
    public void fetchSystemUrls(RequestDataCallback<ProtocolUrlListP> cb) {
        post("system/fetchSystemUrls", params(), cb);
    }

    /** Closes every screen of the app. */
    @Override
    public void quitApp() {
        // Loops over a copy, so finishing screens cannot disturb the iteration if the live list
        // changes.
        for (Activity activity : new ArrayList<>(RuntimeData.getInstance().getActivities())) {
            activity.finish();
        }
    }

    @Override
    public void showToast(String message) {
        RuntimeData.getInstance().showToast(message);
    }

    @Override
    public void skipLogin() {
        setFlag("skip_login", true);
    }

    /** Hands the share to the system share sheet as text. */
    @Override
    public void shareContent(ShareB shareB) {
        // The ShareB is serialised to JSON, and that text is what the receiving app gets.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, JSON.toJSONString(shareB));
        Intent chooser = Intent.createChooser(intent, null);
        // Lets the chooser start even when context() is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(chooser);
    }

    @Override
    public UrlApi getUrlApi() {
        return urlApi;
    }

    @Override
    public void fetchPayments(String type, RequestDataCallback<PaymentsP> cb) {
        post("system/fetchPayments", params("type", type), cb);
    }

    @Override
    public boolean isVipActive() {
        // False until something stores true under vip_active.
        return prefs().getBoolean("vip_active", false);
    }

    @Override
    public void reloadSystem() {
        router().initialize();
    }

    @Override
    public void requestLogin(String userId, RouteCallback routeCallback) {
        // Set first, so the router already holds the callback when the login screen is opened.
        router().setRouterCallback(routeCallback);
        router().openLogin();
    }

    @Override
    public void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }

    @Override
    public void fetchGeneralResult(RequestDataCallback<GeneralResultP> cb) {
        post("system/fetchGeneralResult", params(), cb);
    }

    @Override
    public boolean isValidName(String name) {
        // Blank names fail too, e.g. "  " trims to length 0.
        return name != null && name.trim().length() > 0;
    }

    /** Signs in through the platform; the callback gets the user id, "" on failure. */
    @Override
    public void thirdPartyLogin(ThirdLogin thirdLogin, String userId, final RouteCallback routeCallback) {
        post("system/thirdPartyLogin", params("third_login", thirdLogin, "uid", userId), new RequestDataCallback<JSONObject>() {
            @Override
            public void dataCallback(JSONObject reply) {
                // Success means a reply whose error is 0 or absent (getIntValue gives 0 then). Any
                // other reply, or none, gives "".
                boolean ok = reply != null && reply.getIntValue("error") == 0;
                routeCallback.weexCallback(ok ? reply.getString("uid") : "", null);
            }
        });
    }

    @Override
    public void exitApp() {
        // The order matters: release and the notification cancel run before the screens are
        // finished.
        stopService();
        quitApp();
    }

    @Override
    public void fetchThemes(RequestDataCallback<ClientThemesP> cb) {
        post("system/fetchThemes", params(), cb);
    }

    /** Icon and page addresses kept in the key/value store under "url_" + name. */
    private static class PrefsUrlApi implements UrlApi {
        @Override
        public void saveUrl(String iconName, String iconSrc, boolean isCacheToLocal, boolean saveImmediately) {
            // Stored under "url_" + name, e.g. "url_logo".
            SharedPreferences.Editor editor = prefs().edit().putString("url_" + iconName, iconSrc);
            if (saveImmediately) {
                // commit writes synchronously on this thread, while apply returns at once and
                // writes in the background.
                editor.commit();
            } else {
                editor.apply();
            }
        }

        @Override
        public String resolveUrl(String img) {
            // With no stored entry, the given value comes back unchanged, so callers can pass a
            // default address as the key.
            return prefs().getString("url_" + img, img);
        }

        @Override
        public void queryUrl(String iconName, String defaultImg, boolean needSaveToLocal) {
            // Only fills a missing entry with the default, so an address saved earlier is never
            // overwritten here.
            if (needSaveToLocal && !prefs().contains("url_" + iconName)) {
                saveUrl(iconName, defaultImg, true, false);
            }
        }

        @Override
        public void fetchUrls(List<ProtocolUrlB> urlList) {
            // urlList must not be null, and a later entry with the same name overwrites an earlier
            // one.
            for (ProtocolUrlB url : urlList) {
                // Each bean goes through JSON to read its name and url fields, and entries with an
                // empty or null name are skipped.
                JSONObject json = (JSONObject) JSON.toJSON(url);
                String name = json.getString("name");
                if (!TextUtils.isEmpty(name)) {
                    saveUrl(name, json.getString("url"), true, false);
                }
            }
        }
    }
}
