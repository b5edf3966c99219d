/*
 * Runs the group chat screen as a widget. onCreateContent finds the views, getPresenter creates
 * the GroupChatPresenter, and onAfterCreate reads the GroupChat from the intent, binds it and
 * starts loading. Sending, loading, muting, downloads and navigation go through the presenter,
 * which reports back through the GroupChatView callbacks here (onDataLoaded, onDataChanged,
 * onTopChatChanged, onAudioReady and others) to refresh the list, the pinned banner and the input.
 * Two fields are shared across flows: atUser is the target of the user menu and the gift panel,
 * and audioPlayingPosition links audio taps, download callbacks and auto-advance to the next voice
 * message.
 */
package com.cyretor.groupchat.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import at.ActionItem;

import com.ansen.chatinput.ChatInput2;
import com.ansen.shape.AnsenImageView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.cyretor.groupchat.R;
import com.cyretor.groupchat.totallist.TotalListDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.cyretor.view.MemberComingView;
import com.bravatro.cyretor.view.ScrollLayoutManager;
import com.bravatro.cyretor.view.TopMessageView;

import dz.GiftHelper;

import app.api.ApiProvider;
import app.api.ServiceLocator;

import hm.ActionDialog;
import hm.GroupInfoDialog;

import hq.GroupChatAdapter;
import hq.GroupChatPresenter;
import hq.GroupChatView;

import core.BasePresenter;
import core.ImageLoader;

import in.FastClickUtil;

import io.CallGuard;

import java.util.ArrayList;
import java.util.List;

import listener.BaseClickListener;

import kn.MentionHelper;
import kn.MentionSpan;
import kn.MentionType;

import ab.ChatInputHelper;

import permission.PermissionHelper;
import permission.PermissionManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import audio.AudioPlayer;
import audio.VoiceRecordListener;

public class GroupChatWidget extends BaseWidget implements GroupChatView {

    private TopMessageView topMessageView;
    private GroupChatPresenter presenter;
    private ImageLoader imageLoader;
    private GroupChat groupChat;
    private MemberComingView memberComingView;
    private GroupChatAdapter chatAdapter;
    private ChatInput2 chatInput;
    private ScrollLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private MentionHelper mentionHelper;
    private GiftView giftView;
    private GiftComboView giftComboView;
    private AudioPlayer audioPlayer;
    /**
     * -1 means no voice message is current. playAudio sets it before any download starts, so
     * onAudioReady resumes playback only if no other item was tapped since.
     */
    private int audioPlayingPosition = -1;
    private AnsenImageView fortuneAvatar;
    /**
     * The pinned chat now shown in topMessageView. onTopChatChanged compares incoming recalls
     * against its id.
     */
    private Chat topChat = null;
    /**
     * Timer that hides the pinned banner when it expires. onTopChatChanged replaces it and
     * onDestroy cancels it.
     */
    private CountDownTimer topCountDownTimer;
    /**
     * Time in whole seconds of the last typing signal, used to throttle onTyping. It starts at 0,
     * so the first keystroke always sends a signal.
     */
    private long lastTypingTime;
    /**
     * The user that the menu actions, the gift panel and gift sending act on. onUserClick,
     * showUserMenu, onGiftUserSelected and request code 29 in onActivityResult set it.
     */
    private User atUser;
    /**
     * click listener
     */
    private BaseClickListener clickListener = new BaseClickListener() {

        // Branches on the view id. These are the five ids that addViewAction registers with this
        // listener.
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                presenter.getGroupAction().openGroupMembers(presenter.getGroupChat().getId(), "top_right");
            } else if (v.getId() == R.id.tv_at_own) {
                // Jumps to the message that mentions the current user, then hides the jump label
                // and clears the presenter's mention state through hideAtOwn.
                layoutManager.scrollToPositionWithOffset(presenter.getAtOwnPosition(), 0);
                hideAtOwn();
            } else if (v.getId() == R.id.iv_gift_group) {
                showGiftPanel();
            } else if (v.getId() == R.id.cl_fortune) {
                // The fortune list dialog is scoped to the current group id.
                TotalListDialog dialog = new TotalListDialog(getActivity());
                dialog.setGroupId(groupChat.getId());
                dialog.show();
            }
        }
    };
    private ActionDialog.OnActionListener menuItemListener = new ActionDialog.OnActionListener() {
        @Override
        public void onItemClick(int position, ActionItem item) {
            // Every action needs a target user. A null atUser ignores the click.
            if (atUser == null)
                return;
            // Items are matched by their display text. showUserMenu builds them from the same
            // string resources, so the text and the branch here must stay paired.
            if (TextUtils.equals(item.getText(), getString(R.string.send_gift))) {
                giftView.setTarget(atUser.getId(), 0, atUser);
                giftView.showPanel();
                giftView.loadData();
            } else if (TextUtils.equals(item.getText(), getString(R.string.find_data))) {
                ApiProvider.getAppNavigator().logEvent("open", "group");
                presenter.getGroupAction().openFindData(atUser.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.private_message))) {
                presenter.getGroupAction().openPrivateChat(atUser.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.forbidden))) {
                presenter.forbidUser(atUser.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.cancel_forbidden))) {
                presenter.cancelForbid(atUser.getId());
            } else if (TextUtils.equals(item.getText(), getString(R.string.at))) {
                presenter.atUser(atUser);
            }
        }
    };

    private TopMessageView.OnTopMessageClickListener topMessageClickListener = new TopMessageView.OnTopMessageClickListener() {
        @Override
        public void onClick(View v, Chat chat) {
            onUserClick(chat.getSender());
        }
    };

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            // Only a change in height, such as the list shrinking when the keyboard or a panel
            // opens, triggers the delayed scroll. Width-only changes and relayouts at the same
            // height do not.
            if ((bottom - top) != (oldBottom - oldTop)) {
                scrollToBottomDelayed();
            }
        }
    };

    private AdapterView.OnItemClickListener chatMenuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position indexes the same tool list that onAfterCreate passed to
            // chatInput.setToolList.
            String type = presenter.getToolList().get(position).getType();
            if (type.equals("image")) {
                // The last argument, 15, matches the requestCode 15 branch in onActivityResult,
                // which sends the picked images.
                PictureSelectUtil.selectImage(1, false, false, true, 15);
            } else if (type.equals("camera")) {//拍照
                openCamera();
            } else if (type.equals("private_img") || type.equals("private_video") || type.equals("audio_call")) {

            } else if (TextUtils.equals("guessing_game", type)) {
                openGuessingGame();
            } else if (TextUtils.equals("dice", type)) {
                openDiceGame();
            }
        }
    };

    private VoiceRecordListener voiceRecordListener = new VoiceRecordListener() {

        @Override
        public void onRecordTooShort() {
            MLog.i("ansen", "录音时间太短了。。。");
        }

        @Override
        public void onStartRecorder() {

        }

        @Override
        public void onRecordCancel() {

        }

        @Override
        public void onRecordFinish(String path, long length) {
            MLog.i("ansen", "录音完成");
            // The audio input state is cleared before the recording is sent.
            presenter.clearInputType("audio");
            presenter.sendAudio(path, length);
        }

        @Override
        public void onRecordStart() {
            presenter.clearInputType("audio");
        }

        @Override
        public void onRecordError(String error) {
            MLog.i("ansen", "录音出错啦!");
            showToast(R.string.record_error);
            presenter.clearInputType("audio");
        }

        @Override
        public void onRecordTip(String msg) {
            showToast(msg);
        }

        @Override
        public void onRecordPrepared() {
            // Marks the input as audio once the recorder is ready, and stops any voice message
            // that is playing.
            presenter.setInputType("audio");
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }

        @Override
        public boolean needRequestPermission() {
            // Returns true when the audio permission was missing and a request has been made, and
            // false when it is already granted.
            if (!PermissionManager.getInstance().isGranted("android.permission.RECORD_AUDIO")) {
                PermissionHelper.getInstance().requestAudioPermission(null, true);
                return true;
            }
            return false;
        }

        @Override
        public boolean canRecord() {
            // CallGuard's restriction blocks recording here, and the same check gates the camera
            // and audio playback.
            return !CallGuard.getInstance().isRestricted();
        }

        @Override
        public void onStopRecorder() {

        }

    };

    private ChatInput2.ChatInputCallback chatInputListener = new ChatInput2.ChatInputCallback() {

        @Override
        public void onClear() {
        }

        @Override
        public void onPanelClose(View v) {
            // Closing the emoticon panel switches the input type back to text. Every panel close
            // scrolls to the bottom after the layout settles.
            if (v.getId() == R.id.el_emoticon_panel) {
                presenter.setInputType("text");
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onInputFocus() {
            presenter.setInputType("text");
            scrollToBottomDelayed();
        }

        @Override
        public void onVoice() {
            ChatInputHelper.onVoice(this);
        }

        @Override
        public void onTyping(CharSequence s) {
            // Both times are in seconds. With lastTypingTime = 100, a keystroke at 103 gives 3 and
            // is ignored. One at 105 gives 5, sends the text input type and stores 105.
            long elapsedSeconds = System.currentTimeMillis() / 1000 - lastTypingTime;
            if (elapsedSeconds >= 5) {
                lastTypingTime = System.currentTimeMillis() / 1000;
                presenter.setInputType("text");
            }

        }

        @Override
        public void onGiftClick() {
            // Hides the input panels before the gift panel opens, so the two do not overlap.
            chatInput.hidePanels();
            showGiftPanel();
        }

        @Override
        public void onMenuClick() {
            presenter.getGroupAction().openCommonWords();
        }

        @Override
        public void onVideoCall() {
            ChatInputHelper.onVideoCall(this);
        }

        @Override
        public void onSticker() {
            ChatInputHelper.onSticker(this);
        }

        @Override
        public void onSend(int type, String text) {
            // A fast repeated tap returns before anything is sent or the field is cleared.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            EditText editText = chatInput.getEtContent();
            Editable editable = editText.getText();
            int length = editText.length();
            // The mention spans in the field are collected, and their user ids are joined with
            // commas. Spans for users 12 and 34 give "12,34", which is sent with the text.
            MentionSpan[] spans = editable.getSpans(0, length, MentionSpan.class);
            if (spans != null && spans.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < spans.length; i++) {
                    if (i == spans.length - 1) {
                        stringBuilder.append(spans[i].getUserId());
                    } else {
                        stringBuilder.append(spans[i].getUserId()).append(",");
                    }
                }
                presenter.sendTextWithMentions(text, type, stringBuilder.toString());
            } else {
                presenter.sendText(text, type);
            }
            // The field is cleared after sending for every type except 1.
            if (chatInput != null && type != 1) {
                chatInput.getEtContent().setText("");
            }
        }

        @Override
        public void onPictureClick() {
            PictureSelectUtil.selectImage(1, false, false, true, 15);
        }

        @Override
        public void onLocation() {
            ChatInputHelper.onLocation(this);
        }

        @Override
        public void onFile() {
            ChatInputHelper.onFile(this);
        }

        @Override
        public void call() {
            ChatInputHelper.onCall(this);
        }

        @Override
        public void onAtClick() {
            // The @ button opens the group info dialog for the current group id.
            GroupInfoDialog groupInfoDialog = new GroupInfoDialog(getContext(), presenter.getGroupChat().getId());
            groupInfoDialog.show();
        }

        @Override
        public void onVideo() {
            ChatInputHelper.onVideo(this);
        }
    };

    private AudioPlayer.AudioPlayerListener audioPlayListener = new AudioPlayer.AudioPlayerListener() {
        @Override
        public void onPlay() {
            // Sets the audio level to 2 while a message plays. onError and onComplete reset it.
            SoundManager.getInstance().setAudioLevel(2);
            MLog.i("shizhe", "开启播放动画");
        }

        @Override
        public void onError(String errinfo) {
            SoundManager.getInstance().resetLevel();
            // An error clears the current position, so no auto-advance follows a failed playback.
            audioPlayingPosition = -1;
            showToast("---" + errinfo);
        }

        @Override
        public void onComplete() {
            SoundManager.getInstance().resetLevel();
            // On completion, playback moves on to the next unplayed incoming voice message, if
            // there is one.
            playNextAudio();
            MLog.i("shizhe", "结束播放动画");

        }

        @Override
        public void onStateChanged(int percent) {

        }

        @Override
        public void onPause() {

        }

    };

    private GiftView.GiftCallback giftListener = new GiftView.GiftCallback() {

        @Override
        public void onClose() {
            GiftHelper.onClose(this);
        }

        @Override
        public void onRecharge(Recharge recharge) {
            ServiceLocator.getNavigator().openRecharge(recharge);
        }

        @Override
        public void onSendGift(Gift gift) {
            // The panel is hidden first. With no atUser the gift is not sent, and the panel stays
            // closed.
            giftView.setVisibility(GONE);
            if (atUser == null)
                return;
            // The group id is passed as a string with the "groupchat" type, and the gift goes to
            // atUser.
            giftComboView.sendGift(gift, String.valueOf(presenter.getGroupChat().getId()), "groupchat", atUser.getId());
        }
    };

    public GroupChatWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GroupChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatWidget(Context context) {
        super(context);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // A missing GroupChat extra closes the screen before any view is set up.
        groupChat = (GroupChat) presenter.getIntentHelper().getSerializable("groupChat", true);
        if (groupChat == null) {
            finish();
            return;
        }
        // The group is bound to the presenter first. giftView.init and the later steps read it
        // back through presenter.getGroupChat().
        presenter.bindGroup(groupChat);
        setTitle(groupChat);
        if (groupChat.getFortune_user() != null && !TextUtils.isEmpty(groupChat.getFortune_user().getAvatar_url())) {
            imageLoader.load(groupChat.getFortune_user().getAvatar_url(), fortuneAvatar);
        }
        giftView.init(mActivity, presenter.getGroupChat().getId(), "groupchat", false);
        giftView.setTypeId(groupChat.getId() + "");
        // The adapter is attached before loadData, because onDataLoaded and onDataChanged call
        // chatAdapter without checking for null.
        chatAdapter = new GroupChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(chatAdapter);
        chatInput.init(getActivity(), FileUtil.getCachePath());
        chatInput.setToolList(presenter.getToolList(), chatMenuClickListener);
        chatInput.setHaveSwitchButton(true);
        chatInput.setTopPriceText("", groupChat.getTop_price_text());
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
        presenter.loadData();
        if (chatInput != null && chatInput.getEtContent() != null) {
            // Mention setup is posted to run after the current message-loop pass. insertMention
            // also calls initMentionHelper, so whichever runs first creates the helper, and only
            // once.
            chatInput.getEtContent().post(new Runnable() {
                @Override
                public void run() {
                    initMentionHelper();
                }
            });
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Attaches the recorder, input, gift and click listeners to the views that onCreateContent
        // found.
        chatInput.setVoiceListener(voiceRecordListener);
        chatInput.setCallback(chatInputListener);
        giftView.setCallback(giftListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.tv_at_own, clickListener);
        setViewOnClick(R.id.iv_gift_group, clickListener);
        setViewOnClick(R.id.cl_fortune, clickListener);
    }

    @Override
    public void onPageChange(int index) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onViewReset() {

    }

    @Override
    public void onCreateContent() {
        // Finds the views before onAfterCreate uses them. Load-more is off, so the refresh layout
        // only pulls down, and onRefresh maps that to presenter.loadMore.
        loadLayout(R.layout.group_chat_widget);
        chatInput = findViewById(R.id.chat_input);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new ScrollLayoutManager(getContext());
        // ScrollLayoutManager also gives the offset scrolling that scrollToBottom and the at-own
        // jump use.
        recyclerView.setLayoutManager(layoutManager);
        giftView = findViewById(R.id.giftview);
        topMessageView = findViewById(R.id.tmv_message_top_view);
        memberComingView = findViewById(R.id.mcv_coming);
        giftComboView = findViewById(R.id.gift_combo_view);
        fortuneAvatar = findViewById(R.id.iv_fortune_avatar);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once; imageLoader is replaced on every call.
        if (presenter == null) {
            presenter = new GroupChatPresenter(this);
        }
        imageLoader = new ImageLoader(-1);
        return presenter;
    }

    @Override
    public void onDataLoaded(boolean isPullDown) {
        // After a load, the list follows new content only if the user was already at the bottom. A
        // user reading older messages keeps their place.
        chatAdapter.notifyDataChanged();
        if (isAtBottom()) {
            scrollToBottom();
        }
    }

    @Override
    public void onDataChanged(boolean resetAll, boolean autoScroll) {
        MLog.i("ansen", "ChatBaseWidget dataChanged");
        chatAdapter.notifyDataChanged();
        // Unlike onDataLoaded, this scrolls whenever the presenter asks, wherever the user is in
        // the list.
        if (autoScroll) {
            scrollToBottom();
        }


    }

    @Override
    public void showAtOwn() {
        setVisibility(R.id.tv_at_own, VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 15 matches the last argument of selectImage, and every selected image goes to
        // sendImages.
        if (requestCode == 15) {
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            if (list != null && list.size() > 0) {
                presenter.sendImages(list);
            }
        } else if (requestCode == PictureSelectUtil.REQUEST_CAMERA) {
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            if (list == null || list.size() <= 0) {
                return;
            }
            // Only the first camera result is sent. Its size is built as width "X" height, for
            // example "1080X1920".
            LocalMedia media = list.get(0);
            String imageSize = media.getWidth() + "X" + media.getHeight();
            presenter.sendImage(media.getRealPath(), imageSize);
        } else if (requestCode == 28) {
            // Code 28 returns text in the "str" extra, which is sent as a type 0 text message.
            // Empty text is ignored.
            String results = data.getStringExtra("str");
            if (TextUtils.isEmpty(results))
                return;
            presenter.sendText(results, 0);
        } else if (requestCode == 29) {
            // Code 29 returns a user who becomes both the gift target and atUser, and the gift
            // panel opens.
            User user = (User) data.getSerializableExtra("user");
            giftView.setTarget(user.getId(), 0, user);
            atUser = user;
            giftView.showPanel();
            giftView.loadData();
        }


    }

    @Override
    public void onTopChatChanged(Chat chat, boolean isCancel) {
        if (topMessageView == null) {
            return;
        }
        // A cancel hides the banner and leaves topChat and the timer as they are.
        if (isCancel) {
            setVisibility(topMessageView, false);
            return;
        }
        // A recall aimed at the shown pinned chat hides the banner. Processing then continues with
        // the recall chat's own top value.
        if (topChat != null && TextUtils.equals(chat.getAction_chat_id(), topChat.getId())
                && chat.isRecall()) {
            setVisibility(topMessageView, false);
        }
        // A chat with top 0 changes nothing more. This includes a recall that was just handled
        // above.
        if (chat.getTop() == 0) {
            return;
        }
        // A pinned chat with empty content hides the banner and does not replace topChat.
        if (TextUtils.isEmpty(chat.getContent())) {
            setVisibility(topMessageView, false);
            return;
        }
        topChat = chat;
        // The previous timer is cancelled, so its expiry cannot hide the new banner. The next line
        // decides visibility for the new chat.
        if (topCountDownTimer != null) {
            topCountDownTimer.cancel();
        }
        // The banner is visible only when top is exactly 1. Other non-zero values set the message
        // but keep the banner hidden.
        setVisibility(topMessageView, chat.getTop() == 1);
        topMessageView.setMessage(chat, topMessageClickListener);
        // The expiry is in seconds. If it is 1000 and now is 940, the timer runs for 60000 ms,
        // ticks are ignored, and onFinish hides the banner.
        long end = topChat.getTop_expired_at();
        long now = System.currentTimeMillis() / 1000;
        topCountDownTimer = new CountDownTimer((end - now) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                topMessageView.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void onChatAdded(Chat chat) {
        // For an incoming chat, the input is cleared unless the chat is pinned (top 1). onChatSend
        // clears only for pinned chats.
        if (chat.getTop() != 1) {
            chatInput.setContent("");
        }
        resetInputForNonText(chat);
    }

    @Override
    public void onChatSend(Chat chat) {
        resetInputForNonText(chat);
        if (chat.getTop() == 1) {
            chatInput.setContent("");
        }
    }

    private void resetInputForNonText(Chat chat) {
        if (chatInput != null && chat != null) {
            // Only non-text chats collapse the input panel. A text chat leaves it as it is.
            if (!chat.isText()) {
                chatInput.setPanelExpanded(false);
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            // The chat input sees every touch first, and normal dispatch still follows.
            chatInput.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the member-entry and pinned-message views as well as the presenter.
        presenter.onPause();
        if (memberComingView != null) {
            memberComingView.stop();
        }
        if (topMessageView != null) {
            topMessageView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onUserClick(User user) {
        // Taps are ignored while the soft keyboard is showing.
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        // atUser is assigned before the null check, so a null click also clears the current
        // target.
        atUser = user;
        if (atUser == null)
            return;
        // A tap on your own avatar opens your own data page. Taps on other users open their
        // profile.
        if (atUser.getId() == presenter.getSelfUser().getId()) {
            ApiProvider.getAppNavigator().logEvent("open", "group");
            presenter.getGroupAction().openFindData(atUser.getId());
            return;
        }
        presenter.openUserProfile(atUser.getId());
    }

    /**
     * 用户操作菜单
     */
    @Override
    public void showUserMenu(User user) {
        atUser = user;
        List<ActionItem> items = new ArrayList<>();
        User self = presenter.getSelfUser();
        // The gift and find-data items appear only when the sexes differ. Managers also get mute
        // or unmute, depending on the user's state, and @ appears only if the user is not already
        // mentioned. For example, a manager tapping an unmuted, unmentioned user of the same sex
        // sees only forbidden and at.
        if (user.getSex() != self.getSex()) {
            items.add(new ActionItem(getString(R.string.send_gift)));
        }
        if (presenter.getGroupChat().isManager()) {
            if (user.isForbidden()) {
                items.add(new ActionItem(getString(R.string.cancel_forbidden)));
            } else {
                items.add(new ActionItem(getString(R.string.forbidden)));
            }
        }
        if (atUser != null && !presenter.isMentioned(atUser.getId())) {
            items.add(new ActionItem(getString(R.string.at)));
        }
        if (user.getSex() != presenter.getSelfUser().getSex()) {
            items.add(new ActionItem(getString(R.string.find_data)));
        }
        // Dismissing the dialog leaves atUser set. menuItemListener then acts on it.
        ActionDialog dialog = new ActionDialog(getContext(), items, atUser);
        dialog.setListener(menuItemListener);
        dialog.show();
    }

    /**
     * 跳转投骰子游戏
     */
    private void openDiceGame() {
        // Fast repeated taps on the tool are dropped, so the game does not open twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        presenter.openGame("game/dice");
    }

    /**
     * 跳转猜拳游戏
     */
    public void openGuessingGame() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        presenter.openGame("game/finger");
    }

    @Override
    public void onMemberEnter(MemberGroup memberGroup) {
        // Only entry events show the banner, and only while the presenter does not report it as
        // hidden.
        if (memberGroup.isEnter() && memberComingView != null) {
            if (!presenter.isMemberComingHidden()) {
                memberComingView.setVisibility(VISIBLE);
                memberComingView.setData(memberGroup);
            }
        }
    }

    @Override
    public void hideAtOwn() {
        setVisibility(R.id.tv_at_own, GONE);
        // Clears both the presenter's own-mention marker and its list of @ users.
        presenter.resetAt();
        presenter.getAtUsers().clear();
    }

    public void scrollToBottom() {
        // First scrollToPosition brings the last item into the layout. If its view already exists,
        // the offset lines up its bottom with the list's bottom. With a list 1500 high and an item
        // 300 high, the offset is 1200.
        int lastPosition = presenter.getChatList().size() - 1;
        recyclerView.scrollToPosition(lastPosition);
        View lastView = layoutManager.findViewByPosition(lastPosition);
        if (lastView != null) {
            layoutManager.scrollToPositionWithOffset(lastPosition, recyclerView.getMeasuredHeight() - lastView.getMeasuredHeight());
        }
    }

    public void scrollToBottomDelayed() {
        // The 100 ms delay lets a keyboard, panel or layout change settle before the last item's
        // view is measured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 100);
    }

    /**
     * 是否到底部
     *
     * @return 如果到了最底部，返回true;否则返回false
     */
    public boolean isAtBottom() {
        // canScrollVertically(1) is false when there is no more content below the visible area.
        if (!recyclerView.canScrollVertically(1)) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemChanged(int position) {
        chatAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down refresh loads more history through the presenter. requestDataFinish stops the
        // spinner.
        presenter.loadMore();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The refresh layout is checked for null because requestDataFinish can run whatever state
        // the view is in.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public void openCamera() {
        // The camera is blocked under the same CallGuard restriction as recording.
        if (CallGuard.getInstance().isRestricted()) {
            return;
        }
        // The image input type is set before the camera opens. The shot comes back in the
        // REQUEST_CAMERA branch of onActivityResult.
        presenter.setInputType("image");
        PictureSelectUtil.openCamera();
    }

    /**
     * 预览图片
     */
    private void previewImage(int position) {
        if (chatInput != null) {
            chatInput.hidePanels();
        }
        List<LocalMedia> previewImages = new ArrayList<>();
        int currentIndex = 0;
        // Gathers every image chat into one preview list and finds the tapped chat by reference.
        // For chats [text, imageA, audio, imageB], tapping position 3 previews [A, B] and starts
        // at index 1.
        for (int i = 0; i < presenter.getChatList().size(); i++) {
            Chat chat = presenter.getChat(i);
            if (chat != null && chat.isImage()) {
                if (chat == presenter.getChat(position)) {
                    currentIndex = previewImages.size();
                }
                LocalMedia li = new LocalMedia();
                li.setMimeType("image/jpeg");
                li.setPath(chat.getImage().getBig_url());
                previewImages.add(li);
            }
        }
        PictureSelectUtil.preview(currentIndex, previewImages);
    }

    public void showGiftPanel() {
        // Opening the panel also reloads its gift data.
        if (giftView != null) {
            giftView.showPanel();
            giftView.loadData();
        }
    }

    @Override
    public void onGiftUserSelected(User user) {
        // With a null user, the gift target id is -1, and atUser becomes null as well.
        giftView.setTarget(user == null ? -1 : user.getId(), 0, user);
        atUser = user;
        chatInput.hidePanels();
        showGiftPanel();
    }

    @Override
    public void onItemClick(int position, View view) {
        Chat chat = presenter.getChat(position);
        if (chat == null) {
            return;
        }
        if (chat.isAudio()) {
            // Audio taps do nothing under the CallGuard restriction. Image taps still open the
            // preview.
            if (CallGuard.getInstance().isRestricted()) {
                return;
            }
            playAudio(position, view);
        } else if (chat.isImage()) {
            previewImage(position);
        }
    }

    private void playAudio(int position, View view) {
        Chat chat = presenter.getChat(position);
        if (chat == null) {
            return;
        }
        // The position is recorded before the type and URL checks. A later download callback or
        // auto-advance then refers to this tap.
        audioPlayingPosition = position;
        if (!chat.isAudio()) {
            return;
        }
        Audio audio = chat.getAudio();

        if (audio == null) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(audioPlayListener);
        }
        // Status 10 is set before playing. playNextAudio only picks status 2, so a message that
        // has been played is not picked again.
        if (chat.getStatus() != 10) {
            chat.setStatus(10);
        }
        String path = audio.getAudio_url();
        MLog.i("ansen", "文件路径:" + path);
        if (TextUtils.isEmpty(path)) {
            showToast("音频附件失效，播放失败！");
            return;
        }
        // A remote file that is not downloaded yet shows the item's progress indicator and starts
        // a download, unless one is already running. onAudioReady plays it later.
        if (path.startsWith("http") && !presenter.isDownloaded(path)) {
            if (presenter.isDownloading(path)) {
                return;
            }
            if (view != null && view.findViewById(R.id.progress_status) != null) {
                view.findViewById(R.id.progress_status).setVisibility(View.VISIBLE);
            }
            presenter.downloadAudio(position);
        } else {
            ImageView soundView = view != null ? view.findViewById(R.id.iv_audio_sound) : null;
            // A remote URL that is already downloaded is mapped to its local path before playback.
            if (path.startsWith("http")) {
                path = presenter.getAudioLocalPath(path);
            }
            audioPlayer.setAutoPlay(true);
            audioPlayer.play(getContext(), path, soundView, chat.isSelfSend());
        }
    }

    @Override
    public void onAudioReady(int position) {
        // The row may be off screen. Then view is null and playAudio runs without a sound view or
        // progress indicator.
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        // Plays only if this position is still the latest one requested. If another message was
        // tapped during the download, playback does not start.
        if (audioPlayingPosition == position) {
            playAudio(position, view);
        }
    }

    @Override
    public void onAudioFailed(int position) {
        showToast("加载失败，请重试！");
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        // A failed download skips ahead to the next unplayed incoming voice message.
        playNextAudio();
    }

    //播放下一个
    private void playNextAudio() {
        // Nothing is queued after an error or when playback was never started.
        if (audioPlayingPosition == -1)
            return;
        // At the last item there is nothing to advance to. With 6 chats, position 5 resets to -1.
        if (audioPlayingPosition >= presenter.getChatList().size() - 1) {
            audioPlayingPosition = -1;
            return;
        }
        int nextPosition = -1;
        for (int i = audioPlayingPosition + 1; i < presenter.getChatList().size(); i++) {
            Chat chat = presenter.getChat(i);
            if (chat == null) {
                continue;
            }
            // Picks the next incoming audio with status 2. From position 3, with chat 4 self-sent
            // and chat 5 incoming with status 2, it plays 5. playAudio then updates
            // audioPlayingPosition.
            if (chat.isAudio() && chat.getStatus() == 2 && !chat.isSelfSend()) {
                nextPosition = i;
                MLog.i("songjun", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.findViewByPosition(i));
                playAudio(i, layoutManager.findViewByPosition(i));
                break;
            }
        }
        // When no candidate is found, the playback state is cleared.
        if (nextPosition == -1) {
            audioPlayingPosition = -1;
            return;
        }
    }

    @Override
    public void onAdapterRelease() {
        if (chatAdapter != null) {
            chatAdapter.release();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down first. Then the animated views and the player stop, and the
        // timer is cancelled so onFinish cannot touch the banner later.
        presenter.onDestroy();
        super.onDestroy();
        if (memberComingView != null) {
            memberComingView.stop();
        }
        if (topMessageView != null) {
            topMessageView.stop();
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (topCountDownTimer != null) {
            topCountDownTimer.cancel();
        }
        // The shared navigator and the adapter are released last.
        ServiceLocator.getNavigator().release();
        if (chatAdapter != null) {
            chatAdapter.destroy();
        }
    }

    @Override
    public void onRangeChanged(int startPosition, int itemCount) {
        // onAfterCreate creates the adapter. A range change that arrives earlier is ignored.
        if(chatAdapter == null)
        {
            return;
        }
        chatAdapter.notifyRangeChanged(startPosition, itemCount);
    }

    private void initMentionHelper() {
        if (mentionHelper == null) {
            // Without an EditText, mentionHelper stays null, so a later call retries.
            if (chatInput.getEtContent() == null) {
                return;
            }
            mentionHelper = new MentionHelper();
            mentionHelper.init(MentionType.AT);
            try {
                mentionHelper.attach(chatInput.getEtContent());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 插入at对象
     */
    @Override
    public void insertMention(User user) {
        // The action is tracked before any checks, so it is recorded even when no mention is
        // inserted.
        presenter.trackAction("mention");
        if (user == null || TextUtils.isEmpty(user.getNickname())) {
            return;
        }
        initMentionHelper();
        EditText editText = chatInput.getEtContent();
        Editable editable = editText.getText();
        int length = editText.length();
        MentionSpan[] spans = editable.getSpans(0, length, MentionSpan.class);
        // A user is mentioned at most once. Their id, as a string, is compared with every span in
        // the field.
        for (MentionSpan span : spans) {
            if (TextUtils.equals(span.getUserId(), user.getId() + "")) {
                return;
            }
        }
        MentionSpan mentionSpan = new MentionSpan("" + user.getId(), user.getNickname());
        Spannable spannable = mentionHelper.createSpannable(mentionSpan);
        // The mention and a trailing space are appended at the end of the text, not at the cursor.
        chatInput.getEtContent().getText().append(spannable).append(" ");
    }

    public void setTitle(GroupChat chat) {
        // Only the group name is shown in the top bar.
        setText(R.id.txt_top_center, chat.getName());
    }

}
