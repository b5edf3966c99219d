package kn;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Writes mentions into an EditText as "@nickname" carrying a MentionSpan, and keeps each one
 * whole: once its text is changed (a backspace at its end, a letter typed inside), the whole
 * mention is removed.
 */
public class MentionHelper {
    private MentionType type = MentionType.AT;
    private boolean editing;

    public void init(MentionType type) {
        this.type = type;
    }

    public void attach(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editing) {
                    return;
                }
                editing = true;
                for (MentionSpan span : s.getSpans(0, s.length(), MentionSpan.class)) {
                    int start = s.getSpanStart(span);
                    int end = s.getSpanEnd(span);
                    if (!textOf(span).contentEquals(s.subSequence(start, end))) {
                        s.removeSpan(span);
                        s.delete(start, end);
                    }
                }
                editing = false;
            }
        });
    }

    /** "@nickname" carrying the span, ready to append to the input. */
    public Spannable createSpannable(MentionSpan span) {
        SpannableString text = new SpannableString(textOf(span));
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    private String textOf(MentionSpan span) {
        return type.getMark() + span.getNickname();
    }
}
