/*
 * Clicks PaymentPage's restore and clear buttons and checks the order of the steps they log.
 * Clearing also empties content and footer, resets the header's background and mode 0, and shows
 * the home page.
 */
package app.ui;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClearViewTest {
    @Test public void clearViewRestoresOrEmptiesBackToHome() {
        PaymentPage page = new PaymentPage(RuntimeEnvironment.getApplication());
        // Restore only dismisses the prompt and restores, with no view reset or rebuild.
        page.restoreButton.performClick();
        assertEquals(Arrays.asList("dismissPrompt", "restore"), page.log);

        page.log.clear();
        // One child in each container lets the check see that clearing removes it.
        page.content.addView(new View(page.content.getContext()));
        page.footer.addView(new View(page.footer.getContext()));
        page.clearButton.performClick();
        assertEquals(Arrays.asList("dismissPrompt", "resetViews", "rebuild", "showPage"), page.log);
        assertEquals(0, page.content.getChildCount());
        assertEquals(0, page.footer.getChildCount());
        assertEquals(0xFF0161BC, ((ColorDrawable) page.header.getBackground()).getColor());
        assertEquals(0, page.header.mode);
        assertSame(page.homePage, page.shownPage);
    }
}
