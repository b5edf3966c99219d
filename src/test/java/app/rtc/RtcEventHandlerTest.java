/*
 * Checks how RtcEventHandler turns connection-state reports into listener events. State 4 followed
 * by state 5 must yield only event 14, and state 4 reported twice must yield a single 13. Each
 * handler writes to its own thread-safe list because events may be added off the test thread.
 */
package app.rtc;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtcEventHandlerTest {

    /**
     * Reconnecting, then failed: the listener hears "failed" (14) and no later "still reconnecting"
     * (13). Reconnecting reported twice: one 13, five seconds on.
     */
    @Test
    public void reconnectTimeoutEndsOnFailureAndStartsOnceOnARepeat() throws Exception {
        List<Integer> events = new CopyOnWriteArrayList<>();
        RtcEventHandler handler = new RtcEventHandler((event, uid, message) -> events.add(event), null);
        List<Integer> repeated = new CopyOnWriteArrayList<>();
        RtcEventHandler again = new RtcEventHandler((event, uid, message) -> repeated.add(event), null);
        handler.onConnectionStateChanged(4, 0);
        handler.onConnectionStateChanged(5, 0);
        again.onConnectionStateChanged(4, 0);
        again.onConnectionStateChanged(4, 0);
        // Waiting 5.5 s outlasts the five-second timer, so any pending 13 on either handler has
        // fired before the checks.
        Thread.sleep(5500);
        assertEquals(List.of(14), events);
        assertEquals(List.of(13), repeated);
    }
}
