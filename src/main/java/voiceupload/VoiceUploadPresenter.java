/*
 * Saves a steward voice clip in two steps. The local recording is uploaded first, and only once
 * that upload reports its URL is the URL posted together with the duration, plus the id when
 * updating. The view shows progress at the start and receives the server's error_reason when the
 * post answers.
 */
package voiceupload;

import static com.app.model.net.NetClient.params;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import java.util.Map;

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

    /**
     * path is the API path and file is the local recording. fields must be mutable, because
     * audio_url is put into it after the upload.
     */
    private void upload(final String path, String file, final Map<String, Object> fields) {
        view.showProgress();
        uploadFile(file, "steward_voice", new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                fields.put("audio_url", url);
                postChange(path, fields, new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol obj) {
                        view.onUploadFinished(obj.getError_reason());
                    }
                });
            }
        });
    }
}
