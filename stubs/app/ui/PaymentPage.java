// Stand-in for the payment plugin's payment page (not served by any registry): only the members the app.ui
// listeners call. State is plain fields a test sets; effects are recorded in fields and in log (their order).
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.dimen.ScreenDimens;
import com.unionpay.mobile.android.upviews.InputForm;
import pay.PayClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentPage {

    public static class Check {
        public boolean passed;
        public String error;

        public Check(boolean passed, String error) {
            this.passed = passed;
            this.error = error;
        }

        public boolean isPassed() {
            return passed;
        }

        public String getError() {
            return error;
        }
    }

    public static class Progress {
        public String text;

        public void show(String text) {
            this.text = text;
        }
    }

    public static class Order {
        public String target;
    }

    public static class Header extends View {
        public int mode = -1;

        public Header(Context context) {
            super(context);
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    public final View confirmButton;
    public final View restoreButton;
    public final View clearButton;
    public final LinearLayout content;
    public final LinearLayout footer;
    public final Header header;
    public final View homePage;

    public boolean busy;
    public InputForm form = new InputForm();
    public Check firstCheck;
    public Check secondCheck;
    public Order order = new Order();
    public Progress progress = new Progress();
    public HashMap<String, String> extraParams = new HashMap<>();

    public final List<String> log = new ArrayList<>();
    public String inputError;
    public String firstCheckError;
    public String secondCheckError;
    public String savedInput;
    public boolean keyboardHidden;
    public boolean promptDismissed;
    public boolean restored;
    public boolean rebuilt;
    public View shownPage;
    public String submittedInput;
    public HashMap<String, String> submittedExtra;
    public Boolean paid;

    public PaymentPage(Context context) {
        ScreenDimens.applyScale(context);
        content = new LinearLayout(context);
        footer = new LinearLayout(context);
        header = new Header(context);
        homePage = new View(context);
        confirmButton = new View(context);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        restoreButton = new View(context);
        restoreButton.setOnClickListener(new ClearViewClickListener(this, true));
        clearButton = new View(context);
        clearButton.setOnClickListener(new ClearViewClickListener(this, false));
    }

    public static void dismissPrompt(PaymentPage page) {
        page.promptDismissed = true;
        page.log.add("dismissPrompt");
    }

    public void restore() {
        restored = true;
        log.add("restore");
    }

    public static void resetViews(PaymentPage page) {
        page.log.add("resetViews");
    }

    public static LinearLayout getContentContainer(PaymentPage page) {
        return page.content;
    }

    public static LinearLayout getFooterContainer(PaymentPage page) {
        return page.footer;
    }

    public static Header getHeader(PaymentPage page) {
        return page.header;
    }

    public void rebuild() {
        rebuilt = true;
        log.add("rebuild");
    }

    public void showPage(View page) {
        shownPage = page;
        log.add("showPage");
    }

    public static View getHomePage(PaymentPage page) {
        return page.homePage;
    }

    public static boolean isBusy(PaymentPage page) {
        return page.busy;
    }

    public static InputForm getForm(PaymentPage page) {
        return page.form;
    }

    public static Check getFirstCheck(PaymentPage page) {
        return page.firstCheck;
    }

    public static Check getSecondCheck(PaymentPage page) {
        return page.secondCheck;
    }

    public static void showFirstCheckError(PaymentPage page, String error) {
        page.firstCheckError = error;
    }

    public static void showSecondCheckError(PaymentPage page, String error) {
        page.secondCheckError = error;
    }

    public static Order getOrder(PaymentPage page) {
        return page.order;
    }

    public static void showInputError(PaymentPage page, String error) {
        page.inputError = error;
    }

    public static void saveInput(PaymentPage page) {
        page.savedInput = page.form.input;
        page.log.add("saveInput");
    }

    public static void hideKeyboard(PaymentPage page) {
        page.keyboardHidden = true;
        page.log.add("hideKeyboard");
    }

    public static Progress getProgress(PaymentPage page) {
        return page.progress;
    }

    public static void onSubmitStarted(PaymentPage page) {
        page.log.add("submitStarted");
    }

    /** Pays the order's target through the billing stand-in, which answers unpaid. */
    public static void submit(final PaymentPage page, String input, HashMap<String, String> extra) {
        page.submittedInput = input;
        page.submittedExtra = extra;
        page.log.add("submit");
        PayClient.getInstance().pay(page.order.target, new PayClient.PayListener() {
            @Override
            public void onPayResult(boolean paid) {
                page.paid = paid;
            }
        });
    }

    public static HashMap<String, String> getExtraParams(PaymentPage page) {
        return page.extraParams;
    }
}
