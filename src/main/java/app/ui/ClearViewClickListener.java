/*
 * Click handler for the payment page that always dismisses its prompt first, then either restores
 * the page or empties it, resets the header and rebuilds it before showing the home page.
 */
package app.ui;

import android.view.View;

/**
 * Listener that either restores the payment page or clears its containers and rebuilds it.
 */
public final class ClearViewClickListener implements View.OnClickListener {

    public final PaymentPage page;
    /**
     * When true, onClick calls restore() and skips the clearing and rebuilding branch.
     */
    public final boolean keepState;

    public ClearViewClickListener(PaymentPage page, boolean keepState) {
        this.page = page;
        this.keepState = keepState;
    }

    @Override
    public final void onClick(View view) {
        PaymentPage.dismissPrompt(page);
        if (keepState) {
            page.restore();
        } else {
            // Views are reset and both containers emptied before rebuild(), so rebuilding starts
            // from empty content and footer containers.
            PaymentPage.resetViews(page);
            PaymentPage.getContentContainer(page).removeAllViews();
            PaymentPage.getFooterContainer(page).removeAllViews();
            // The header gets a fixed color value and mode 0 each time this branch runs.
            PaymentPage.getHeader(page).setBackgroundColor(-16686660);
            PaymentPage.getHeader(page).setMode(0);
            page.rebuild();
            page.showPage(PaymentPage.getHomePage(page));
        }
    }
}
