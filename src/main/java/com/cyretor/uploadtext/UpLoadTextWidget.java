/*
 * Edits a short text and submits it through UpLoadTextPresenter, either as a new upload or as an
 * update of an existing ReplyMessage passed in as the widget parameter. onAfterCreate prefills the
 * editor and sets replyId when such a message is present, and the submit listener chooses update
 * or upload by whether replyId is set. A text watcher keeps a character counter against a limit of
 * 30.
 */
package com.cyretor.uploadtext;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import textupload.UpLoadTextPresenter;
import textupload.UpLoadTextView;

import com.ansen.shape.AnsenEditText;
import com.app.activity.BaseWidget;
import com.app.model.protocol.ReplyMessage;
import com.cyretor.newssteward.R;

import core.BasePresenter;

import listener.BaseClickListener;

public class UpLoadTextWidget extends BaseWidget implements UpLoadTextView {

    public TextView              countView;
    public AnsenEditText         editText;
    /**
     * Set only from replyMessage in onAfterCreate; String.valueOf of an int id is never empty, so
     * any passed message makes submit take the update path.
     */
    public String                replyId;
    public ReplyMessage          replyMessage;
    public UpLoadTextPresenter presenter;

    public UpLoadTextWidget(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public UpLoadTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public UpLoadTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_upload,submitClickListener);
        // editText is assigned in onCreateContent, which must have run before this.
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UpLoadTextPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onUploadSuccess() {
        showToast("上传成功！正在审核中");
        finish();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_upload_text);
        editText = findViewById(R.id.et_accossting);
        countView = (TextView)findViewById(R.id.tv_count);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        replyMessage = (ReplyMessage) getParam();
        if (replyMessage != null) {
            String content = replyMessage.getContent();
            replyId = String.valueOf(replyMessage.getId());
            if (!TextUtils.isEmpty(content)) {
                editText.setText(content);
            }
        }
    }

    public BaseClickListener submitClickListener = new BaseClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_upload) {
                // The content is trimmed before sending, so leading and trailing spaces are
                // dropped; an empty result is still passed to the presenter.
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(replyId)) {
                    int id = replyMessage.getId();
                    presenter.updateText(id, content);
                } else {
                    presenter.uploadText(content);
                }
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Up to 30 characters the counter shows the length, for example 12/30; past 30 only a
            // toast appears, the counter keeps its last value and the text itself is left as
            // typed.
            if (s.length() <= 30) {
                countView.setText(s.length() + "/30");
            } else {
                showToast("最大限制为30");
            }
        }
    };

}
