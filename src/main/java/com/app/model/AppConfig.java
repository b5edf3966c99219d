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

    public boolean getDebug() {
        return debug;
    }
}
