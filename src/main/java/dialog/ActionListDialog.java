package dialog;

import android.content.Context;

import java.util.List;

import at.ActionItem;

/**
 * A list of actions at the bottom of the screen. A tap on a row closes the list and tells the
 * listener the row's position and item.
 */
public class ActionListDialog extends BottomListDialog<ActionItem> {
    public interface OnItemClickListener {
        void onItemClick(int position, ActionItem item);
    }

    private OnItemClickListener listener;

    public ActionListDialog(Context context, List<ActionItem> items) {
        super(context, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getRowText(ActionItem item) {
        return item.getText();
    }

    @Override
    protected int getRowColor(ActionItem item) {
        return item.getColorRes();
    }

    @Override
    protected void onRowClick(int position, ActionItem item) {
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }
}
