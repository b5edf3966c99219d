// Stand-in for the payment plugin's input form (not served by any registry; the obfuscated names are the ones
// the app.ui listeners call). The test sets valid/input/error; gu() answers with them.
package com.unionpay.mobile.android.upviews;

public class xp_2 {

    /** Result of gu(): lo() tells whether the input is valid; the field lo holds the input, or the error. */
    public static class xp_3 {
        public final String lo;
        private final boolean valid;

        public xp_3(boolean valid, String lo) {
            this.valid = valid;
            this.lo = lo;
        }

        public boolean lo() {
            return valid;
        }
    }

    public boolean valid = true;
    public String input = "";
    public String error = "invalid input";
    public int skCalls;

    public void sk() {
        skCalls++;
    }

    public xp_3 gu() {
        return new xp_3(valid, valid ? input : error);
    }
}
