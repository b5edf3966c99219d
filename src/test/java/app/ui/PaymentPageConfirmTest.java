/*
 * Drives PaymentPage's confirm button through its guards in order: busy, first check, second
 * check, an order target, then valid input. Only when all of these pass does it save the input,
 * hide the keyboard and submit with the extra params.
 */
package app.ui;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentPageConfirmTest {
    @Test public void confirmRunsChecksThenInputThenSavesAndPays() {
        PaymentPage page = new PaymentPage(RuntimeEnvironment.getApplication());
        // A busy page returns before the form is touched, so skCalls stays 0.
        page.busy = true;
        page.confirmButton.performClick();
        assertEquals(0, page.form.skCalls);
        page.busy = false;

        page.form.valid = false;
        page.firstCheck = new PaymentPage.Check(false, "first");
        page.secondCheck = new PaymentPage.Check(false, "second");
        // Both the first check and the input fail here, yet only the check's error is set, which
        // shows the checks run before the input is validated.
        page.confirmButton.performClick();
        assertEquals("first", page.firstCheckError);
        assertNull(page.inputError);

        page.firstCheck.passed = true;
        page.confirmButton.performClick();
        assertEquals("second", page.secondCheckError);

        page.secondCheck.passed = true;
        page.confirmButton.performClick();
        assertNull(page.inputError); // no order target: nothing read

        page.order.target = "order-1";
        page.confirmButton.performClick();
        assertEquals("invalid input", page.inputError);

        page.form.valid = true;
        page.form.input = "123456";
        page.extraParams.put("k", "v");
        page.confirmButton.performClick();
        assertEquals("123456", page.savedInput);
        assertTrue(page.keyboardHidden);
        assertEquals(text.Strings.current.processing, page.progress.text);
        // The log fixes the order: the input is saved and the keyboard hidden before the submit
        // starts.
        assertEquals(Arrays.asList("saveInput", "hideKeyboard", "submitStarted", "submit"), page.log);
        assertEquals("123456", page.submittedInput);
        assertSame(page.extraParams, page.submittedExtra);
        assertEquals(Boolean.FALSE, page.paid);
    }
}
