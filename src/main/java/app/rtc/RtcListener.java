package app.rtc;

/**
 * event is a numeric code; data is a uid or -1; key is a text payload.
 */
public interface RtcListener {
    public void onEvent(int event, int data, String key);
}
