/*
 * One shared INSTANCE is handed out as an AppNavigator, and its only own state is the download
 * task list. prefs(), appContext() and the server calls all go through RuntimeData, so initApp
 * must run first: prefs() reads the context that initApp stores. Values written by putData are
 * read back by readData, readString and readBool. Several navigation methods pass straight through
 * to the router that RuntimeData holds.
 */
package app.core;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.api.AppNavigator;
import app.api.SystemService;
import app.download.DownloadTask;
import app.impl.NavigatorImpl;

import com.alibaba.fastjson.JSON;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import router.BaseRouter;

/**
 * The app facade: state through RuntimeData, a key/value store on SharedPreferences, page starts
 * through the router or Intents (param string / Form as the router's extras), server calls through
 * the network layer (POST /api/app/{method name}).
 */
public class AppFacade implements AppNavigator {

    /**
     * Name of the SharedPreferences file behind putData, readData, readString, setFlags and
     * clearState.
     */
    public static final String PREFS = "app_sp";

    private static final AppFacade INSTANCE = new AppFacade();

    /**
     * Each registered DownloadTask is appended, so the same task can appear more than once.
     */
    private final List<DownloadTask> downloadTasks = new ArrayList<>();

    public static AppNavigator getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences prefs() {
        // Looked up on every call, not cached, so it uses whichever context RuntimeData holds at
        // that moment.
        return RuntimeData.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void checkPhone(String phone, RequestDataCallback<GeneralResultP> callback) {
        // The number is sent unchanged as the "phone" field.
        post("app/checkPhone", params("phone", phone), callback);
    }

    /** Signs the user out and empties the key/value store. */
    @Override
    public void clearState() {
        // The user is cleared before the store, so observers of RuntimeData see the sign-out even
        // before apply() finishes writing to disk.
        RuntimeData.getInstance().setUser(null);
        prefs().edit().clear().apply();
    }

    /** Text as shown: null becomes "", surrounding blanks are dropped. */
    @Override
    public String convertText(String text) {
        return text == null ? "" : text.trim();
    }

    @Override
    public void fetchConfig(RequestDataCallback<GeneralResultP> callback) {
        post("app/fetchConfig", params(), callback);
    }

    @Override
    public void fetchLocation(RequestDataCallback<Location> callback) {
        post("app/fetchLocation", params(), callback);
    }

    @Override
    public void fetchUrlList(RequestDataCallback<ProtocolUrlListP> callback) {
        post("app/fetchUrlList", params(), callback);
    }

    @Override
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    @Override
    public Context appContext() {
        return RuntimeData.getInstance().getContext();
    }

    @Override
    public AppCompatActivity currentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    @Override
    public String getIntentExtra(Intent intent) {
        return intent.getStringExtra(BaseRouter.KEY_PARAM);
    }

    @Override
    public SystemService getSystemService() {
        return NavigatorImpl.getInstance();
    }

    @Override
    public String readBool(String keyName, boolean withBooleanTag) {
        // The boolean read is boxed and turned into text. With withBooleanTag true the result is
        // "true" or "false". With it false, an absent key gives "null".
        return String.valueOf((Object) readData(keyName, withBooleanTag));
    }

    @Override
    public void initApp(Context context, AppConfig appConfig, RuntimeData runtimeData) {
        // Only the application context is stored, so a passed Activity is not held by RuntimeData.
        runtimeData.setContext(context.getApplicationContext());
        runtimeData.setAppConfig(appConfig);
    }

    /** The stored value; withBooleanTag reads it as a boolean (false when absent). */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T readData(String keyName, boolean withBooleanTag) {
        // getAll() returns the stored types as putData wrote them: Boolean, Integer, Long, Float
        // or String. Objects that putData wrote as JSON therefore come back as a String.
        Object value = prefs().getAll().get(keyName);
        if (withBooleanTag) {
            // An absent key gives String.valueOf(null), which is "null", and Boolean.valueOf of
            // that is false. A stored "TRUE" string gives true.
            value = value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        // Unchecked cast: a caller asking for the wrong type gets a ClassCastException at its own
        // assignment, not here.
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T readIntentData(Intent intent) {
        return (T) intent.getSerializableExtra(BaseRouter.KEY_DATA);
    }

    @Override
    public String readString(String keyName) {
        Object value = prefs().getAll().get(keyName);
        // Absent keys read as "", and numbers and booleans come back as their text, for example 5
        // becomes "5".
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public void registerListener(DownloadTask downloadTask) {
        downloadTasks.add(downloadTask);
    }

    @Override
    public void refreshState() {
        RuntimeData.getInstance().getRouter().refreshState();
    }

    /** Starts the Intent with the form as its data extra. */
    @Override
    public void navigateWithIntent(Intent intent, Form form) {
        // Set before the launch choice, so both branches carry the same extra.
        intent.putExtra(BaseRouter.KEY_DATA, (Serializable) form);
        Activity activity = currentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Without an Activity, starting from the application context needs
            // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext().startActivity(intent);
        }
    }

    /** withFlags clears the pages above an open instance; currentId >= 0 is the request code. */
    @Override
    public void openActivityFrom(Activity activity, Class<? extends Activity> toActivity, Form form, boolean withFlags, int currentId) {
        Intent intent = new Intent(activity, toActivity);
        intent.putExtra(BaseRouter.KEY_DATA, (Serializable) form);
        if (withFlags) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // A currentId of -1 starts without a result. A currentId of 0 is a valid request code, so
        // the page is started for a result with code 0.
        if (currentId >= 0) {
            activity.startActivityForResult(intent, currentId);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openFormForResult(Class<? extends Activity> formActivity, Form form, int currentId) {
        // Form and request code go to the router unchanged.
        RuntimeData.getInstance().getRouter().openPageWithDataForResult(formActivity, form, currentId);
    }

    @Override
    public void openFormWithFlag(Class<? extends Activity> activity, Form form, boolean withFlags, int currentId) {
        // Uses whichever activity RuntimeData reports as current as the page to start from.
        openActivityFrom(currentActivity(), activity, form, withFlags, currentId);
    }

    /** Keeps the value: booleans, numbers and text as themselves, other objects as JSON. */
    @Override
    public void putData(String keyName, Object obj) {
        SharedPreferences.Editor editor = prefs().edit();
        // Passing null deletes the key, so a later readString gives "" and readData gives null.
        if (obj == null) {
            editor.remove(keyName);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(keyName, (Boolean) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(keyName, (Integer) obj);
        } else if (obj instanceof Long) {
            editor.putLong(keyName, (Long) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(keyName, (Float) obj);
        } else {
            // Types not listed, such as Double, fall through to JSON text. Reading one back
            // therefore returns a String, not the original type.
            editor.putString(keyName, obj instanceof String ? (String) obj : JSON.toJSONString(obj));
        }
        // apply() updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    @Override
    public void submitCode(String fullPhoneNumber, int codeType, RequestDataCallback<GeneralResultP> callback) {
        // The code type travels as the "code_type" field beside the full phone number.
        post("app/submitCode", params("phone", fullPhoneNumber, "code_type", codeType), callback);
    }

    @Override
    public void setDebug(boolean debug) {
        // Changes the shared AppConfig in place, so every holder of that object sees the new flag.
        RuntimeData.getInstance().getAppConfig().debug = debug;
    }

    @Override
    public void setFlags(boolean haveSearchAction, boolean loopQuery) {
        // Both flags are written in one edit, so a reader never sees only one of them changed.
        prefs().edit().putBoolean("have_search_action", haveSearchAction).putBoolean("loop_query", loopQuery).apply();
    }

    @Override
    public void showIntentDialog(Context context, int callId, String title) {
        new AlertDialog.Builder(context).setTitle(title).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void saveName(String name) {
        // Stored through putData under the key "name", so a null name removes it.
        putData("name", name);
    }

    @Override
    public void logEvent(String action, String target) {
        // Recorded through RuntimeData, not sent to the server here.
        RuntimeData.getInstance().addStatisticalEvent(action, target);
    }

    @Override
    public void startActivityForCode(Class<? extends Activity> toActivity, int currentId) {
        RuntimeData.getInstance().getRouter().openPageForResult(toActivity, currentId);
    }

    @Override
    public void startActivityNamed(Class<? extends Activity> cls, String param) {
        // The param string reaches the new page as the router's param extra, which getIntentExtra
        // reads.
        RuntimeData.getInstance().getRouter().openPageWithParam(cls, param);
    }

    @Override
    public void startActivityWithTitle(Class<? extends Activity> toActivity, String startTitle, int currentId) {
        RuntimeData.getInstance().getRouter().openPageWithParamForResult(toActivity, startTitle, currentId);
    }

    @Override
    public void submitForm(String fullPhoneNumber, String phone, String nickname, int sex, RequestDataCallback<GeneralResultP> callback) {
        // The full and plain phone numbers are sent as separate fields with the nickname and sex.
        post("app/submitForm", params("full_phone", fullPhoneNumber, "phone", phone, "nickname", nickname, "sex", sex), callback);
    }
}
