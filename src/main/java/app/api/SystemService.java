/*
 * Declares app-level system operations. These include update and switch checks, login and account
 * binding, notifications, permissions, sharing, payments, themes and URL lists, plus keyed setters
 * such as setFlag, setOption, saveKeyValue and removeKey. Fetching calls return void and answer
 * through a RequestDataCallback. Login and permission steps answer through a RouteCallback
 * instead. getUrlApi hands out the separate UrlApi.
 */
package app.api;

import android.app.Notification;

import app.route.RouteCallback;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;

public interface SystemService {
    void stopService();
    void setFlag(String key, boolean value);
    void saveKeyValue(String key, String value);
    void checkUpdate(boolean isSilence, RequestDataCallback<UpdateP> requestDataCallback);
    void saveLoginInfo(String key, String name, String value, boolean flag);
    boolean isInstalled(String packageName);
    void clearCache(String key);
    void showNotification(Notification notification);
    void cancelNotification();
    void bindAccount(String userId, String inviteCode, String platformName, String platformFlag, RequestDataCallback<GeneralResultP> requestDataCallback);
    /**
     * The Boolean outcome arrives in the callback; isDelay is passed in with the request.
     */
    void checkSwitch(boolean isDelay, RequestDataCallback<Boolean> requestDataCallback);
    void setOption(String key, boolean value);
    /**
     * One of four methods here, with isInstalled, isVipActive and isValidName, that return a
     * boolean directly instead of through a callback.
     */
    boolean isLoggedIn();
    void requestPermission(String permission, RouteCallback routeCallback);
    void startSplash();
    void setToken(String token);
    void fetchLocationInfo(RequestDataCallback<Location> requestDataCallback);
    /**
     * Argument order is the int value first, then the user id as a String.
     */
    void setIntValue(int value, String userId);
    void logMessage(String msg);
    /**
     * Takes a boolean despite its name, like setFlag and setOption.
     */
    void setStringFlag(String key, boolean flag);
    void fetchSystemUrls(RequestDataCallback<ProtocolUrlListP> requestDataCallback);
    void quitApp();
    void showToast(String message);
    void skipLogin();
    void shareContent(ShareB shareB);
    UrlApi getUrlApi();
    void fetchPayments(String type, RequestDataCallback<PaymentsP> requestDataCallback);
    boolean isVipActive();
    void reloadSystem();
    void requestLogin(String userId, RouteCallback routeCallback);
    void removeKey(String key);
    void fetchGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback);
    boolean isValidName(String name);
    void thirdPartyLogin(ThirdLogin thirdLogin, String userId, RouteCallback routeCallback);
    void exitApp();
    void fetchThemes(RequestDataCallback<ClientThemesP> requestDataCallback);
}
