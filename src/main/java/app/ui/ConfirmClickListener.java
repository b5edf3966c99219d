/*
 * Click handler for the payment page's confirm button that runs sk() on the form, then stops at
 * the first failing step: the first check, the second check, or form validation. Only when any
 * present checks pass, the order has a target and the form validates does it save input, hide the
 * keyboard, show progress and submit.
 */
package app.ui;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputForm;

/**
 * Callback for the confirm button of the payment page, runs the checks and submits the input.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    public final PaymentPage paymentPage;

    public ConfirmClickListener(PaymentPage paymentPage) {
        this.paymentPage = paymentPage;
    }

    @Override
    public final void onClick(View view) {
        // A click while isBusy reports true does nothing at all, not even sk().
        if (PaymentPage.isBusy(paymentPage)) {
            return;
        }
        PaymentPage.getForm(paymentPage).sk();

        // A null check counts as passed; the first check is tested before the second, so one click
        // shows at most one error.
        if (PaymentPage.getFirstCheck(paymentPage) != null && !PaymentPage.getFirstCheck(paymentPage).isPassed()) {
            PaymentPage.showFirstCheckError(paymentPage, PaymentPage.getFirstCheck(paymentPage).getError());
        } else if (PaymentPage.getSecondCheck(paymentPage) != null && !PaymentPage.getSecondCheck(paymentPage).isPassed()) {
            PaymentPage.showSecondCheckError(paymentPage, PaymentPage.getSecondCheck(paymentPage).getError());
        } else if (PaymentPage.getOrder(paymentPage).target != null) {
            InputForm.Result result = PaymentPage.getForm(paymentPage).validate();

            if (!result.isValid()) {
                PaymentPage.showInputError(paymentPage, result.text);
            } else {
                PaymentPage.saveInput(paymentPage);
                PaymentPage.hideKeyboard(paymentPage);
                PaymentPage.getProgress(paymentPage).show(text.Strings.current.processing);
                PaymentPage.onSubmitStarted(paymentPage);
                // validate() runs a second time here to get the submitted text rather than reusing
                // result.text.
                PaymentPage.submit(paymentPage, PaymentPage.getForm(paymentPage).validate().text, PaymentPage.getExtraParams(paymentPage));
            }
        }
    }
}
