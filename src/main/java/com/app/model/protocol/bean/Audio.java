/*
 * Serializable holder for one audio clip: two URL strings, audio_url and file_oss_url, and a long
 * duration. Each is read and written through plain accessors with no validation.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Audio implements Serializable {
    private String audio_url;
    private String file_oss_url;
    /**
     * Defaults to 0 when never set, and this class does not fix a unit for it.
     */
    private long duration;

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
