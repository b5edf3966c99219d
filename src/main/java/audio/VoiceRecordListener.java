package audio;

/**
 * What the chat input's hold-to-talk button reports while recording a voice message.
 */
public interface VoiceRecordListener {

    /** The press was released outside the button: the recording is dropped. */
    void onRecordCancel();

    /** The recorder was started. */
    void onStartRecorder();

    /** false blocks recording before it starts. */
    boolean canRecord();

    /** true means a permission request was started: the press is ignored. */
    boolean needRequestPermission();

    void onRecordStart();

    void onRecordPrepared();

    /** Released before the shortest allowed length. */
    void onRecordTooShort();

    /** Finished recording: the file path and its length in milliseconds. */
    void onRecordFinish(String audioPath, long duration);

    void onRecordError(String msg);

    /** A hint to show, e.g. "release to cancel". */
    void onRecordTip(String msg);

    /** The recorder was stopped. */
    void onStopRecorder();
}
