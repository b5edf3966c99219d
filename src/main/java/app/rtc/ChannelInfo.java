/*
 * Channel settings passed to join; the worker writes mute and speaker state back into it.
 */
package app.rtc;

public class ChannelInfo {

    public String channelName = "";
    public int uid;
    public boolean muted = false;
    public String token;

    public boolean speakerOn;

    public String encryptionKey;

    public boolean encryptionEnabled = false;

}
