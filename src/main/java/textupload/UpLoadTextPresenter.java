package textupload;

import static com.app.model.net.NetClient.params;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import java.util.Map;

import core.BasePresenter;

/**
 * The message steward's texts (greetings and replies): adds a new one or edits the one with the
 * given id. The server refuses an empty text with its reason, shown as a toast.
 */
public class UpLoadTextPresenter extends BasePresenter {
    private final UpLoadTextView view;

    public UpLoadTextPresenter(UpLoadTextView view) {
        this.view = view;
    }

    @Override
    public UpLoadTextView getView() {
        return view;
    }

    public void uploadText(String content) {
        save("steward/addText", params("content", content));
    }

    public void updateText(int id, String content) {
        save("steward/updateText", params("id", id, "content", content));
    }

    private void save(String path, Map<String, Object> fields) {
        view.showProgress();
        postChange(path, fields, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                view.onUploadSuccess();
            }
        });
    }
}
