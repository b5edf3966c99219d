package sheet;

/**
 * One row of an ActionSheetDialog: a title in a colour resource, with an optional smaller subtitle.
 */
public class SheetItem {
    private final String title;
    private final int colorRes;
    private final String subTitle;

    public SheetItem(String title, int colorRes) {
        this(title, colorRes, null);
    }

    public SheetItem(String title, int colorRes, String subTitle) {
        this.title = title;
        this.colorRes = colorRes;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getColorRes() {
        return colorRes;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
