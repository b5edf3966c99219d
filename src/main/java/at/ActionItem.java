package at;

/**
 * One row of an action list or menu: its text, in a colour resource (0 = the default colour).
 */
public class ActionItem {
    private final String text;
    private final int colorRes;

    public ActionItem(String text) {
        this(text, 0);
    }

    public ActionItem(String text, int colorRes) {
        this.text = text;
        this.colorRes = colorRes;
    }

    public String getText() {
        return text;
    }

    public int getColorRes() {
        return colorRes;
    }
}
