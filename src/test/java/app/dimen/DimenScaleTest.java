/*
 * Checks that ScreenDimens.applyScale multiplies the dp fields by the display density only once
 * and leaves the text size, the -1 field and the dialog width unchanged.
 */
package app.dimen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The xhdpi qualifier gives a density of 2, which is the factor 2 used for d and s on a fresh run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DimenScaleTest {
    @Test public void applyScaleConvertsDpFieldsOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Statics can outlive a test class in a reused sandbox: expect no change if already done.
        int d = DimenScale.initialized ? 1 : 2, s = ScreenDimens.initialized ? 1 : 2;
        // On the second pass the values must be the same, showing that applyScale does not scale a
        // second time.
        for (int pass = 0; pass < 2; pass++) {
            ScreenDimens.applyScale(context);
            assertEquals(60 * d, DimenScale.heightLarge);
            assertEquals(54 * d, DimenScale.heightSmall);
            assertEquals(48 * s, ScreenDimens.mainPadding);
            assertEquals(18f, DimenScale.textSizeLarge, 0f);
            assertEquals(-1, DimenScale.unsetValue1);
            assertEquals(320, ScreenDimens.dialogWidth);
        }
    }
}
