package voicerecord;

/**
 * What the press-to-record views (VoiceRecordView, PerfectAudioView) report.
 */
public interface VoiceRecordListener {

    /** Recording started into the file at path. */
    void onRecordStart(String path);

    /** false blocks recording before it starts. */
    boolean canRecord();

    /** The recording was dropped by the cancel gesture. */
    void onCancel();

    void onRecordError();

    /** Finished: the file path and its length in milliseconds. */
    void onRecordFinished(String path, long duration);

    /** Released before the shortest length; limit is that length in seconds. */
    void onTooShort(int limit);
}
