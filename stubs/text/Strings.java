// Stand-in for the payment plugin's localized string table (not served by any registry): only the text the
// app.ui listeners read.
package text;

public final class Strings {

    public static class Table {
        public String processing = "Processing...";
    }

    public static Table current = new Table();
}
