package app.rtc;

/**
 * event is a numeric code; uid is a uid or -1.
 */
public interface RtcListener {
    public void onEvent(int event, int uid, String message);
}
