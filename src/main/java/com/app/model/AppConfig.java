package com.app.model;

/**
 * Start-up settings of the app, set by the Application before the router is initialised.
 */
public class AppConfig {
    public String buglyId = "";
    public String version_name = "";
    public String channel = "";
    public boolean debug;
    // Backend address; every server call is made relative to it.
    public String serverUrl = "";
    // Hint shown in red above the text to read on the read-aloud audio screen; "" hides it.
    public String audio_red_title = "";

    public boolean getDebug() {
        return debug;
    }

    public String getAudio_red_title() {
        return audio_red_title;
    }
}
