/*
 * Drives CardPage's submit button through each guard in turn. A busy page does nothing, and
 * invalid input stops it before the first check. A failing first check stops it before the second,
 * and a failing second check stops it before submitting. Once every guard passes, the selected
 * item, input and extra params are submitted under a progress text. When options ask for it, the
 * current item replaces the list selection.
 */
package app.ui;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardPageSubmitTest {
    @Test public void submitChecksInOrderThenPaysTheChosenItem() {
        CardPage page = new CardPage(RuntimeEnvironment.getApplication());
        // skCalls staying 0 shows that a busy page never reaches the form.
        page.busy = true;
        page.submitButton.performClick();
        assertEquals(0, page.form.skCalls);
        page.busy = false;

        page.form.valid = false;
        page.firstCheck = new PaymentPage.Check(false, "first");
        page.submitButton.performClick();
        assertEquals("invalid input", page.inputError);
        assertNull(page.firstCheckError);

        page.form.valid = true;
        page.secondCheck = new PaymentPage.Check(false, "second");
        page.submitButton.performClick();
        assertEquals("first", page.firstCheckError);
        assertNull(page.secondCheckError);

        page.firstCheck.passed = true;
        page.submitButton.performClick();
        assertEquals("second", page.secondCheckError);
        assertNull(page.submittedItem);

        page.secondCheck = null;
        page.form.input = "6222";
        page.extraParams.put("k", "v");
        page.model.items = Arrays.asList("a", "b");
        // Index 1 of [a, b] picks "b" as the submitted item.
        page.selection.index = 1;
        page.submitButton.performClick();
        assertEquals(text.Strings.current.processing, page.progress.text);
        assertEquals("b", page.submittedItem);
        assertEquals("6222", page.submittedInput);
        assertSame(page.extraParams, page.submittedExtra);
        assertEquals(Boolean.FALSE, page.paid);
        assertEquals(Arrays.asList("submitStarted", "submit"), page.log);

        // useCurrent makes submit take current.item instead of the list selection.
        page.options.useCurrent = true;
        page.current.item = "current";
        page.submitButton.performClick();
        assertEquals("current", page.submittedItem);
    }
}
