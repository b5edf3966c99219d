package audiopresenter;

import com.app.activity.CoreActivity;

/**
 * The audio tag: a recording of one of the option's texts, kept as the user's tag.
 */
public class AudioTagPresenter extends AudioPresenter {
    private final AudioTagView view;

    public AudioTagPresenter(AudioTagView view) {
        super("audio/uploadAudioTag");
        this.view = view;
    }

    @Override
    public AudioTagView getView() {
        return view;
    }

    @Override
    protected void onOption() {
        view.getOptionSuccess();
    }

    /**
     * The screen was opened for a result: the new tag is reported as RESULT_OK.
     */
    @Override
    protected void onUploaded(String message) {
        CoreActivity activity = getApp().getCurrentCoreActivity();
        if (activity != null) {
            activity.setResult();
        }
        view.onUploadSuccess(message);
    }
}
