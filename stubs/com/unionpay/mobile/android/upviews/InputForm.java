// Stand-in for the payment plugin's input form (not served by any registry), with the members the
// app.ui listeners call. The test sets valid/input/error; validate() answers with them.
package com.unionpay.mobile.android.upviews;

public class InputForm {

    /** Result of validate(): isValid() tells whether the input is valid; text holds the input, or
     * the error. */
    public static class Result {
        public final String text;
        private final boolean valid;

        public Result(boolean valid, String text) {
            this.valid = valid;
            this.text = text;
        }

        public boolean isValid() {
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

    public Result validate() {
        return new Result(valid, valid ? input : error);
    }
}
