package voiceupload;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import java.util.Map;

import app.api.ServiceLocator;
import app.route.RouteCallback;
import common.UploadResult;
import core.BasePresenter;

/**
 * The message steward's voice clips: the recording is uploaded, then kept as a new clip or in
 * place of the one with the given id.
 */
public class VoiceUploadPresenter extends BasePresenter {
    private final VoiceUploadView view;

    public VoiceUploadPresenter(VoiceUploadView view) {
        this.view = view;
    }

    @Override
    public VoiceUploadView getView() {
        return view;
    }

    public void uploadVoice(String path, long duration) {
        upload("steward/addVoice", path, params("duration", duration));
    }

    public void updateVoice(int id, String path, long duration) {
        upload("steward/updateVoice", path, params("id", id, "duration", duration));
    }

    private void upload(final String path, String file, final Map<String, Object> fields) {
        view.showProgress();
        ServiceLocator.getImageLoader().upload(file, "steward_voice", new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                if (TextUtils.isEmpty(url)) {
                    view.hideProgress();
                    view.showToast("上传失败，请稍后再试");
                    return;
                }
                fields.put("audio_url", url);
                post(path, fields, new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol obj) {
                        view.hideProgress();
                        if (!checkCallbackData(obj, true)) {
                            return;
                        }
                        if (obj.isSuccess()) {
                            view.onUploadFinished(obj.getError_reason());
                        } else {
                            view.showToast(obj.getError_reason());
                        }
                    }
                });
            }
        }, null);
    }
}
