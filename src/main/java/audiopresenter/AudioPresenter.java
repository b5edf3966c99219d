package audiopresenter;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

import app.route.RouteCallback;
import common.UploadResult;
import core.BasePresenter;

/**
 * Read-aloud recording: loads the option (texts to read, length limits), hands out the texts in
 * turn and uploads a finished recording with the text it was read from to savePath.
 */
public abstract class AudioPresenter extends BasePresenter {
    private final String savePath;
    private AudioOptionP option;
    private int next;
    private String content = "";

    protected AudioPresenter(String savePath) {
        this.savePath = savePath;
    }

    protected abstract void onOption();

    protected abstract void onUploaded(String message);

    public AudioOptionP getOption() {
        return option;
    }

    /**
     * The text to read: each call moves on to the next text of the option, round the list; "" until
     * the option has arrived.
     */
    public String getContent() {
        List<String> contents = option == null ? null : option.getContents();
        if (contents != null && !contents.isEmpty()) {
            content = contents.get(next++ % contents.size());
        }
        return content;
    }

    public void requestOption() {
        post("audio/getOption", params(), new RequestDataCallback<AudioOptionP>() {
            @Override
            public void dataCallback(AudioOptionP obj) {
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (obj.isSuccess()) {
                    option = obj;
                    onOption();
                } else {
                    getView().showToast(obj.getError_reason());
                }
            }
        });
    }

    public void uploadAudio(String path, final long duration) {
        getView().showProgress();
        uploadFile(path, "audio", new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                postChange(savePath, params("audio_url", url, "duration", duration, "content", content), new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol obj) {
                        onUploaded(obj.getError_reason());
                    }
                });
            }
        });
    }
}
