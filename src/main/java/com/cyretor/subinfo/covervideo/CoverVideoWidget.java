/*
 * Manages a single cover video for the current user. It shows the state held in the presenter's
 * User and lets the user pick a local video, play the remote or picked one, delete an uploaded one
 * and upload the picked one. onActivityResult gathers picked videos into the presenter's local
 * media list and switches the view to the local thumbnail, and submitCover uploads that list.
 * Upload and delete results are written back into the shared User object before the screen closes,
 * so other readers of that User see the new values.
 */
package com.cyretor.subinfo.covervideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import sheet.SheetItem;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.CoverVideoDialog;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.CoverVideo;
import com.app.model.protocol.bean.User;
import com.app.util.PictureSelectUtil;
import com.cyretor.editinfo.R;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;

import dialog.ActionSheetDialog;

import core.ImageLoader;
import core.BasePresenter;

import in.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

import listener.BaseClickListener;

import cover.CoverVideoPresenter;
import cover.CoverVideoView;

public class CoverVideoWidget extends BaseWidget
        implements CoverVideoView {
    private CoverVideoPresenter presenter;
    private AnsenTextView stateText;
    private AnsenImageView coverImage;
    /**
     * Set up in getPresenter rather than onCreateContent, and used by both onAfterCreate and
     * refreshCoverView.
     */
    private ImageLoader coverLoader;
    private ImageView addButton;
    private ImageView playButton;
    private ImageView deleteButton;

    public CoverVideoWidget(Context context) {
        super(context);
    }

    public CoverVideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverVideoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        addButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter)
            presenter = new CoverVideoPresenter(this);

        // A new loader is built on every call, not only when the presenter is first created.
        coverLoader = new ImageLoader(-1);
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_cover_video);
        stateText = findViewById(R.id.cover_state);
        coverImage = findViewById(R.id.iv_image);
        addButton = findViewById(R.id.tv_add);
        playButton = findViewById(R.id.iv_play);
        deleteButton = findViewById(R.id.iv_delete);
    }

    private BaseClickListener clickListener = new BaseClickListener() {
        @Override
        public void onViewClick(View v) {
            int vid = v.getId();
            if (vid == R.id.tv_add) {
                // The sheet holds the two items from buildSheetItems, and selectListener acts only
                // on index 0.
                ActionSheetDialog dialog = new ActionSheetDialog(getContext(), buildSheetItems());
                dialog.setOnSelectListener(selectListener);
                dialog.show();
            } else if (vid == R.id.iv_play) {//播放视频
                // Fetched before the branch but only used for local playback.
                LocalMedia media = presenter.getLocalMedia(0);
                Intent playIntent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                //在线视频
                if (!TextUtils.isEmpty(presenter.getUser().getCover_video_url())) {
                    playIntent.putExtra("videoPath",
                            presenter.getUser().getCover_video_url());
                    playIntent.putExtra("isExternalPreviewVideo", true);
                    getActivity().startActivity(playIntent);
                } else {//本地视频
                    // With no real path for the picked file there is nothing to play, so the tap
                    // does nothing.
                    if (TextUtils.isEmpty(media.getRealPath()))
                        return;
                    playIntent.putExtra("videoPath",
                            media.getRealPath());
                    playIntent.putExtra("isExternalPreviewVideo", true);
                    getActivity().startActivity(playIntent);
                }
            } else if (vid == R.id.iv_delete) {
                showDeleteDialog();
            }
        }
    };

    private ActionSheetDialog.OnSelectListener selectListener = new ActionSheetDialog.OnSelectListener() {
        @Override
        public void onItemSelect(int position, SheetItem item) {
            // Any other position, such as the cancel item at 1, is ignored.
            if (position == 0) {//视频
                openVideoPicker();
            }
        }
    };

    public List<SheetItem> buildSheetItems() {
        List<SheetItem> sheetItems = new ArrayList<>();
        // This item must stay at index 0 because selectListener matches on position, not on the
        // item.
        sheetItems.add(new SheetItem("视频", R.color.black_color, "(小于15s)"));
        sheetItems.add(new SheetItem("取消", R.color.other_color));
        return sheetItems;
    }

    private void openVideoPicker() {
        // The picked result returns through onActivityResult under
        // PictureSelectUtil.REQUEST_VIDEO.
        PictureSelectUtil.selectVideo(1,false,5,15,30);
    }

    private void showDeleteDialog() {
        CoverVideoDialog dialog = new CoverVideoDialog(getActivity());
        dialog.setCallBack(new CoverVideoDialog.CallBack() {
            @Override
            public void onConfirm() {
                // Deletion happens only on confirm, and the server's answer arrives in
                // onDeleteSuccess.
                presenter.deleteCoverVideo();
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the media list and the view unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == PictureSelectUtil.REQUEST_VIDEO) {
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            // Picks are appended rather than replacing earlier ones, while the view and playback
            // use index 0.
            for (LocalMedia media : list) {
                presenter.getLocalMedias().add(media);
            }
        }

        // Runs for every OK result, not only REQUEST_VIDEO.
        refreshCoverView(presenter.getLocalMedias().isEmpty());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String coverVideoUrl = presenter.getUser().getCover_video_url();
        String coverVideoImgUrl = presenter.getUser().getCover_video_image_url();
        int coverVideoStatus = presenter.getUser().getCover_video_status();
        // Status 0 clears the text, 1 and -1 set fixed messages, and any other value leaves the
        // text as laid out.
        if (coverVideoStatus == 0) {
            stateText.setText("");
        } else if (coverVideoStatus == 1) {//审核成功
            stateText.setText("该条语音视频已通过审核。");
        } else if (coverVideoStatus == -1) {//未上传
            stateText.setText("点击加号上传语音背景视频。");
        }

        // A non-empty video URL means a video already exists on the server, so its image and the
        // play button are shown in place of the add button.
        if (!TextUtils.isEmpty(coverVideoUrl)) {//已设置过封面视频
            coverLoader.loadImage(coverVideoImgUrl, coverImage);
            addButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);

            // The delete button is offered only for status 1 and overrides the GONE set just
            // above.
            if (coverVideoStatus == 1)
                deleteButton.setVisibility(View.VISIBLE);
            else
                deleteButton.setVisibility(View.GONE);

        } else {//未设置过封面视频
            addButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新封面视频view
     *
     * @param isEmpty 是否为空
     */
    public void refreshCoverView(boolean isEmpty) {
        // Shows the first picked media's local thumbnail and swaps the add button for the play
        // button, keeping delete hidden.
        LocalMedia media = presenter.getLocalMedia(0);

        coverLoader.loadLocalImage(media.getRealPath(), coverImage);
        addButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
    }

    public void submitCover() {
        // Taps in quick succession are dropped before anything else is checked.
        if (FastClickUtil.isFastClick()) return;
        // An empty list means nothing was picked on this screen, even if a video already exists on
        // the server.
        if (presenter.getLocalMedias().size() == 0) {
            showToast("您还没有上传封面视频！");
            return;
        }
        presenter.uploadCoverVideo();
    }

    @Override
    public void onUploadSuccess(CoverVideo coverVideo) {
        User user = presenter.getUser();
        // Copies the returned fields into the shared User so that onAfterCreate and other readers
        // see the new video and status.
        user.setCover_video_image_url(coverVideo.getCover_video_image_url());
        user.setCover_video_url(coverVideo.getCover_video_url());
        user.setCover_video_status(coverVideo.getCover_video_status());
        user.setCover_video_status_text(coverVideo.getCover_video_status_text());

        finish();
    }

    @Override
    public void onUploadFail() {
        // The toast appears after a 200 ms delay rather than straight away.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
            }
        }, 200);
    }

    @Override
    public void onDeleteSuccess(BaseProtocol baseProtocol) {
        User user = presenter.getUser();
        // Puts the User back into the state onAfterCreate reads as not uploaded, with empty URLs
        // and status -1.
        user.setCover_video_image_url("");
        user.setCover_video_url("");
        user.setCover_video_status(-1);
        user.setCover_video_status_text("未上传");
        // The server's error_reason text serves as the toast message on success too.
        showToast(baseProtocol.getError_reason());
        finish();
    }
}
