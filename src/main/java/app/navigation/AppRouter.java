/*
 * Maps the app's navigation and popup requests onto concrete screens and dialogs, extending a base
 * router whose inherited openPage helpers start the activities. The helpers take a plain class, a
 * string parameter, a data object, a request code or intent flags. Dialogs and the chat tip are
 * built on the activity that RuntimeData reports as current, and most of them first check it with
 * Util.isActivityUseable. Several entry points funnel into one another: openChat and openChatFrom
 * into startChat, openGroupChatById into openGroupChat, and showRecharge into showWebRecharge or
 * showRechargeDialog. The fields topTipView, webRechargeDialog and tipPopupDialog hold the last
 * overlay of each kind. initialize sets up crash reporting before running the app initializer.
 */
package app.navigation;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.dialog.ChatSpeedDatingDialog;
import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ReplyMessage;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.tencent.bugly.crashreport.CrashReport;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.AboutMeActivity;
import com.bravatro.assemble.activity.AddCommWordActivity;
import com.bravatro.assemble.activity.AlbumActivity;
import com.bravatro.assemble.activity.AliRealNameAuthenticationActivity;
import com.bravatro.assemble.activity.AudioChatActivity;
import com.bravatro.assemble.activity.AudioTagActivity;
import com.bravatro.assemble.activity.AuthInfoActivity;
import com.bravatro.assemble.activity.BindingPhoneNumberActivity;
import com.bravatro.assemble.activity.BlackListActivity;
import com.bravatro.assemble.activity.CardIdAuthActivity;
import com.bravatro.assemble.activity.CharmLevelActivity;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.ChatSettingActivity;
import com.bravatro.assemble.activity.CommondWordsActivity;
import com.bravatro.assemble.activity.CoverVideoActivity;
import com.bravatro.assemble.activity.CreateDynamicActivity;
import com.bravatro.assemble.activity.DynamicDetailActivity;
import com.bravatro.assemble.activity.DynamicNotifyActivity;
import com.bravatro.assemble.activity.EditAccosstingActivity;
import com.bravatro.assemble.activity.EditAccosstingReplyActivity;
import com.bravatro.assemble.activity.EditInfoActivity;
import com.bravatro.assemble.activity.FeeSettingActivity;
import com.bravatro.assemble.activity.FeedBackActivity;
import com.bravatro.assemble.activity.FollowMeActivity;
import com.bravatro.assemble.activity.FortuneLevelActivity;
import com.bravatro.assemble.activity.FriendsActivity;
import com.bravatro.assemble.activity.FullScreenPlayActivity;
import com.bravatro.assemble.activity.GiftWallActivity;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.GroupChatListActivity;
import com.bravatro.assemble.activity.GroupMembersActivity;
import com.bravatro.assemble.activity.GuardianActivity;
import com.bravatro.assemble.activity.ImageChatActivity;
import com.bravatro.assemble.activity.LivingCameraAcitivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MineDynamicActivity;
import com.bravatro.assemble.activity.MonologueActivity;
import com.bravatro.assemble.activity.MySettingActivity;
import com.bravatro.assemble.activity.NewsStewardActivity;
import com.bravatro.assemble.activity.NickNameActivity;
import com.bravatro.assemble.activity.NobleSettingActivity;
import com.bravatro.assemble.activity.NotificationSettingActivity;
import com.bravatro.assemble.activity.OccupationActivity;
import com.bravatro.assemble.activity.PerfectActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.PrivacySettingActivity;
import com.bravatro.assemble.activity.RealPeopleAuthenticationActivity;
import com.bravatro.assemble.activity.RealResultActivity;
import com.bravatro.assemble.activity.ReportActivity;
import com.bravatro.assemble.activity.RespondChatActivity;
import com.bravatro.assemble.activity.SeenActivity;
import com.bravatro.assemble.activity.SettingFollow;
import com.bravatro.assemble.activity.SpeedDatingActivity;
import com.bravatro.assemble.activity.SpeedDatingHistoryActivity;
import com.bravatro.assemble.activity.SystemChatActivity;
import com.bravatro.assemble.activity.TaUserDynamicActivity;
import com.bravatro.assemble.activity.TagActivity;
import com.bravatro.assemble.activity.TextChatActivity;
import com.bravatro.assemble.activity.TransferChatActivity;
import com.bravatro.assemble.activity.UpLoadActivity;
import com.bravatro.assemble.activity.UpLoadTextActivity;
import com.bravatro.assemble.activity.UploadPhotoActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.assemble.activity.UserPolicyActivity;
import com.bravatro.assemble.activity.VideoHomePlayActivity;
import com.bravatro.assemble.activity.VideoSpeedActivity;
import com.bravatro.assemble.activity.WantChatAccostActivity;
import com.bravatro.assemble.activity.WantChatActivity;
import com.bravatro.cyretor.dialog.RechargeDialog;
import com.bravatro.cyretor.dialog.RechargeVipDialog;
import com.bravatro.cyretor.dialog.WebRechargeDialog;
import com.bravatro.cyretor.view.TopTipView;

import app.api.GroupChatApi;
import app.api.ServiceLocator;

import tipdialog.CoreTipDialog;

import promotion.PosterDialog;
import promotion.LinkDialog;

import io.CallManager;

import startup.AppInitializer;

import router.BaseRouter;

import popup.TipPopupDialog;

import executor.ExecutorHolder;

import app.route.RouteCallback;

import app.picture.PicturePreviewData;

public class AppRouter extends BaseRouter {


    @Override
    public void showPromotionDialog(String uri) {
        // Android dialogs must be created and shown on the main thread, so the work is posted to
        // the main-thread executor and may run after this method returns.
        ExecutorHolder.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // The current activity is read inside the runnable, so the check uses whatever
                // activity is current when the post runs, not when it was queued.
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) {return;}
                // The uri is matched against two fixed values; any other value, including null,
                // shows nothing. The two checks are separate ifs, but since the values differ at
                // most one dialog opens.
                if (TextUtils.equals(uri, "poster")) {
                    new PosterDialog(activity, uri).show();
                }
                if (TextUtils.equals(uri, "link")) {
                    new LinkDialog(activity, uri).show();
                }
            }
        });

    }

    @Override
    public void initialize() {
        // Base setup runs first. Crash reporting is set up next, so it is already active when
        // AppInitializer.init runs.
        super.initialize();
        initCrashReport();
        AppInitializer.getInstance().init(RuntimeData.getInstance().getContext());
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void showNotification(Notification notification) {

    }

    @Override
    public void openGroupChatList() {
        openPage(GroupChatListActivity.class);
    }

    @Override
    public void openUploadFrom(String remote) {
        openPageWithParam(UpLoadActivity.class, remote);
    }

    @Override
    public void openMonologue(String interactiveId) {
        // Each ForResult call passes a request code that the opened screen's caller matches on
        // when the result comes back. Changing one of these numbers means changing the code that
        // reads the result.
        openPageWithParamForResult(MonologueActivity.class, interactiveId, 16);
    }

    @Override
    public void openUploadPhoto() {
        openPage(UploadPhotoActivity.class);
    }

    @Override
    public void openEditInfo() {
        // Uses the same request code 26 as editInfoField, which opens the same activity with a
        // field name as its parameter.
        openPageForResult(EditInfoActivity.class, 26);
    }

    @Override
    public void openAudioTag() {
        // Request code 20 is also used by openCoverVideo.
        openPageForResult(AudioTagActivity.class, 20);
    }

    @Override
    public void openMain(String remote) {
        openPageWithParam(MainActivity.class, remote);
    }

    @Override
    public void openTag() {
        openPageForResult(TagActivity.class, 18);
    }

    @Override
    public void openAlbum() {
        openPageForResult(AlbumActivity.class, 27);
    }

    @Override
    public void openAddCommonWord() {
        openPageForResult(AddCommWordActivity.class, 30);
    }

    @Override
    public void openDynamicDetail(UserForm form) {
        openPageWithData(DynamicDetailActivity.class, form);
    }

    @Override
    public void showSpeedDatingDialog() {
        // Unlike the other dialog methods, the current activity is not checked here before the
        // dialog is built.
        new ChatSpeedDatingDialog(RuntimeData.getInstance().getCurrentActivity()).show();
    }

    @Override
    public void openAuthInfo() {
        openPage(AuthInfoActivity.class);
    }

    @Override
    public void openNewsSteward() {
        openPage(NewsStewardActivity.class);
    }

    @Override
    public void showTipPopup(TipPopup tip) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // The activity check comes before the null check on tip, so both an unusable activity and
        // a null tip return without showing anything.
        if (!Util.isActivityUseable(activity)) {return;}

        if (tip == null) return;
        // Each call replaces the stored dialog without checking whether an earlier one is still
        // showing. The router's callback is attached so the popup can report back to the router.
        tipPopupDialog = new TipPopupDialog(activity, tip);
        tipPopupDialog.setCallback(routerCallback);
        tipPopupDialog.show();
    }

    @Override
    public void openLivingCamera() {
        openPageForResult(LivingCameraAcitivity.class, 21);
    }

    @Override
    public void openTextChat(String path) {
        openPageWithParam(TextChatActivity.class, path);
    }

    @Override
    public void openFortuneLevel() {
        openPage(FortuneLevelActivity.class);
    }

    @Override
    public void openGroupChat(GroupChat groupChat) {
        // The group chat is handed over through the shared data holder under the key "groupChat",
        // not through the intent. The key must match what the group chat screen reads, and the put
        // must come before openPage.
        getDataHolder().put("groupChat", groupChat);
        openPage(GroupChatActivity.class);
    }

    @Override
    public void showCoreTipDialog(TipPopup tipPopup) {
        // Uses the current core activity, not the current activity used elsewhere, and shows the
        // dialog without a usability check.
        new CoreTipDialog(RuntimeData.getInstance().getCurrentCoreActivity(), tipPopup).show();

    }

    @Override
    public void openGroupChatById(String groupChatId, String groupName) {
        GroupChatApi groupChatApi = ServiceLocator.getGroupChatApi();
        // Parsed before the request is sent, so a non-numeric id throws NumberFormatException here
        // and no request is made.
        int id = Integer.parseInt(groupChatId);
        // The result arrives through the callback. On success a fresh GroupChat is built from
        // selected response fields and passed to openGroupChat; on failure the server's
        // error_reason is shown as a toast.
        groupChatApi.loadGroupChat(groupChatId, new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat object) {
                if(object.isSuccess()){
                    GroupChat groupChat = new GroupChat();
                    // The id and name come from this method's arguments rather than the response.
                    // For example, "105" and "Friends" give id 105 and name "Friends", whatever
                    // name the server returned.
                    groupChat.setId(id);
                    groupChat.setPoster_url(object.getPoster_url());
                    groupChat.setName(groupName);
                    groupChat.setSystem_notice(object.getSystem_notice());
                    groupChat.setRole(object.getRole());
                    groupChat.setTop_price_text(object.getTop_price_text());
                    groupChat.setCharm_user(object.getCharm_user());
                    groupChat.setFortune_user(object.getFortune_user());
                    openGroupChat(groupChat);

                }else{
                    showToast(object.getError_reason());
                }
            }
        });


    }

    @Override
    public void openGiftWall(User user) {
        openPageWithData(GiftWallActivity.class, user);
    }

    @Override
    public void showChatTip(ChatMsgDM data) {
        // The top chat tip is skipped in each of these cases: when the app reports it is in the
        // background, when the message says not to prompt, when the current screen is not
        // MainActivity, when MainActivity's message tab is visible, or when a tip is already
        // showing.
        if (RuntimeData.getInstance().isBack()) {
            return;
        }

        if (!data.isPrompts()) {
            MLog.i("dev_log", "showChatTip 顶部不显示(服务器控制)");
            return;
        }
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        boolean ok = activity instanceof MainActivity;
        if (!ok) {
            return;
        }
        if (ok) {
            MainActivity mainAct = (MainActivity) activity;
            if (mainAct.isMessageTabShowing()) {
                return;
            }
        }

        // Only one top tip is shown at a time. A new message arriving while one is visible is
        // dropped, not queued.
        if (topTipView != null && topTipView.isShowing()) {
            MLog.i("dev_log", "showChatTip 正在显示中");
            return;
        }

        // A new view is built for each message and stored in the field, so the isShowing check
        // above looks at the latest tip.
        topTipView = new TopTipView(activity);
        topTipView.setup(R.layout.layout_chat_top_tip, activity);
        topTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The hide is posted to the view's queue, so it runs after this click handler
                // returns. That means isShowing below still sees the tip as shown and the chat
                // with the sender opens.
                topTipView.post(new Runnable() {
                    @Override
                    public void run() {
                        topTipView.hide();
                    }
                });
                if (topTipView.isShowing()) {
                    openChat(data.getSender().getId());
                }
            }
        });
        topTipView.show(data);
    }

    @Override
    public void openFeeSetting() {
        openPage(FeeSettingActivity.class);
    }

    @Override
    public void openNobleSetting() {
        openPage(NobleSettingActivity.class);
    }

    @Override
    public void openVideoHomePlay(int id) {
        // The int id is turned into the string parameter the helper expects; for example 42
        // becomes "42".
        openPageWithParam(VideoHomePlayActivity.class, "" + id);
    }

    @Override
    public void openChatSetting(User user) {
        openPageWithData(ChatSettingActivity.class, user);
    }

    @Override
    public void refreshState() {

    }

    @Override
    public void openCharmLevel() {
        openPage(CharmLevelActivity.class);
    }

    @Override
    public void openAboutMe() {
        openPage(AboutMeActivity.class);
    }

    @Override
    public void openUploadText() {
        openPage(UpLoadTextActivity.class);
    }

    @Override
    public void restoreCallDialog() {
        // 通话未结束时重新显示通话弹框
        AgoraDialog dialog = CallManager.getInstance().getCurrentDialog();
        // The call dialog is shown again only when a dialog exists, has not been closed, cancelled
        // or rejected, and no call activity is on screen already.
        if (dialog != null && !dialog.isClose() && !dialog.isCancel() && !dialog.isReject()
                && !CallManager.getInstance().isCallActivityShowing()) {
            CallManager.getInstance().showCallDialog(dialog);
        }
    }

    @Override
    public void openPerfect() {
        openPage(PerfectActivity.class);
    }

    @Override
    public void checkInCall() {
        CallManager.getInstance().isInCall();
    }

    @Override
    public void openChat(int userId) {
        // The empty strings fill the other UserForm fields. startChat's rules then apply: the
        // user's own id opens nothing, and ids 1 and 2 open the system chat.
        startChat(new UserForm(userId, "", ""));
    }

    @Override
    public void openImageChat(String channelName) {
        openPageWithParam(ImageChatActivity.class, channelName);
    }

    @Override
    public void openSettingFollow(String targetUserId) {
        openPageWithParam(SettingFollow.class, targetUserId);
    }

    @Override
    public void openNotificationSetting() {
        openPage(NotificationSettingActivity.class);
    }

    @Override
    public void openGroupMembers(int groupChatId, String from) {
        UserForm p = new UserForm();
        p.setFrom(from);
        p.setGroupChatId(String.valueOf(groupChatId));
        // The group id travels as a string inside the form, together with the caller's from value,
        // and the screen is opened for result with request code 29.
        openPageWithDataForResult(GroupMembersActivity.class, p, 29);
    }

    @Override
    public void openEditAccost() {
        openPage(EditAccosstingActivity.class);
    }

    @Override
    public void onReset() {

    }

    @Override
    public void openCoverVideo() {
        // Same request code 20 as openAudioTag.
        openPageForResult(CoverVideoActivity.class, 20);
    }

    @Override
    public void openRealResult(RealPersonAuth bean) {
        openPageWithData(RealResultActivity.class, bean);
    }

    @Override
    public void openWantChatAccost(String channel_id) {
        openPageWithParam(WantChatAccostActivity.class, channel_id);
    }

    @Override
    public void reportUser(int targetUserId) {
        UserForm p = new UserForm();
        p.setUserid(targetUserId);
        // The from value "report_user" marks this form as a user report when the report page
        // receives it.
        p.setFrom("report_user");
        openReport(p);

    }

    public void openReport(UserForm form) {
        openPageWithData(ReportActivity.class, form);
    }

    @Override
    public void notifyUserForm(UserForm p) {
    }

    @Override
    public void openUserDetailById(int id) {
        openUserDetail(new UserForm(id, "", ""));
    }

    @Override
    public void startSpeedDating(String mic, String type) {
        if (TextUtils.equals(type, "video")) {
            // A per-type counter in shared preferences counts how often each speed-dating mode is
            // started; a missing counter starts at 0, so the first video start stores 1.
            int num = SPManager.getInstance().getInt("videonumber", 0);
            SPManager.getInstance().putInt("videonumber", num + 1);
            openVideoSpeed();
        } else if (TextUtils.equals(type, "audio")) {
            int num = SPManager.getInstance().getInt("audionumber", 0);
            SPManager.getInstance().putInt("audionumber", num + 1);
            openSpeedDating();
        }
    }

    @Override
    public void openChatFrom(int targetUserId, String from, String chatId) {
        UserForm p = new UserForm(targetUserId, "", "");
        p.setFrom(from);
        p.setChatId(chatId);
        startChat(p);
    }

    @Override
    public void startChat(UserForm p) {
        // Starting a chat with the signed-in user's own id returns at once, so no page opens.
        if (p.userid == BaseRuntimeData.getInstance().getUser().getId()) {
            return;
        }
        switch (p.userid) {
            // Ids 1 and 2 go to the system chat page, which gets the id as a string; for example
            // userid 2 passes "2". Every other id opens the normal chat page with the whole form,
            // so from and chatId set by openChatFrom reach only that page.
            case 1:
            case 2:
                openPageWithParam(SystemChatActivity.class, String.valueOf(p.userid));
                break;
            default:
                openPageWithData(ChatActivity.class, p);
                return;
        }
    }

    @Override
    public void onTipPopup(TipPopup data) {
        showTipPopup(data);
    }

    @Override
    public void showRecharge(Recharge recharge) {
        // The branches are checked in order and the first match wins; a Recharge that matches none
        // of the four flags shows nothing.
        if (recharge == null) return;
        if (recharge.isRechargeNormalWeb()) {
            showWebRecharge(recharge);
        } else if (recharge.isRechargeAndroidDiamond()) {
            // Native diamond and VIP recharges also record a statistics event with the recharge's
            // fee_fr value. The two web paths record nothing.
            showRechargeDialog(recharge, "diamond");
            RuntimeData.getInstance().addStatisticalEvent("diamond_recharge", recharge.getFee_fr());
        } else if (recharge.isRechargeWeb()) {//三方网页支付
            // Third-party web payment opens the recharge URL as a page instead of a dialog.
            openWebPage(recharge.getRecharge_url());
        } else if (recharge.isRechargeAndroidVip()) {//原生VIP支付
            showRechargeDialog(recharge, "vip");
            RuntimeData.getInstance().addStatisticalEvent("vip_recharge", recharge.getFee_fr());
        }
    }

    /**
     * 显示普通充值弹框
     *
     * @param type     可选 vip diamond
     */
    public final void showRechargeDialog(Recharge recharge, String type) {
        if (recharge == null) {
            return;
        }
        AppCompatActivity context = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(context)) {
            return;
        }
        // Any type other than "diamond" or "vip" shows nothing.
        if (TextUtils.equals(type, "diamond")) {
            final RechargeDialog diamondDialog = new RechargeDialog(context);
            // Only the diamond dialog gets the router callback; the VIP dialog is shown without
            // one.
            diamondDialog.setCallback(routerCallback);
            diamondDialog.setRecharge(recharge);
            diamondDialog.show();
            // The key listener is attached after show, but it still applies to later key presses.
            // On Back it dismisses the dialog and tells the call manager the recharge was
            // cancelled. Returning false leaves the key event unconsumed, so default Back handling
            // still runs.
            diamondDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        diamondDialog.dismiss();
                        CallManager.getInstance().onRechargeCancel();
                    }
                    return false;
                }
            });
        } else if (TextUtils.equals(type, "vip")) {
            RechargeVipDialog vipDialog = new RechargeVipDialog(context);
            vipDialog.setRecharge(recharge);
            vipDialog.show();
        }
    }

    /**
     * The top chat tip most recently created by showChatTip; it is null until the first tip is
     * shown. showChatTip checks it to avoid stacking tips.
     */
    public TopTipView topTipView;

    /**
     * 显示网页充值弹框
     */
    public final void showWebRecharge(Recharge recharge) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) {
            return;
        }
        // At most one web recharge dialog is kept on screen. A second request while one is showing
        // is ignored, even if its Recharge differs.
        if (webRechargeDialog != null && webRechargeDialog.isShowing()) {
            return;
        }
        webRechargeDialog = new WebRechargeDialog(currentActivity);
        webRechargeDialog.setRecharge(recharge);
        webRechargeDialog.setCallback(routerCallback);
        webRechargeDialog.show();
    }


    @Override
    public void openCardIdAuth() {
        openPage(CardIdAuthActivity.class);
    }

    @Override
    public void openRealPeopleAuth() {
        openPage(RealPeopleAuthenticationActivity.class);
    }

    @Override
    public void openMySetting() {
        openPage(MySettingActivity.class);
    }

    @Override
    public void openCreateDynamic() {
        openPage(CreateDynamicActivity.class);
    }

    @Override
    public void openUserPolicy(int type) {
        // The int type is passed as its decimal string, for example 2 becomes "2".
        openPageWithParam(UserPolicyActivity.class, String.valueOf(type));

    }

    @Override
    public void openRespondChat() {
        openPage(RespondChatActivity.class);
    }

    @Override
    public void openCommonWords() {
        openPageForResult(CommondWordsActivity.class, 28);
    }

    @Override
    public void openUploadTextReply(ReplyMessage reply) {
        openPageWithData(UpLoadTextActivity.class, reply);
    }

    @Override
    public void openDynamicNotify() {
        openPage(DynamicNotifyActivity.class);
    }

    @Override
    public void openDynamicDetailById(String to) {
        // The string id is wrapped in a UserForm and passed to openDynamicDetail, which opens the
        // detail page with that form as data.
        openDynamicDetail(new UserForm(to, false));
    }

    @Override
    public void openUpload() {
        openPage(UpLoadActivity.class);
    }

    @Override
    public void openFollowMe() {
        openPage(FollowMeActivity.class);
    }

    @Override
    public void openEditAccostReply() {
        openPage(EditAccosstingReplyActivity.class);
    }

    @Override
    public void openAliRealNameAuth() {
        openPage(AliRealNameAuthenticationActivity.class);
    }

    public void openUserDetail(UserForm param) {
        openPageWithData(UserDetailActivity.class, param);
    }

    @Override
    public void openSeen() {
        openPage(SeenActivity.class);
    }

    public void openSpeedDating() {
        openPage(SpeedDatingActivity.class);
    }

    public void openVideoSpeed() {
        openPage(VideoSpeedActivity.class);
    }


    @Override
    public void openSpeedDatingHistory(String chat_id) {
        openPageWithParam(SpeedDatingHistoryActivity.class, chat_id);
    }

    @Override
    public void openMineDynamic() {
        openPage(MineDynamicActivity.class);
    }

    @Override
    public void openFriends() {
        openPage(FriendsActivity.class);
    }

    @Override
    public void openTaUserDynamic(UserTa ta) {
        openPageWithData(TaUserDynamicActivity.class, ta);
    }

    @Override
    public void openPhoneLogin(String from) {
        openPageWithParam(PhoneLoginActivity.class, from);
    }

    @Override
    public void openBlackList() {
        openPage(BlackListActivity.class);
    }

    @Override
    public void openBindingPhone() {
        openPage(BindingPhoneNumberActivity.class);
    }

    @Override
    public boolean isMainActivityTop() {
        // Checks the activity RuntimeData reports as current, which is the same test showChatTip
        // uses to decide whether the top tip may appear.
        return RuntimeData.getInstance().getCurrentActivity() instanceof MainActivity;
    }

    @Override
    public void openLogin() {
        // NEW_TASK together with CLEAR_TASK clears the existing task before starting login, so
        // Back from the login screen does not return to earlier pages.
        openPageWithFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void openFeedBack() {
        openPage(FeedBackActivity.class);
    }

    @Override
    public void openPrivacySetting() {
        openPage(PrivacySettingActivity.class);
    }

    @Override
    public void openWantChat() {
        openPage(WantChatActivity.class);
    }

    @Override
    public void openPerfectInformation() {
        openPage(PerfectInformationActivity.class);
    }

    @Override
    public boolean handleRoute(String uri, String url, RouteCallback callBack) {
        // Routes the base router recognises are handled there. Anything else falls back to opening
        // MainActivity, so this method always returns true and callers never see an unhandled
        // route.
        if (super.handleRoute(uri, url, callBack)) {
            return true;
        }

        openPage(MainActivity.class);
        return true;
    }

    @Override
    public void openNickName(String nickName) {
        // The current nickname is passed as the page parameter, and the result comes back under
        // request code 17.
        openPageWithParamForResult(NickNameActivity.class, nickName, 17);
    }

    @Override
    public void openOccupation() {
        openPageForResult(OccupationActivity.class, 19);
    }

    @Override
    public void openAudioChat(String channelName) {
        openPageWithParam(AudioChatActivity.class, channelName);
    }

    @Override
    public void openTransferChat(String channelName) {
        openPageWithParam(TransferChatActivity.class, channelName);
    }

    @Override
    public void editInfoField(String field) {
        openPageWithParamForResult(EditInfoActivity.class, field, 26);
    }

    @Override
    public void openGuardian() {
        openPage(GuardianActivity.class);
    }

    @Override
    public void openFullScreenPlay(VideoForm form) {
        // While a call is in progress, full-screen video playback is not opened and the request is
        // dropped silently.
        if (CallManager.getInstance().isInCall()) {
            return;
        }
        openPageWithData(FullScreenPlayActivity.class, form);
    }

    @Override
    public void openPicturePreview(PicturePreviewData data) {
        // The preview data goes to the page as a data object, and the page is opened for result
        // with request code 25.
        openPageWithDataForResult(PicturePreviewActivity.class, data, 25);
    }

    /**
     * 初始化捕获崩溃
     */
    public final void initCrashReport() {
        AppConfig config = RuntimeData.getInstance().getAppConfig();
        // Crash reporting is set up only when a crash-report id is configured; an empty or null id
        // skips it entirely.
        if (!TextUtils.isEmpty(config.buglyId)) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(RuntimeData.getInstance().getContext());
            // Appending an empty string turns version_name into the String the strategy expects.
            // The package name and channel are also attached so reports can be told apart by
            // build.
            strategy.setAppVersion(config.version_name + "");
            strategy.setAppPackageName(RuntimeData.getInstance().getContext().getPackageName());
            strategy.setAppChannel(config.channel);
            // The debug flag from the app config is passed as the library's debug switch.
            CrashReport.initCrashReport(RuntimeData.getInstance().getContext(), config.buglyId, config.getDebug(), strategy);
        }
    }


    /**
     * The web recharge dialog most recently created by showWebRecharge; it is used only to stop a
     * second one opening while it is still showing.
     */
    public WebRechargeDialog webRechargeDialog;
    /**
     * The tip popup most recently shown by showTipPopup; each call overwrites it.
     */
    public TipPopupDialog tipPopupDialog;


}
