/*
 * TextView that renders an HTML string as styled text and keeps an emoticon map beside it, which
 * this class only stores and returns.
 */
package com.app.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView that shows HTML text. The emoticon map (code to emoticon entry) is kept for the
 * text it shows.
 */
public class HtmlTextView extends AppCompatTextView {
    /**
     * Starts as an empty map; the setter replaces it with whatever is passed, null included.
     */
    private Map<String, ?> emoticonMap = new HashMap<>();

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmoticonMap(Map<String, ?> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }

    public Map<String, ?> getEmoticonMap() {
        return emoticonMap;
    }

    public void setHtmlText(String html) {
        // A null string clears the text instead of being passed to Html.fromHtml.
        if (html == null) {
            setText("");
            return;
        }
        // Legacy mode separates block-level elements such as paragraphs with blank lines.
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}
