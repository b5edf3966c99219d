package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Waiting in tests for replies that come through the main looper. */
public final class Waits {
    private Waits() {
    }

    /** Runs the main looper every 10 ms until done holds; fails after 10 s, naming the last toast. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** Like await, but the main looper's clock also moves on 50 ms a step (animations, timers). */
    public static void awaitWithClock(BooleanSupplier done) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** Runs the main looper and its clock (the layout animates) until done holds and the layout rests. */
    public static void settle(SmartRefreshLayout layout, BooleanSupplier done) {
        awaitWithClock(() -> done.getAsBoolean() && layout.getState() == RefreshState.None);
    }
}
