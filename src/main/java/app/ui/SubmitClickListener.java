package app.ui;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputForm;

/**
 * Callback for the submit button of the card page, validates the input before submitting it.
 */
public final class SubmitClickListener implements View.OnClickListener {

    public final CardPage cardPage;

    public SubmitClickListener(CardPage cardPage) {
        this.cardPage = cardPage;
    }

    @Override
    public final void onClick(View view) {
        // A tap while isBusy reports true does nothing.
        if (CardPage.isBusy(cardPage)) {
            return;
        }

        // sk() runs before validate(), so the result read below comes after it.
        CardPage.getForm(cardPage).sk();

        // Let the view verify the input data.
        InputForm.Result result = CardPage.getForm(cardPage).validate();
        // Checks run in order: form input, then the first check, then the second. Only the first
        // failure is shown, and a null check counts as passed.
        if (!result.isValid()) {
            CardPage.showInputError(cardPage, result.text);
        } else if (CardPage.getFirstCheck(cardPage) != null && !CardPage.getFirstCheck(cardPage).isPassed()) {
            CardPage.showFirstCheckError(cardPage, CardPage.getFirstCheck(cardPage).getError());
        } else if (CardPage.getSecondCheck(cardPage) != null && !CardPage.getSecondCheck(cardPage).isPassed()) {
            CardPage.showSecondCheckError(cardPage, CardPage.getSecondCheck(cardPage).getError());
        } else {
            // Progress is shown and onSubmitStarted called before submit, on both branches.
            CardPage.getProgress(cardPage).show(text.Strings.current.processing);
            CardPage.onSubmitStarted(cardPage);

            // Submit either the current item or the selected one from the model.
            if (CardPage.getOptions(cardPage).useCurrent) {
                CardPage.submit(
                    cardPage,
                    CardPage.getCurrent(cardPage).item,
                    CardPage.getForm(cardPage).validate().text,
                    CardPage.getExtraParams(cardPage));
            } else {
                // The selection index picks an entry from the model's items and must point at an
                // existing one.
                CardPage.submit(
                    cardPage,
                    CardPage.getModel(cardPage).items
                        .get(CardPage.getSelection(cardPage).index),
                    CardPage.getForm(cardPage).validate().text,
                    CardPage.getExtraParams(cardPage));
            }
        }
    }
}
