package audiopresenter;

import com.app.model.AppConfig;

/**
 * The profile's read-aloud audio: a recording of one of the option's texts, saved as the user's
 * audio.
 */
public class AudioEditPresenter extends AudioPresenter {
    private final AudioEditView view;

    public AudioEditPresenter(AudioEditView view) {
        super("audio/saveAudio");
        this.view = view;
    }

    @Override
    public AudioEditView getView() {
        return view;
    }

    /**
     * The app's settings; audio_red_title is the hint shown in red above the text.
     */
    public AppConfig getConfig() {
        return getApp().getAppConfig();
    }

    @Override
    protected void onOption() {
        view.getOptionSuccess();
    }

    @Override
    protected void onUploaded(String message) {
        view.onUploadSuccess();
    }
}
