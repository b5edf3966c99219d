package dialog;

import android.content.Context;

import java.util.List;

import sheet.SheetItem;

/**
 * A list of choices at the bottom of the screen. A tap on a row closes the sheet and tells the
 * listener the row's position and item.
 */
public class ActionSheetDialog extends BottomListDialog<SheetItem> {
    public interface OnSelectListener {
        void onItemSelect(int position, SheetItem item);
    }

    private OnSelectListener listener;

    public ActionSheetDialog(Context context, List<SheetItem> items) {
        super(context, items);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getRowText(SheetItem item) {
        return item.getSubTitle() == null ? item.getTitle() : item.getTitle() + " " + item.getSubTitle();
    }

    @Override
    protected int getRowColor(SheetItem item) {
        return item.getColorRes();
    }

    @Override
    protected void onRowClick(int position, SheetItem item) {
        if (listener != null) {
            listener.onItemSelect(position, item);
        }
    }
}
