// Stand-in for the payment plugin's card page (not served by any registry): only the members SubmitClickListener
// calls. State is plain fields a test sets; effects are recorded in fields and in log (their order).
package app.ui;

import android.content.Context;
import android.view.View;

import app.dimen.ScreenDimens;
import com.unionpay.mobile.android.upviews.InputForm;
import pay.PayClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardPage {

    public static class Options {
        public boolean useCurrent;
    }

    public static class Current {
        public String item;
    }

    public static class Model {
        public List<String> items = new ArrayList<>();
    }

    public static class Selection {
        public int index;
    }

    public final View submitButton;

    public boolean busy;
    public InputForm form = new InputForm();
    public PaymentPage.Check firstCheck;
    public PaymentPage.Check secondCheck;
    public PaymentPage.Progress progress = new PaymentPage.Progress();
    public Options options = new Options();
    public Current current = new Current();
    public Model model = new Model();
    public Selection selection = new Selection();
    public HashMap<String, String> extraParams = new HashMap<>();

    public final List<String> log = new ArrayList<>();
    public String inputError;
    public String firstCheckError;
    public String secondCheckError;
    public String submittedItem;
    public String submittedInput;
    public HashMap<String, String> submittedExtra;
    public Boolean paid;

    public CardPage(Context context) {
        ScreenDimens.applyScale(context);
        submitButton = new View(context);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    public static boolean isBusy(CardPage page) {
        return page.busy;
    }

    public static InputForm getForm(CardPage page) {
        return page.form;
    }

    public static void showInputError(CardPage page, String error) {
        page.inputError = error;
    }

    public static PaymentPage.Check getFirstCheck(CardPage page) {
        return page.firstCheck;
    }

    public static PaymentPage.Check getSecondCheck(CardPage page) {
        return page.secondCheck;
    }

    public static void showFirstCheckError(CardPage page, String error) {
        page.firstCheckError = error;
    }

    public static void showSecondCheckError(CardPage page, String error) {
        page.secondCheckError = error;
    }

    public static PaymentPage.Progress getProgress(CardPage page) {
        return page.progress;
    }

    public static void onSubmitStarted(CardPage page) {
        page.log.add("submitStarted");
    }

    public static Options getOptions(CardPage page) {
        return page.options;
    }

    public static Current getCurrent(CardPage page) {
        return page.current;
    }

    public static Model getModel(CardPage page) {
        return page.model;
    }

    public static Selection getSelection(CardPage page) {
        return page.selection;
    }

    /** Pays for the item through the billing stand-in, which answers unpaid. */
    public static void submit(final CardPage page, String item, String input, HashMap<String, String> extra) {
        page.submittedItem = item;
        page.submittedInput = input;
        page.submittedExtra = extra;
        page.log.add("submit");
        PayClient.getInstance().pay(item, new PayClient.PayListener() {
            @Override
            public void onPayResult(boolean paid) {
                page.paid = paid;
            }
        });
    }

    public static HashMap<String, String> getExtraParams(CardPage page) {
        return page.extraParams;
    }
}
