/*
 * Carries a cover video's URL, its preview image URL, an int status code and a status text string,
 * on top of whatever BaseProtocol provides. All four are plain accessors. User declares the same
 * four fields under the same names, but no method here copies values between the two classes.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class CoverVideo extends BaseProtocol {
    private String cover_video_url;
    private String cover_video_image_url;
    /**
     * Defaults to 0 when never set; no value is checked here.
     */
    private int cover_video_status;
    private String cover_video_status_text;

    public String getCover_video_url() {
        return cover_video_url;
    }

    public void setCover_video_url(String cover_video_url) {
        this.cover_video_url = cover_video_url;
    }

    public String getCover_video_image_url() {
        return cover_video_image_url;
    }

    public void setCover_video_image_url(String cover_video_image_url) {
        this.cover_video_image_url = cover_video_image_url;
    }

    public int getCover_video_status() {
        return cover_video_status;
    }

    public void setCover_video_status(int cover_video_status) {
        this.cover_video_status = cover_video_status;
    }

    public String getCover_video_status_text() {
        return cover_video_status_text;
    }

    public void setCover_video_status_text(String cover_video_status_text) {
        this.cover_video_status_text = cover_video_status_text;
    }
}
