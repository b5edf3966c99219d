/*
 * Lets the user type a short text and send it through MonologueUpLoadPresenter, either editing an
 * existing UserAudios passed in as the widget parameter or adding a new entry when no parameter is
 * passed. onCreateContent inflates the layout and finds the edit and counter views, addViewAction
 * wires the upload click and the character counter, and onAfterCreate prefills the text. When the
 * presenter reports success through onUploadSuccess, a toast is shown and the screen closes.
 */
package com.cyretor.subinfo.audiotag.uploadtext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ansen.shape.AnsenEditText;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.UserAudios;
import com.cyretor.editinfo.R;

import core.BasePresenter;

import listener.BaseClickListener;

import monologue.MonologueUpLoadPresenter;
import monologue.MonologueUpLoadView;

public class MonologueUpLoadTextWidget extends BaseWidget
        implements MonologueUpLoadView {

    private AnsenEditText editText;
    private MonologueUpLoadPresenter presenter;
    /**
     * Non-null only when a record was passed in, and it decides whether upload modifies or adds.
     */
    private UserAudios userAudios;
    private TextView countText;


    public MonologueUpLoadTextWidget(Context context) {
        super(context);
    }

    public MonologueUpLoadTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonologueUpLoadTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Relies on editText having been found in onCreateContent, or the next line throws
        // NullPointerException.
        setViewOnClick(R.id.tv_upload, uploadListener);
        editText.addTextChangedListener(countWatcher);
    }

    @Override
    public BasePresenter getPresenter() {
        // Built once and reused, but the click handler reads the field directly rather than
        // calling this method.
        if (null == presenter)
            presenter = new MonologueUpLoadPresenter(this);
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        userAudios = (UserAudios) getParam();
        if (userAudios != null) {
            editText.setText(userAudios.getContent());
            // Puts the cursor after the prefilled text, so 12 characters of content place it at
            // index 12.
            editText.setSelection(userAudios.getContent().length());
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_monologue_upload_text);
        editText = findViewById(R.id.et_accossting);
        countText = findViewById(R.id.tv_count);
    }

    private BaseClickListener uploadListener = new BaseClickListener() {

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_upload) {
                // Leading and trailing spaces are dropped, and an empty result is still sent.
                String content = editText.getText().toString().trim();
                if (userAudios != null) {
                    int id = userAudios.getId();
                    presenter.modifyMonologue(id, content);
                } else {
                    presenter.addMonologue(content);
                }
            }
        }
    };


    @Override
    public void onUploadSuccess(String message) {
        showToast("上传成功！正在审核中");
        finish();
    }

    TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Up to 30 characters the counter reads, for example, 7/30. Past 30 only a toast
            // appears, the counter keeps its last value and the text is not cut.
            if (s.length() <= 30) {
                countText.setText(s.length() + "/30");
            } else {
                showToast("最大限制为30");
            }
        }
    };
}
