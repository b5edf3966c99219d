/*
 * Declares app-wide services for activities and context. It gives access to the Android context
 * and the current activity, starts activities with a Form payload and an int id, and reads
 * intents. It also covers keyed reads and writes (putData, readString, readBool, readData) and
 * phone-number requests that answer through RequestDataCallback. getSystemService links it to
 * SystemService, which ServiceLocator relies on.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.download.DownloadTask;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

public interface AppNavigator {
    void checkPhone(String phone, RequestDataCallback<GeneralResultP> callback);
    void clearState();
    String convertText(String text);
    void fetchConfig(RequestDataCallback<GeneralResultP> callback);
    void fetchLocation(RequestDataCallback<Location> callback);
    void fetchUrlList(RequestDataCallback<ProtocolUrlListP> callback);
    void finishActivity(Activity activity);
    AppConfig getAppConfig();
    Context appContext();
    AppCompatActivity currentActivity();
    String getIntentExtra(Intent intent);
    /**
     * ServiceLocator.getNavigator casts this result to NavigatorImpl, so an implementation
     * returning any other SystemService makes that call throw ClassCastException.
     */
    SystemService getSystemService();
    /**
     * Returns a String, not a boolean, despite its name; readData is the generic form that takes
     * the same two parameters.
     */
    String readBool(String keyName, boolean withBooleanTag);
    void initApp(Context context, AppConfig appConfig, RuntimeData runtimeData);
    <T> T readData(String keyName, boolean withBooleanTag);
    <T> T readIntentData(Intent intent);
    String readString(String keyName);
    void registerListener(DownloadTask downloadTask);
    void refreshState();
    void navigateWithIntent(Intent intent, Form form);
    /**
     * The broadest of the open methods: a source activity, a target class bounded to Activity
     * subclasses, a Form, a flags switch and an int id. openFormWithFlag and openFormForResult
     * take subsets of these values without the source activity.
     */
    void openActivityFrom(Activity activity, Class<? extends Activity> toActivity, Form form, boolean withFlags, int currentId);
    void openFormForResult(Class<? extends Activity> formActivity, Form form, int currentId);
    void openFormWithFlag(Class<? extends Activity> activity, Form form, boolean withFlags, int currentId);
    void putData(String keyName, Object obj);
    void submitCode(String fullPhoneNumber, int codeType, RequestDataCallback<GeneralResultP> callback);
    void setDebug(boolean debug);
    void setFlags(boolean haveSearchAction, boolean loopQuery);
    void showIntentDialog(Context context, int callId, String title);
    void saveName(String name);
    void logEvent(String action, String target);
    void startActivityForCode(Class<? extends Activity> toActivity, int currentId);
    void startActivityNamed(Class<? extends Activity> cls, String param);
    void startActivityWithTitle(Class<? extends Activity> toActivity, String startTitle, int currentId);
    /**
     * Unlike submitCode, it takes a separate phone as well as the full number, plus a nickname and
     * an int sex.
     */
    void submitForm(String fullPhoneNumber, String phone, String nickname, int sex, RequestDataCallback<GeneralResultP> callback);
}
