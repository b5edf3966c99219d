// Stand-in for PictureSelector's video player screen (io.github.lucksiege:pictureselector, not
// served): plays the extra "videoPath" (file or URL) full screen.
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class PictureVideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        String path = getIntent().getStringExtra("videoPath");
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
    }
}
