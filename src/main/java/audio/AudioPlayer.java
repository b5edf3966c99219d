/*
 * The mediaPlayer field is null whenever nothing is loaded. Each play() call first tears down any
 * earlier player, then builds a new one and prepares it asynchronously. Completion, a player error
 * and a failed setDataSource all end in release(), which stops the wave animation and frees the
 * player before the listener is told. Because animView is shared with that teardown, a new view
 * replaces the old one only after the old view's animation has been reset.
 */
package audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Plays one voice message at a time with MediaPlayer. While it plays, an animated drawable on
 * the given view (the sound-wave icon) runs.
 */
public class AudioPlayer {

    public interface AudioPlayerListener {
        void onPlay();

        void onPause();

        void onComplete();

        void onStateChanged(int code);

        void onError(String errMsg);
    }

    private final AudioPlayerListener listener;
    private MediaPlayer mediaPlayer;
    private ImageView animView;
    /**
     * When false, onPrepared leaves the prepared player idle and sends no onPlay; nothing in this
     * class starts it later.
     */
    private boolean autoPlay = true;

    public AudioPlayer(AudioPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * true (the default) starts playback as soon as the file is prepared.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Stops what is playing and plays the file or URL at path. animView may be null; isSelf (the
     * message is the user's own) does not change playback.
     */
    public void play(Context context, String path, ImageView animView, boolean isSelf) {
        // Stopping first frees any earlier player and resets the old view's animation before
        // animView is overwritten, and it reports onPause for the player that was cut off.
        stop();
        this.animView = animView;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // autoPlay is read when preparation finishes, so a setAutoPlay call made between
                // play() and that moment still takes effect.
                if (autoPlay) {
                    mp.start();
                    setAnimation(true);
                    listener.onPlay();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
                listener.onComplete();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Releasing before notifying clears mediaPlayer, so a listener that calls play()
                // again doesn't get a second onPause from stop().
                release();
                listener.onError("play error " + what);
                // Returning true marks the error as handled, so MediaPlayer does not also invoke
                // the completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or URL fails here before preparation starts, so no prepared or completion
            // callback will ever run for this player.
            release();
            listener.onError(e.getMessage());
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            release();
            // onPause is sent for any live player, including one still preparing or one prepared
            // but idle because autoPlay was false.
            listener.onPause();
        }
    }

    private void release() {
        setAnimation(false);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setAnimation(boolean run) {
        if (animView == null) {
            return;
        }
        Drawable drawable = animView.getDrawable();
        // Only an AnimationDrawable animates. Stopping also selects frame 0, so the icon rests on
        // its first frame instead of wherever it stopped.
        if (drawable instanceof AnimationDrawable) {
            if (run) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
                ((AnimationDrawable) drawable).selectDrawable(0);
            }
        }
    }
}
