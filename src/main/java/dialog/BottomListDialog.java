/*
 * Bottom-anchored list dialog that builds one centred text row per item in code, with no layout
 * file. Subclasses supply each row's text, an optional colour resource and the click action. A tap
 * on a row dismisses the dialog first and then calls onRowClick with that row's index and item.
 * The window is stretched to full width and sized to its rows.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * A list of rows at the bottom of the screen, one per item. A tap on a row closes the list and
 * hands the row's position and item to onRowClick.
 */
public abstract class BottomListDialog<T> extends Dialog {
    /**
     * Read only in onCreate, so the rows reflect the list's contents at the moment the dialog is
     * first shown.
     */
    private final List<T> items;

    protected BottomListDialog(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    protected abstract CharSequence getRowText(T item);

    /** The row's colour resource; 0 keeps the default colour. */
    protected abstract int getRowColor(T item);

    protected abstract void onRowClick(int position, T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise the window feature cannot be changed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Vertical padding of 16 dp converted to pixels; for example, at density 2.0 this gives 32
        // px above and below each row.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final T item = items.get(i);
            TextView row = new TextView(getContext());
            row.setText(getRowText(item));
            // A colour resource of 0 is skipped, so the row keeps the TextView's default text
            // colour.
            if (getRowColor(item) != 0) {
                row.setTextColor(ContextCompat.getColor(getContext(), getRowColor(item)));
            }
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, padding, 0, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback lets onRowClick open another dialog without
                    // this one still covering it.
                    dismiss();
                    onRowClick(position, item);
                }
            });
            list.addView(row);
        }
        setContentView(list);
        // The layout is applied after setContentView so that it takes effect on the window that
        // holds the list.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
