/*
 * Uploads a picked local video as the signed-in user's cover video, or deletes the cover, and
 * reports the result to a CoverVideoView. An upload runs in two steps: first the file goes to the
 * image API, then the returned URL is posted to "user/uploadCoverVideo". The progress indicator is
 * shown at the start and hidden on every upload outcome. After an upload or delete succeeds,
 * reportChange marks the current CoreActivity's result before the view is told.
 */
package cover;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.CoverVideo;
import com.app.model.protocol.bean.User;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.api.ServiceLocator;
import app.route.RouteCallback;
import common.UploadResult;
import core.BasePresenter;

/**
 * The user's cover video: the picked local video is uploaded and set as the cover, or the cover
 * is deleted. Either change is reported to the opener as RESULT_OK.
 */
public class CoverVideoPresenter extends BasePresenter {
    private final CoverVideoView view;
    /**
     * Picked videos; callers fill this list through getLocalMedias, which returns it directly, and
     * uploadCoverVideo reads the first entry.
     */
    private final List<LocalMedia> localMedias = new ArrayList<>();

    public CoverVideoPresenter(CoverVideoView view) {
        this.view = view;
    }

    @Override
    public CoverVideoView getView() {
        return view;
    }

    /** The signed-in user, whose cover fields the screen shows and updates. */
    public User getUser() {
        return getCurrentUser();
    }

    public List<LocalMedia> getLocalMedias() {
        return localMedias;
    }

    /** The picked video at index, or null. */
    public LocalMedia getLocalMedia(int index) {
        return index >= 0 && index < localMedias.size() ? localMedias.get(index) : null;
    }

    /**
     * Expects at least one video already picked: getLocalMedia(0) is dereferenced directly, so an
     * empty list means there is no path to upload.
     */
    public void uploadCoverVideo() {
        view.showProgress();
        ServiceLocator.getImageApi().upload(getLocalMedia(0).getRealPath(), "cover_video", new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                // An empty URL means the file upload produced nothing, so the server step is
                // skipped and the failure path hides progress first.
                if (TextUtils.isEmpty(url)) {
                    view.hideProgress();
                    view.onUploadFail();
                    return;
                }
                post("user/uploadCoverVideo", params("cover_video_url", url), new RequestDataCallback<CoverVideo>() {
                    @Override
                    public void dataCallback(CoverVideo obj) {
                        view.hideProgress();
                        // A null reply and a reply without success are treated alike, as a failed
                        // upload.
                        if (obj == null || !obj.isSuccess()) {
                            view.onUploadFail();
                            return;
                        }
                        // The activity result is set before the view is told, so the opener learns
                        // of the change even if the view closes the screen in onUploadSuccess.
                        reportChange();
                        view.onUploadSuccess(obj);
                    }
                });
            }
        }, null);
    }

    public void deleteCoverVideo() {
        view.showProgress();
        postChange("user/deleteCoverVideo", params(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                reportChange();
                view.onDeleteSuccess(obj);
            }
        });
    }

    /**
     * Sets the result only on the activity currently in front, and does nothing if there is none.
     */
    private void reportChange() {
        CoreActivity activity = getApp().getCurrentCoreActivity();
        if (activity != null) {
            activity.setResult();
        }
    }
}
