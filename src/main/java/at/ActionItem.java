package at;

/**
 * One row of an ActionListDialog: a title, in a colour resource (0 = the default colour).
 */
public class ActionItem {
    private final String title;
    private final int colorRes;

    public ActionItem(String title) {
        this(title, 0);
    }

    public ActionItem(String title, int colorRes) {
        this.title = title;
        this.colorRes = colorRes;
    }

    public String getTitle() {
        return title;
    }

    public int getColorRes() {
        return colorRes;
    }
}
