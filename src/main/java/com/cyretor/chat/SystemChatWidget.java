/*
 * Runs a chat screen with a message list, an input bar (text, emoji panel, camera, album, voice
 * recording and a tool list) and a pull-down that loads older messages. ChatPresenter holds the
 * messages and does the sending. This widget turns input callbacks into presenter calls and
 * answers the presenter's ChatView callbacks by resyncing the adapter and scrolling. Views are
 * found in onCreateContent. onAfterCreate then reads the chat user id from the widget parameter,
 * builds the adapter and starts loading, and addViewAction attaches the input listeners. List
 * scrolling is switched off while the keyboard or a panel opens, and the list is pinned back to
 * the bottom whenever its height changes.
 */
package com.cyretor.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import audio.AudioPlayer;
import audio.VoiceRecordListener;

import app.chat.ChatMessageAdapter;
import app.chat.ChatPresenter;
import app.chat.ChatView;

import com.ansen.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoversGift;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.cyretor.view.ScrollLayoutManager;

import core.BasePresenter;

import in.FastClickUtil;

import io.CallGuard;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionHelper;
import permission.PermissionManager;

import tool.ChatTool;

/**
 * Acts as both the ChatView the presenter reports to and the click listener for the top-left back
 * view set up in showUser.
 */
public class SystemChatWidget extends BaseWidget implements ChatView,
        View.OnClickListener {


    public RecyclerView recyclerView;

    public ChatInput2 chatInput;

    public ChatMessageAdapter chatAdapter;
    /**
     * Created lazily by getPresenter. Its message list is the source the adapter resyncs from and
     * that every position in this class indexes.
     */
    public ChatPresenter presenter;

    /**
     * A ScrollLayoutManager is used so that list scrolling can be switched off while the keyboard
     * or an input panel is showing.
     */
    public ScrollLayoutManager layoutManager;

    public AudioPlayer audioPlayer;
    /**
     * A value of -1 means no audio is queued. playNextAudio and onError reset it to -1 to end the
     * play chain.
     */
    public int playingPosition = -1;  // 记录当前播放音频的位置

    /**
     * Holds seconds, not milliseconds. It starts at 0, so the first text change always sends a
     * typing signal.
     */
    public long lastTypingTime;

    /**
     * Only the height is compared, so a width-only change does nothing. For example, the keyboard
     * shrinking the list from 1600 to 900 px triggers a delayed refresh and a scroll to the
     * bottom.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 列表高度变化时刷新
            if ((bottom - top) != (oldBottom - oldTop)) {
                scheduleRefresh();
            }
        }
    };

    // 延迟200毫秒后刷新列表并滚动到底部
    public void scheduleRefresh() {
        // Each call posts its own runnable, so several calls in quick succession each refresh and
        // scroll once. The Handler is tied to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Always scrolls to the bottom, even when the user had scrolled up.
                notifyDataChanged(false, true); // 执行刷新操作
            }
        }, 200);
    }

    /**
     * Tool types other than the two checked below are ignored.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same tool list handed to chatInput.setToolList in
            // onAfterCreate, so both must come from presenter.getTools().
            ChatTool tool = presenter.getTools().get(position);
            String type = tool.getType();
            if (TextUtils.equals("guessing_game", type)) {
                sendGuessingGame();
            } else if (TextUtils.equals("dice", type)) {
                sendDice();
            }
        }
    };


    public ChatInput2.InputCallback chatInputCallback = new ChatInput2.InputCallback() {

        @Override
        public void onCamera() {
            takePhoto();//拍照
        }

        @Override
        public void onAlbum() {
            // The last argument, 15, is the same value onActivityResult switches on to read album
            // results.
            PictureSelectUtil.selectImage(1, false, false, true, 15);
        }

        @Override
        public void onKeyboardShow() {
            // Opening the keyboard counts as the start of typing, before any character is entered.
            presenter.sendInputStart("text");
            if (layoutManager != null) {
                // Scrolling stays off until onPanelHide turns it back on.
                layoutManager.setScrollEnabled(false);
            }
            scheduleRefresh();
        }

        @Override
        public void onPanelShow(View v) {
            // Only the emoticon panel sends a typing signal. Other panels just lock scrolling and
            // refresh.
            if (v.getId() == R.id.el_emoticon_panel) {
                presenter.sendInputStart("text");
            }
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
            scheduleRefresh();
        }

        @Override
        public void onPanelHide() {
            // Uses the widget's own postDelayed, so scrolling comes back 200 ms after the panel
            // hides.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                }
            }, 200);

        }

        @Override
        public void onSend(int type, String text) {
            // Drops a send that comes too soon after the previous click, which keeps a double tap
            // from sending the text twice.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // The type argument is not used; only the text goes to the presenter.
            presenter.sendTextMessage(text);
        }

        @Override
        public void onExtraClick() {

        }

        @Override
        public void onTextChanged(CharSequence s) {
            // Times are in whole seconds, so the typing signal goes out at most once every 5 s.
            // Example: lastTypingTime 100, a change at 103 is skipped, a change at 105 sends and
            // stores 105.
            if (System.currentTimeMillis() / 1000 - lastTypingTime >= 5) {
                lastTypingTime = System.currentTimeMillis() / 1000;
                presenter.sendInputStart("text");
            }
        }
    };

    public SystemChatWidget(Context context) {
        super(context);
    }

    public SystemChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemChatWidget(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.system_chat_widget);

        // smartRefreshLayout is inherited rather than declared here. Load-more is turned off, so
        // the only pull action is refresh, which onRefresh answers by loading older messages.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        chatInput = findViewById(R.id.chat_input);
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Attached here so that keyboard and panel size changes re-pin the list through
        // scheduleRefresh.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // An empty parameter closes the screen before the presenter or adapter is touched. Any
        // other value is parsed as an int, so a non-numeric string throws NumberFormatException.
        String param = getParamStr();
        if (TextUtils.isEmpty(param)) {
            finish();
            return;
        }
        presenter.setChatUser(Integer.parseInt(param));

        // Built only after setChatUser, and passed the presenter, from which it syncs its
        // messages.
        chatAdapter = new ChatMessageAdapter(getContext(), presenter);
        recyclerView.setAdapter(chatAdapter);

        chatInput.init(getActivity(), FileUtil.getCachePath());

        // Both this list and itemClickListener read presenter.getTools(), so a click position maps
        // to the same tool that was displayed.
        chatInput.setToolList(presenter.getTools(), itemClickListener);

        // The input bar stays visible only for the exact string "2"; for example, "2" keeps it and
        // "17" hides it.
        if (!TextUtils.equals("2", param)) {
            setVisibility(chatInput, GONE);
        }

        presenter.loadChatUser(true);
        presenter.reloadMessages();

    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Attached here rather than in onAfterCreate. The voice and input callbacks use presenter
        // and layoutManager.
        chatInput.setVoiceListener(voiceRecordListener);
        chatInput.setCallback(chatInputCallback);
    }

    @Override
    public void showUser(User user) {
        // The back view registered here ends up in onClick, which closes the screen.
        setText(R.id.txt_top_center, user.getNickname());
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setViewOnClick(R.id.view_top_left, this);
    }

    public void takePhoto() {
        // When restricted, nothing happens, not even the typing signal. Otherwise the image typing
        // signal goes out before the camera opens.
        if (CallGuard.getInstance().isRestricted()) {
            return;
        }
        presenter.sendInputStart("image");
        PictureSelectUtil.openCamera();
    }


    public final void playAudioItem(int position, View itemView) {

    }

    @Override
    public void showCupid(ChatMsgDM item) {

    }

    @Override
    public void onAudioDownloaded(int position) {
        // findViewByPosition can return null when the row is off screen. playAudioItem is then
        // called with a null view.
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            if (view.findViewById(R.id.progress_status) != null) {
                view.findViewById(R.id.progress_status).setVisibility(GONE);
            }
        }
        // Playback resumes only if the finished download is the item waiting to play; other
        // downloads just hide their spinner.
        if (playingPosition == position) {
            playAudioItem(position, view);
        }
    }

    @Override
    public void onAudioDownloadFailed(int position) {
        // The spinner is hidden and playback moves on to the next audio. If playingPosition is -1,
        // playNextAudio returns without playing anything.
        showToast("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            if (view.findViewById(R.id.progress_status) != null) {
                view.findViewById(R.id.progress_status).setVisibility(GONE);
            }
        }
        playNextAudio();
    }

    @Override
    public void onIntimacyChanged() {

    }

    @Override
    public void onBlockSuccess() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_top_left) {
            finish();
        }
    }

    @Override
    public void showAbilities(AbilitiesP abilitiesP) {

    }

    @Override
    public void onChatClosed() {

    }

    @Override
    public void onItemInserted(int position) {

    }

    @Override
    public void showLoversGift(LoversGift loversGift) {

    }

    @Override
    public void showNotice(String msg) {

    }

    @Override
    public void onGiftSent(Gift gift) {

    }

    @Override
    public void onItemUpdated(int position) {

    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public void onFollowed() {

    }

    @Override
    public void clearInput() {
        // Called by the presenter through ChatView; it empties the input box.
        chatInput.setContent("");
    }

    @Override
    public void showGiftPanel() {

    }

    @Override
    public void insertItems(int start, int count) {
        // start and count are ignored: the whole list is resynced, and unlike updateList it never
        // scrolls.
        if (chatAdapter != null) {
            chatAdapter.syncMessages();
            chatAdapter.refresh();
        }
    }

    @Override
    public void onSendSuccess(Chat chat) {

    }

    @Override
    public void showTip(String msg) {

    }

    @Override
    public BasePresenter getPresenter() {
        // The first call creates the presenter and later calls return the same instance, so every
        // caller shares one message list.
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-down spinner started by a refresh once data loading ends.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /** Asks, then takes the message out of the list and the store. */
    @Override
    public void confirmDelete(final int position) {
        new AlertDialog.Builder(getContext()).setMessage(R.string.chat_delete_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.chat_action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is captured when the dialog opens. remove returns the
                        // removed message, which delete is then called on, and the list is
                        // refreshed without scrolling.
                        presenter.getMessages().remove(position).delete();
                        notifyDataChanged(false, false);
                    }
                }).show();
    }

    @Override
    public void showRechargeDialog() {

    }

    @Override
    public void hideGiftPanel() {

    }

    /**
     * isEmpty is not used.
     */
    @Override
    public void updateList(boolean isEmpty) {
        if (chatAdapter != null) {
            chatAdapter.syncMessages();
            chatAdapter.refresh();
        }

        // Checked after the resync, so new messages pull the view down only when the user is
        // already at the bottom; someone reading older messages stays where they are.
        if (isAtBottom()) {
            scrollToBottom();
        }
    }

    @Override
    public void showInteraction(InterAction interAction) {

    }

    @Override
    public void onUnreadCountChanged(int count) {

    }

    /**
     * isEmpty is not used; only scrollToBottom decides whether the view moves.
     */
    @Override
    public void notifyDataChanged(boolean isEmpty, boolean scrollToBottom) {

        if (chatAdapter != null) {
            chatAdapter.syncMessages();
            chatAdapter.refresh();
        }

        if (scrollToBottom) {
            scrollToBottom();
        }

    }

    public void scrollToBottom() {
        // The first scroll puts the last item at the top so that it gets laid out. The second
        // aligns its bottom with the list's bottom. For example, a list 1200 px high and an item
        // 300 px high give an offset of 900.
        int lastPosition = presenter.getMessages().size() - 1;
        layoutManager.scrollToPositionWithOffset(lastPosition, 0);
        View target = layoutManager.findViewByPosition(lastPosition);
        MLog.i("chat_dev","target:"+target+" position:"+lastPosition);
        // If the last row was not laid out after the first scroll, the item is left at the top of
        // the list.
        if (target != null) {
            int offset = recyclerView.getMeasuredHeight() - target.getMeasuredHeight();
            layoutManager.scrollToPositionWithOffset(lastPosition, offset);
        }
    }

    public boolean isAtBottom() {
        // Returns true when the list cannot scroll down any further, which also holds when the
        // content is shorter than the list.
        return !recyclerView.canScrollVertically(1);
    }

    @Override
    public void notifyItemChanged(int position) {
        chatAdapter.refreshItem(position);
    }

    @Override
    public void showMenu(View view, int position) {
        // Tapping an audio message plays it (unless restricted), tapping an image opens the
        // gallery preview, and other messages do nothing.
        ChatMsgDM msgDM = presenter.getMessage(position);
        if (msgDM.isAudio()) {
            if (CallGuard.getInstance().isRestricted()) {
                return;
            }
            playAudioItem(position, view);
        } else if (msgDM.isImage()) {
            previewImages(position);
        }
    }

    /**
     * Shows every image message in one gallery that opens at the tapped one. Any open input panel
     * is closed first.
     */
    public final void previewImages(int position) {

        if (chatInput != null) {
            chatInput.hidePanels();
        }
        List<ChatMsgDM> messageList = presenter.getAllImageMessages();
        MLog.i("chat_dev", "图片数量:" + messageList.size());
        List<LocalMedia> selectList = new ArrayList<>();
        // Stays 0 if the tapped message's id matches none of the image messages, so the gallery
        // then opens at the first image.
        int index = 0;
        for (int i = 0; i < messageList.size(); i++) {
            if (TextUtils.equals(messageList.get(i).getId(), presenter.getMessage(position).getId())) {
                index = i;
            }
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            // The big image is preferred and the preview URL is used when it is empty. The MIME
            // type is always set to image/jpeg.
            if (!TextUtils.isEmpty(messageList.get(i).getImage().getBig_url())) {
                media.setPath(messageList.get(i).getImage().getBig_url());
            } else {
                media.setPath(messageList.get(i).getImage().getPreview_url());
            }
            MLog.i("chat_dev", "url:" + messageList.get(i).getImage().getBig_url());
            selectList.add(media);
        }
        PictureSelectUtil.preview(index, selectList);
    }

    @Override
    public void onHistoryEmpty() {

    }

    @Override
    public void showReportDialog() {

    }

    @Override
    public void onCallRejected() {

    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadOlderMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 15:
                    List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
                    // Every album pick is sent in one sendPhotos call.
                    if (selectList != null && selectList.size() > 0) {
                        presenter.sendPhotos(selectList);
                    }
                    break;
                case PictureSelectUtil.REQUEST_CAMERA:
                    List<LocalMedia> cameraResult = PictureSelectUtil.getSelectResult(data);
                    if (cameraResult != null && cameraResult.size() > 0) {
                        // Only the first camera result is sent, with a size string such as
                        // "1080X1920".
                        LocalMedia media = cameraResult.get(0);
                        String size = media.getWidth() + "X" + media.getHeight();
                        presenter.sendPhoto(media.getRealPath(), size);
                    }
                    break;
            }
        }
    }

    AudioPlayer.AudioPlayerListener audioPlayerListener = new AudioPlayer.AudioPlayerListener() {

        @Override
        public void onPlay() {
            // Sets the sound level to 2 while playing; onComplete and onError put it back with
            // resetLevel.
            SoundManager.getInstance().setAudioLevel(2);

            MLog.i("audio_dev", "开启播放动画");
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onComplete() {
            SoundManager.getInstance().resetLevel();
            // Completion moves straight on to the next queued audio message.
            playNextAudio(); // 播放完音频后播放下一条音频
            MLog.i("audio_dev", "结束播放动画");
        }

        @Override
        public void onStateChanged(int code) {

        }

        @Override
        public void onError(String errMsg) {
            SoundManager.getInstance().resetLevel();
            // An error ends the chain instead of moving on, unlike a failed download.
            playingPosition = -1; // 重置播放位置
            showToast("---" + errMsg);
        }

    };

    // 播放下一条音频的逻辑
    public final void playNextAudio() {
        if (playingPosition == -1) {
            return;
        }

        // There is nothing after the last message. For example, with 4 messages and
        // playingPosition 3, 3 >= 3, so the chain ends.
        if (playingPosition >= presenter.getMessages().size() - 1) {
            playingPosition = -1;
            return;
        }

        boolean foundNextAudio = false;
        for (int i = playingPosition + 1; i < presenter.getMessages().size(); i++) {
            ChatMsgDM chatMessage = presenter.getMessage(i);
            // Picks the first later message that is audio, has status 2 and was not sent by this
            // user; own messages are skipped.
            if (chatMessage.isAudio() && chatMessage.getStatus() == 2 && !chatMessage.isSelfSend()) {
                foundNextAudio = true;
                MLog.i("list_dev", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.findViewByPosition(i));
                playAudioItem(i, layoutManager.findViewByPosition(i));
                break;
            }
        }

        if (!foundNextAudio) {
            playingPosition = -1;  // 当前列表中没有更多的音频，重置 playingPosition
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            // Every touch reaches chatInput before normal dispatch, so it sees events even when a
            // child view consumes them.
            chatInput.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    public VoiceRecordListener voiceRecordListener = new VoiceRecordListener() {
        @Override
        public void onRecordCancel() {
            // Cancel, finish and error each send the matching audio end signal to close the one
            // from onRecordStart.
            presenter.sendInputEnd("audio");
        }


        @Override
        public void onStartRecorder() {

        }

        @Override
        public boolean canRecord() {
            return !CallGuard.getInstance().isRestricted();
        }


        @Override
        public boolean needRequestPermission() {
            // Returns true after starting a permission request, so recording does not start on
            // this press; it returns false once the permission is granted.
            if (PermissionManager.getInstance().isGranted(Manifest.permission.RECORD_AUDIO)) {
                return false;
            } else {
                PermissionHelper.getInstance().requestAudioPermission(null, true);
                return true;
            }
        }

        @Override
        public void onRecordStart() {
            presenter.sendInputStart("audio");
            if (audioPlayer != null) {
                // Any playing audio is stopped so playback and recording don't overlap.
                audioPlayer.stop();
            }
        }

        @Override
        public void onRecordPrepared() {

        }

        @Override
        public void onRecordTooShort() {
            MLog.i("chat_dev", "录音时间太短了。。。");
        }

        @Override
        public void onRecordFinish(String audioPath, long duration) {
            MLog.i("chat_dev", "录音完成");
            // The end-of-input signal is sent before the audio file is handed over for sending.
            presenter.sendInputEnd("audio");
            presenter.sendAudio(audioPath, duration);
        }

        @Override
        public void onRecordError(String msg) {
            MLog.i("chat_dev", "录音出错啦!");
            showToast(R.string.record_error);
            presenter.sendInputEnd("audio");
        }

        @Override
        public void onRecordTip(String msg) {
            showToast(msg);
        }

        @Override
        public void onStopRecorder() {

        }
    };

    public void sendGuessingGame() {
        // Both game senders drop clicks that come too fast, so one tap sends one game.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        presenter.sendGame(15);
    }


    public final void sendDice() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        presenter.sendGame(16);
    }
}
