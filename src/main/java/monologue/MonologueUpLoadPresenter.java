/*
 * Turns each monologue action into a request. Voice actions first upload the recorded file, then
 * pass its URL with the other fields to save, while text actions go to save directly. The endpoint
 * and the presence of an id decide whether the server adds an entry or replaces one. The view is
 * asked to show progress when the work starts and gets onUploadSuccess with the server's message
 * once the entry is saved.
 */
package monologue;

import static com.app.model.net.NetClient.params;

import com.app.activity.CoreActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import java.util.Map;

import app.route.RouteCallback;
import common.UploadResult;
import core.BasePresenter;

/**
 * The user's monologues: voice clips (uploaded, then kept under their URL) and texts, each added
 * new or replacing the one with the given id.
 */
public class MonologueUpLoadPresenter extends BasePresenter {
    private final MonologueUpLoadView view;

    public MonologueUpLoadPresenter(MonologueUpLoadView view) {
        this.view = view;
    }

    @Override
    public MonologueUpLoadView getView() {
        return view;
    }

    public void uploadMonologue(String path, long duration) {
        uploadVoice("monologue/addVoice", path, params("duration", duration));
    }

    public void updateMonologue(int talkId, String path, long duration) {
        uploadVoice("monologue/updateVoice", path, params("id", talkId, "duration", duration));
    }

    public void addMonologue(String content) {
        save("monologue/addText", params("content", content));
    }

    public void modifyMonologue(int id, String content) {
        save("monologue/modifyText", params("id", id, "content", content));
    }

    /**
     * The first parameter is the endpoint to save to and the second is the local file. fields must
     * accept put, since the uploaded URL is added to it as audio_url before saving.
     */
    private void uploadVoice(final String path, String file, final Map<String, Object> fields) {
        view.showProgress();
        uploadFile(file, "monologue", new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                fields.put("audio_url", url);
                save(path, fields);
            }
        });
    }

    /**
     * Sends the entry; on success the screen reports RESULT_OK to its opener and shows the
     * server's message.
     */
    private void save(String path, Map<String, Object> fields) {
        view.showProgress();
        postChange(path, fields, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                // The result is set only when an activity is current; onUploadSuccess still runs
                // either way.
                CoreActivity activity = getApp().getCurrentCoreActivity();
                if (activity != null) {
                    activity.setResult();
                }
                view.onUploadSuccess(obj.getError_reason());
            }
        });
    }
}
