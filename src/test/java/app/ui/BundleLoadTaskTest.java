/*
 * Checks that ServiceHost.load builds a Bundle off the main thread and posts it to the main looper
 * as message 0, holding the id and the params map.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleLoadTaskTest {
    @Test public void bundleIsBuiltOffMainThreadAndHandedOverAsMessageZero() throws Exception {
        ServiceHost host = new ServiceHost();
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        // join waits only for the worker, so the message is still queued and nothing has been
        // received yet.
        host.load("card", params).join();
        assertTrue(host.prepared);
        assertNotSame(Looper.getMainLooper().getThread(), host.buildThread);
        assertNull(host.receivedObj);

        // Idling the main looper delivers the queued message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, host.receivedWhat);
        Bundle bundle = (Bundle) host.receivedObj;
        assertEquals("card", bundle.getString("id"));
        assertEquals(params, bundle.getSerializable("params"));
    }
}
