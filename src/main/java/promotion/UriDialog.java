/*
 * Base dialog that shows a string in a given layout: onCreate inflates the layout id passed to the
 * constructor, writes the uri into its tv_content TextView and makes tv_close dismiss the dialog;
 * PosterDialog only supplies its own layout.
 */
package promotion;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

/**
 * Promotion dialog: shows the uri it was opened with in its layout and closes on the close button.
 */
public class UriDialog extends Dialog {
    private final String uri;
    private final int layoutId;

    public UriDialog(Context context, String uri, int layoutId) {
        super(context);
        this.uri = uri;
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        ((TextView) findViewById(R.id.tv_content)).setText(uri);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
