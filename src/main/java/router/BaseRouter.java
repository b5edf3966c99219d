/*
 * Turns navigation calls into Intents. The openPage helpers build an explicit Intent against
 * getContext(), attach a String under KEY_PARAM or a Serializable under KEY_DATA, and hand it to
 * startPage, which launches it from the current activity or, when there is none, from the
 * application context. handleRoute maps a route string to a browser launch, and it and openUrl
 * store the RouteCallback in routerCallback. The route methods have empty bodies here, and
 * initialize() empties the shared DataHolder.
 */
package router;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.VideoForm;
import com.app.model.protocol.ReplyMessage;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;

import java.io.Serializable;

import app.picture.PicturePreviewData;
import app.route.RouteCallback;
import executor.ExecutorHolder;

/**
 * The router that presenters reach through getRouter(). The openPage* helpers start an activity
 * from the current activity (or from the application context in a new task) and hand it a param
 * string (KEY_PARAM) or a data object (KEY_DATA) as Intent extras, which CoreActivity reads back
 * with getParamStr() / getParam(). The route methods are overridden by the app's router.
 */
public abstract class BaseRouter {
    /**
     * Extra keys the opened page reads back; the friend list test, for one, finds the UserForm
     * under KEY_DATA.
     */
    public static final String KEY_PARAM = "param";
    public static final String KEY_DATA = "data";

    // Receives the outcome of dialogs and routes started by this router.
    protected RouteCallback routerCallback;

    /**
     * Empties the DataHolder singleton, so values put before this call are gone for any page
     * opened afterwards.
     */
    public void initialize() {
        DataHolder.getInstance().clear();
    }

    /**
     * This is the same singleton IntentHelper reads, so a value put here stays visible to the
     * opened page until it is removed or initialize() runs.
     */
    public DataHolder getDataHolder() {
        return DataHolder.getInstance();
    }

    public void setRouterCallback(RouteCallback routerCallback) {
        this.routerCallback = routerCallback;
    }

    /**
     * A requestCode of -1 makes startPage use plain startActivity. The ForResult variants pass the
     * caller's code, which must be 0 or more for a result to come back.
     */
    public void openPage(Class<? extends Activity> cls) {
        startPage(newIntent(cls), -1);
    }

    public void openPageWithParam(Class<? extends Activity> cls, String param) {
        Intent intent = newIntent(cls);
        intent.putExtra(KEY_PARAM, param);
        startPage(intent, -1);
    }

    public void openPageWithParamForResult(Class<? extends Activity> cls, String param, int requestCode) {
        Intent intent = newIntent(cls);
        intent.putExtra(KEY_PARAM, param);
        startPage(intent, requestCode);
    }

    public void openPageForResult(Class<? extends Activity> cls, int requestCode) {
        startPage(newIntent(cls), requestCode);
    }

    /**
     * data must implement Serializable or this cast throws ClassCastException before anything is
     * started. A null data passes the cast and is stored as a null extra.
     */
    public void openPageWithData(Class<? extends Activity> cls, Object data) {
        Intent intent = newIntent(cls);
        intent.putExtra(KEY_DATA, (Serializable) data);
        startPage(intent, -1);
    }

    public void openPageWithDataForResult(Class<? extends Activity> cls, Object data, int requestCode) {
        Intent intent = newIntent(cls);
        intent.putExtra(KEY_DATA, (Serializable) data);
        startPage(intent, requestCode);
    }

    /**
     * The flags are added to the Intent's existing flags rather than replacing them. With no
     * current activity, startPage also adds FLAG_ACTIVITY_NEW_TASK.
     */
    public void openPageWithFlags(Class<? extends Activity> cls, int flags) {
        Intent intent = newIntent(cls);
        intent.addFlags(flags);
        startPage(intent, -1);
    }

    /**
     * The component is resolved against getContext(), so an Intent can be built even when no
     * activity is current.
     */
    protected Intent newIntent(Class<? extends Activity> cls) {
        return new Intent(getContext(), cls);
    }

    /**
     * Uses the current activity first and otherwise the context RuntimeData keeps, which
     * AppInitializer fills with the application context.
     */
    private Context getContext() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            return activity;
        }
        return RuntimeData.getInstance().getContext();
    }

    /**
     * Starts from the current activity (for a result when requestCode >= 0); with no activity,
     * from the application context in a new task, where no result can come back.
     */
    protected void startPage(Intent intent, int requestCode) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            // Only a code of 0 or more leads to onActivityResult in the calling activity.
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context.
            // Any requestCode is ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RuntimeData.getInstance().getContext().startActivity(intent);
        }
    }

    /**
     * Null or empty text shows nothing. The toast is posted to the main-thread executor so callers
     * on other threads can use it, and the context is looked up when the runnable runs, not when
     * it is posted.
     */
    public void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ExecutorHolder.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens a web address outside the app (the system browser).
     */
    public void openWebPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // ACTION_VIEW with the parsed address lets the system pick the handler. It goes through
        // startPage like any other Intent, so it gets NEW_TASK when no activity is current.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startPage(intent, -1);
    }

    /**
     * Opens an app route ("url://…") or a web address.
     */
    public void openUrl(String url) {
        // The empty fallback url means only the route string counts, and passing the stored
        // callback leaves routerCallback unchanged. The boolean result is dropped, so an unhandled
        // route does nothing.
        handleRoute(url, "", routerCallback);
    }

    /**
     * Handles a route: an http(s) address opens as a web page; "url://path" is a page of the
     * backend site (AppConfig.serverUrl + path). Otherwise url, if a web address, is opened.
     * Returns false when nothing was handled.
     */
    public boolean handleRoute(String uri, String url, RouteCallback callback) {
        // A null callback keeps the one already stored instead of clearing it.
        if (callback != null) {
            routerCallback = callback;
        }
        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                openWebPage(uri);
                return true;
            }
            if (uri.startsWith("url://")) {
                String server = RuntimeData.getInstance().getAppConfig().serverUrl;
                if (!TextUtils.isEmpty(server)) {
                    if (!server.endsWith("/")) {
                        server = server + "/";
                    }
                    openWebPage(server + uri.substring("url://".length()));
                    return true;
                }
            }
        }
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            openWebPage(url);
            return true;
        }
        // Returned for empty strings or other schemes, so the caller can fall back to its own
        // handling.
        return false;
    }

    /**
     * Default answer when a subclass does not override it.
     */
    public boolean isMainActivityTop() {
        return false;
    }

    /**
     * This body is empty, as are all the route methods from here down to startSpeedDating, so
     * calling one on a plain BaseRouter has no effect.
     */
    public void openUserDetail(UserForm form) {
    }

    public void openSpeedDating() {
    }

    public void openVideoSpeed() {
    }

    public void openReport(UserForm form) {
    }

    // Route methods: the app's router overrides them.

    public void checkInCall() {
    }

    public void editInfoField(String field) {
    }

    public void notifyUserForm(UserForm p) {
    }

    public void onRelease() {
    }

    public void onReset() {
    }

    public void onTipPopup(TipPopup data) {
    }

    public void openAboutMe() {
    }

    public void openAddCommonWord() {
    }

    public void openAlbum() {
    }

    public void openAliRealNameAuth() {
    }

    public void openAudioChat(String channelName) {
    }

    public void openAudioTag() {
    }

    public void openAuthInfo() {
    }

    public void openBindingPhone() {
    }

    public void openBlackList() {
    }

    public void openCardIdAuth() {
    }

    public void openCharmLevel() {
    }

    public void openChat(int userId) {
    }

    public void openChatFrom(int targetUserId, String from, String chatId) {
    }

    public void openChatSetting(User user) {
    }

    public void openCommonWords() {
    }

    public void openCoverVideo() {
    }

    public void openCreateDynamic() {
    }

    public void openDynamicDetail(UserForm form) {
    }

    public void openDynamicDetailById(String to) {
    }

    public void openDynamicNotify() {
    }

    public void openEditAccost() {
    }

    public void openEditAccostReply() {
    }

    public void openEditInfo() {
    }

    public void openFeeSetting() {
    }

    public void openFeedBack() {
    }

    public void openFollowMe() {
    }

    public void openFortuneLevel() {
    }

    public void openFriends() {
    }

    public void openFullScreenPlay(VideoForm form) {
    }

    public void openGiftWall(User user) {
    }

    public void openGroupChat(GroupChat groupChat) {
    }

    public void openGroupChatById(String groupChatId, String groupName) {
    }

    public void openGroupChatList() {
    }

    public void openGroupMembers(int groupChatId, String from) {
    }

    public void openGuardian() {
    }

    public void openImageChat(String channelName) {
    }

    public void openLivingCamera() {
    }

    public void openLogin() {
    }

    public void openMain(String remote) {
    }

    public void openMineDynamic() {
    }

    public void openMonologue(String interactiveId) {
    }

    public void openMySetting() {
    }

    public void openNewsSteward() {
    }

    public void openNickName(String nickName) {
    }

    public void openNobleSetting() {
    }

    public void openNotificationSetting() {
    }

    public void openOccupation() {
    }

    public void openPerfect() {
    }

    public void openPerfectInformation() {
    }

    public void openPhoneLogin(String from) {
    }

    public void openPicturePreview(PicturePreviewData data) {
    }

    public void openPrivacySetting() {
    }

    public void openRealPeopleAuth() {
    }

    public void openRealResult(RealPersonAuth bean) {
    }

    public void openRespondChat() {
    }

    public void openSeen() {
    }

    public void openSettingFollow(String targetUserId) {
    }

    public void openSpeedDatingHistory(String chat_id) {
    }

    public void openTaUserDynamic(UserTa ta) {
    }

    public void openTag() {
    }

    public void openTextChat(String path) {
    }

    public void openTransferChat(String channelName) {
    }

    public void openUpload() {
    }

    public void openUploadFrom(String remote) {
    }

    public void openUploadPhoto() {
    }

    public void openUploadText() {
    }

    public void openUploadTextReply(ReplyMessage reply) {
    }

    public void openUserDetailById(int id) {
    }

    public void openUserPolicy(int type) {
    }

    public void openVideoHomePlay(int id) {
    }

    public void openWantChat() {
    }

    public void openWantChatAccost(String channel_id) {
    }

    public void refreshState() {
    }

    public void reportUser(int targetUserId) {
    }

    public void restoreCallDialog() {
    }

    public void showChatTip(ChatMsgDM data) {
    }

    public void showCoreTipDialog(TipPopup tipPopup) {
    }

    public void showNotification(Notification notification) {
    }

    public void showPromotionDialog(String uri) {
    }

    public void showRecharge(Recharge recharge) {
    }

    public void showSpeedDatingDialog() {
    }

    public void showTipPopup(TipPopup tip) {
    }

    public void startChat(UserForm p) {
    }

    public void startSpeedDating(String mic, String type) {
    }
}
