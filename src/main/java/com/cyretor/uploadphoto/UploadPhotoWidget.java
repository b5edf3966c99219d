/*
 * Lets the user build a grid of photos, add new ones from the camera or gallery, preview or delete
 * existing ones, and save them through UploadPhotoPresenter, which holds the photo list. Taps in
 * the four-column grid reach onItemClick, which stores the tapped index in position and opens
 * either a source dialog or an action dialog. The dialog listeners then call the picker helpers or
 * the delete confirmation, and these read that stored index. Picker results come back through
 * onActivityResult, are appended to the presenter's list and trigger an adapter refresh. Saving
 * uploads only when the presenter reports photos to upload, and both paths end in finish.
 */
package com.cyretor.uploadphoto;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photoupload.UploadPhotoAdapter;
import photoupload.UploadPhotoPresenter;
import photoupload.UploadPhotoView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Photo;
import com.app.util.PictureSelectUtil;
import com.cyretor.newssteward.R;
import com.luck.picture.lib.entity.LocalMedia;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionHelper;

import dialog.ActionListDialog;
import dialog.ConfirmDialog;
import dialog.DialogHelper;

import core.BasePresenter;

import io.CallGuard;

import java.util.ArrayList;
import java.util.List;

import listener.BaseClickListener;

import at.ActionItem;

public class UploadPhotoWidget extends BaseWidget implements UploadPhotoView {

    /**
     * Index of the grid cell tapped most recently, set only in onItemClick; previewCurrentPhoto
     * and the delete confirmation act on this value rather than taking an index of their own.
     */
    public int position;

    public RecyclerView       recyclerView;
    public UploadPhotoAdapter adapter;

    /**
     * Option indices of the action dialog built in onItemClick: preview is the first item and
     * delete the second. The third item (cancel) has no constant, so picking it falls through the
     * switch and does nothing.
     */
    private class PhotoAction {
        public static final int PREVIEW = 0;
        public static final int DELETE  = 1;
    }

    /**
     * Option indices of the source dialog built by getListActions, in the same order as its items;
     * the third item has no matching case and does nothing.
     */
    private class PhotoSource {
        public static final int CAMERA  = 0;
        public static final int GALLERY = 1;
    }

    /**
     * Created lazily by getPresenter; the other methods use it directly, so they rely on
     * getPresenter having run first.
     */
    public UploadPhotoPresenter presenter;


    public UploadPhotoWidget(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public UploadPhotoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public UploadPhotoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(findViewById(R.id.tv_save), saveClickListener);
    }

    @Override
    public void finish() {
        mActivity.setResult();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UploadPhotoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onItemClick(int position) {
        this.position = position;

        //点击最后一项，选择上传图片来源
        if (position == presenter.getPhotos().size()) {
            ActionListDialog sourceDialog = new ActionListDialog(getContext(), getListActions());
            sourceDialog.setOnItemClickListener(photoSourceListener);
            sourceDialog.show();
        } else {
            // Item order here must match the PhotoAction constants, since photoActionListener
            // switches on the tapped index.
            List<ActionItem> items = new ArrayList<>();
            items.add(new ActionItem(getString(R.string.find_big_image)));
            items.add(new ActionItem(getString(R.string.delete_image)));
            items.add(new ActionItem(getString(R.string.cancel)));
            ActionListDialog actionDialog = new ActionListDialog(getContext(), items);
            actionDialog.setOnItemClickListener(photoActionListener);
            actionDialog.show();
        }
    }


    @Override
    public void onPhotosChanged(boolean isEmpty) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 188 is the request code openImagePicker passes to the picker, so this branch handles
        // gallery results and may add several photos at once, each marked selected.
        if (requestCode == 188) {
            List<LocalMedia> temp = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : temp) {
                Photo p = new Photo();
                p.setContent(media.getRealPath());
                p.setSelected(true);
                presenter.getPhotos().add(p);
            }
        } else if (requestCode == PictureSelectUtil.REQUEST_CAMERA) {
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            if (list == null || list.size() <= 0) return;
            LocalMedia media = list.get(0);
            Photo p = new Photo();
            p.setContent(media.getRealPath());
            p.setSelected(true);

            presenter.getPhotos().add(p);
        }
        // Runs after either branch and also for an unmatched request code, so the grid is redrawn
        // even when nothing was added.
        onPhotosChanged(presenter.getPhotos().isEmpty());
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_upload_photo);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The adapter is built from presenter, which must already exist here, and loadPhotos is
        // called only after the adapter is attached to the grid.
        adapter = new UploadPhotoAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadPhotos();
    }

    @Override
    public void onUploadSuccess() {
        finish();
    }

    /**
     * Uploads only when getUploadPhotos returns a non-empty list; a null or empty list closes the
     * widget at once, while an upload closes it later through onUploadSuccess.
     */
    public BaseClickListener saveClickListener = new BaseClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_save) {
                List<Photo> photoList = presenter.getUploadPhotos();
                if (photoList != null && photoList.size() > 0) {
                    presenter.uploadPhotos();
                } else {
                    finish();
                }
            }
        }
    };



    public ActionListDialog.OnItemClickListener photoActionListener = new ActionListDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ActionItem item) {
            switch (position) {
                case PhotoAction.PREVIEW:
                    previewCurrentPhoto();
                    break;
                case PhotoAction.DELETE:
                    showDeleteConfirm();
                    break;
            }
        }
    };

    public ActionListDialog.OnItemClickListener photoSourceListener = new ActionListDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ActionItem item) {
            switch (position) {
                case PhotoSource.CAMERA:
                    // While CallGuard reports a restriction, the camera option returns without
                    // requesting permission or opening the camera.
                    if(CallGuard.getInstance().isRestricted())
                    {
                        return;
                    }

                    PermissionHelper.getInstance().requestCameraPermission(new PermissionCallback() {

                        @Override
                        public void onPermissionsGranted(int requestCode) {
                            openCamera();
                        }

                        // Denial callbacks are empty, so a refused permission leaves the camera
                        // closed with no message.
                        @Override
                        public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermission) {
                        }

                        @Override
                        public void onForceDenied(int requestCode) {
                        }
                    }, true);
                    break;
                case PhotoSource.GALLERY:
                    openImagePicker();
                    break;
            }
        }
    };

    public List<ActionItem> getListActions() {
        List<ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new ActionItem("拍照", R.color.black_color));
        actionItems.add(new ActionItem("照片", R.color.black_color));
        actionItems.add(new ActionItem("取消", R.color.other_color));
        return actionItems;
    }

    public void openCamera() {
        PictureSelectUtil.openCamera();
    }

    public final void openImagePicker() {
        // The picker limit is the remaining room: if getMaxCount returns 9 and 3 photos exist, at
        // most 6 can be chosen. Request code 188 routes the result to the gallery branch of
        // onActivityResult.
        int needSelectNum = presenter.getMaxCount() - presenter.getPhotos().size();
        PictureSelectUtil.selectImage(needSelectNum, true, false, true, 188);
    }

    public final void previewCurrentPhoto() {
        PictureSelectUtil.preview(presenter.getPhoto(position).getContent());
    }

    public final void showDeleteConfirm() {
        new ConfirmDialog(getContext(), getString(R.string.confirm_delete_this_image), "delete", deleteDialogListener).show();
    }

    public ConfirmDialog.ConfirmListener deleteDialogListener = new ConfirmDialog.ConfirmListener() {
        @Override
        public void onClose(String content) {
            DialogHelper.onClose(this, content);
        }

        @Override
        public void onCancel(String tag) {
        }

        @Override
        public void onConfirm(String tag, String content) {
            // deletePhoto receives the index stored by onItemClick, the photo tapped before the
            // action dialog opened; the progress indicator is shown before the call.
            showProgress();
            presenter.deletePhoto(position);
        }
    };

}
