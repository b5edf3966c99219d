package audio;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone into an AAC file with MediaRecorder.
 */
public class VoiceRecorder {
    private MediaRecorder recorder;
    private String path;
    private long startTime;

    /**
     * Starts recording into a new file in dir; returns its path.
     */
    public String start(String dir) throws Exception {
        release();
        File file = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        path = file.getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        return path;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public String getPath() {
        return path;
    }

    /**
     * Stops and keeps the file; returns the recorded length in milliseconds.
     */
    public long stop() {
        long duration = SystemClock.elapsedRealtime() - startTime;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after start: no data was written.
            }
        }
        release();
        return duration;
    }

    /**
     * Stops and deletes the file.
     */
    public void cancel() {
        stop();
        if (path != null) {
            new File(path).delete();
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
