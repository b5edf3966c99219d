// Stand-in for the chat input bar ChatInput2 (com.ansen.chatinput, no registry serves it): text
// field and send button, voice/keyboard switch with a hold-to-talk button (records with
// audio.VoiceRecorder), emoticon panel, tool grid and the function buttons its two kinds of
// callback handle (InputCallback: album, camera; ChatInputCallback: picture, gift, @, menu).
package com.ansen.chatinput;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import audio.VoiceRecordListener;
import audio.VoiceRecorder;
import tool.ChatTool;

public class ChatInput2 extends LinearLayout {

    /** Callback of the one-to-one and system chat screens. */
    public interface InputCallback {
        void onCamera();

        void onAlbum();

        void onKeyboardShow();

        void onPanelShow(View panel);

        void onPanelHide();

        void onSend(int type, String text);

        void onExtraClick();

        void onTextChanged(CharSequence s);
    }

    /** Callback of the group chat screen. */
    public interface ChatInputCallback {
        void onClear();

        void onPanelClose(View panel);

        void onInputFocus();

        void onVoice();

        void onTyping(CharSequence s);

        void onGiftClick();

        void onMenuClick();

        void onVideoCall();

        void onSticker();

        void onSend(int type, String text);

        void onPictureClick();

        void onLocation();

        void onFile();

        void call();

        void onAtClick();

        void onVideo();
    }

    /** Shortest and longest voice message, in milliseconds. */
    public static final long MIN_RECORD_MS = 1000;
    public static final long MAX_RECORD_MS = 60000;

    private static final String[] EMOTICONS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\uD83C\uDF39", "\u2764\uFE0F", "\uD83C\uDF89"};

    private Activity activity;
    private String cacheDir;
    private InputCallback inputCallback;
    private ChatInputCallback chatInputCallback;
    private VoiceRecordListener voiceListener;
    private final VoiceRecorder recorder = new VoiceRecorder();
    private boolean recordCancelled;

    private final TextView btnSwitch;
    private final EditText etContent;
    private final TextView btnHoldTalk;
    private final TextView btnSend;
    private final TextView tvTopPrice;
    private final LinearLayout functionRow;
    private final TextView btnAlbum;
    private final TextView btnCamera;
    private final TextView btnGift;
    private final TextView btnAt;
    private final TextView btnMenu;
    private final GridView emoticonPanel;
    private final GridView toolPanel;
    private List<ChatTool> tools = new ArrayList<>();

    private final Runnable maxRecordRunnable = new Runnable() {
        @Override
        public void run() {
            finishRecord(false);
        }
    };

    public ChatInput2(Context context) {
        this(context, null);
    }

    public ChatInput2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInput2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        tvTopPrice = button("");
        tvTopPrice.setVisibility(GONE);
        addView(tvTopPrice);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        btnSwitch = button("语音");
        etContent = new EditText(context);
        btnHoldTalk = button("按住 说话");
        btnHoldTalk.setVisibility(GONE);
        TextView btnEmoticon = button("\u263A");
        TextView btnMore = button("+");
        btnSend = button("发送");
        bar.addView(btnSwitch);
        bar.addView(etContent, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnHoldTalk, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnEmoticon);
        bar.addView(btnMore);
        bar.addView(btnSend);
        addView(bar);

        functionRow = new LinearLayout(context);
        btnAlbum = button("图片");
        btnCamera = button("拍照");
        btnGift = button("礼物");
        btnAt = button("@");
        btnMenu = button("常用语");
        functionRow.addView(btnAlbum);
        functionRow.addView(btnCamera);
        functionRow.addView(btnGift);
        functionRow.addView(btnAt);
        functionRow.addView(btnMenu);
        addView(functionRow);

        emoticonPanel = new GridView(context);
        emoticonPanel.setId(R.id.el_emoticon_panel);
        emoticonPanel.setNumColumns(8);
        emoticonPanel.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, EMOTICONS));
        emoticonPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etContent.getText().insert(etContent.getSelectionStart(), EMOTICONS[position]);
            }
        });
        emoticonPanel.setVisibility(GONE);
        addView(emoticonPanel);

        toolPanel = new GridView(context);
        toolPanel.setId(View.generateViewId());
        toolPanel.setNumColumns(4);
        toolPanel.setAdapter(toolAdapter);
        toolPanel.setVisibility(GONE);
        addView(toolPanel);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputCallback != null) {
                    inputCallback.onTextChanged(s);
                }
                if (chatInputCallback != null) {
                    if (s.length() == 0) {
                        chatInputCallback.onClear();
                    } else {
                        chatInputCallback.onTyping(s);
                    }
                }
            }
        });
        etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    onInputActive();
                }
            }
        });
        etContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onInputActive();
            }
        });
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etContent.getText().toString();
                if (text.trim().length() == 0) {
                    return;
                }
                int type = tvTopPrice.isSelected() ? 1 : 0;
                if (inputCallback != null) {
                    inputCallback.onSend(type, text);
                }
                if (chatInputCallback != null) {
                    chatInputCallback.onSend(type, text);
                }
            }
        });
        tvTopPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        btnSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toVoice = btnHoldTalk.getVisibility() != VISIBLE;
                hidePanels();
                btnHoldTalk.setVisibility(toVoice ? VISIBLE : GONE);
                etContent.setVisibility(toVoice ? GONE : VISIBLE);
                btnSwitch.setText(toVoice ? "键盘" : "语音");
                if (toVoice && chatInputCallback != null) {
                    chatInputCallback.onVoice();
                }
            }
        });
        btnEmoticon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(emoticonPanel);
            }
        });
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCallback != null) {
                    inputCallback.onExtraClick();
                }
                togglePanel(toolPanel);
            }
        });
        btnAlbum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCallback != null) {
                    inputCallback.onAlbum();
                }
                if (chatInputCallback != null) {
                    chatInputCallback.onPictureClick();
                }
            }
        });
        btnCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCallback != null) {
                    inputCallback.onCamera();
                }
            }
        });
        btnGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatInputCallback != null) {
                    chatInputCallback.onGiftClick();
                }
            }
        });
        btnAt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatInputCallback != null) {
                    chatInputCallback.onAtClick();
                }
            }
        });
        btnMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatInputCallback != null) {
                    chatInputCallback.onMenuClick();
                }
            }
        });
        btnHoldTalk.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHoldTalkTouch(v, event);
            }
        });
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * Keeps the activity (for the keyboard) and the folder voice messages are recorded into.
     */
    public void init(Activity activity, String cacheDir) {
        this.activity = activity;
        this.cacheDir = cacheDir;
    }

    /**
     * Fills the tool grid; a tap reports the tool's position in this list.
     */
    public void setToolList(List<ChatTool> tools, AdapterView.OnItemClickListener listener) {
        this.tools = tools != null ? tools : new ArrayList<ChatTool>();
        toolAdapter.notifyDataSetChanged();
        toolPanel.setOnItemClickListener(listener);
    }

    /** Shows or hides the voice/keyboard switch. */
    public void setHaveSwitchButton(boolean have) {
        btnSwitch.setVisibility(have ? VISIBLE : GONE);
    }

    /**
     * Shows the pin-message toggle with its price (hidden when both are empty). While selected,
     * messages are sent with type 1.
     */
    public void setTopPriceText(String title, String price) {
        String text = (title == null ? "" : title) + (price == null ? "" : price);
        tvTopPrice.setText(text);
        tvTopPrice.setVisibility(text.length() > 0 ? VISIBLE : GONE);
    }

    public EditText getEtContent() {
        return etContent;
    }

    public void setContent(String content) {
        etContent.setText(content);
        etContent.setSelection(etContent.getText().length());
    }

    public void setVoiceListener(VoiceRecordListener listener) {
        this.voiceListener = listener;
    }

    public void setCallback(InputCallback callback) {
        this.inputCallback = callback;
        showFunctions();
    }

    public void setCallback(ChatInputCallback callback) {
        this.chatInputCallback = callback;
        showFunctions();
    }

    private void showFunctions() {
        btnAlbum.setVisibility(VISIBLE);
        btnCamera.setVisibility(inputCallback != null ? VISIBLE : GONE);
        btnGift.setVisibility(chatInputCallback != null ? VISIBLE : GONE);
        btnAt.setVisibility(chatInputCallback != null ? VISIBLE : GONE);
        btnMenu.setVisibility(chatInputCallback != null ? VISIBLE : GONE);
    }

    /** true opens the tool grid, false closes every panel. */
    public void setPanelExpanded(boolean expanded) {
        if (expanded) {
            if (toolPanel.getVisibility() != VISIBLE) {
                togglePanel(toolPanel);
            }
        } else {
            hidePanels();
        }
    }

    /** Closes the emoticon panel and the tool grid. */
    public void hidePanels() {
        closePanel(emoticonPanel);
        closePanel(toolPanel);
    }

    /**
     * Given every touch of the screen: a touch outside this bar closes the panels and the keyboard.
     */
    public void handleTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            hidePanels();
            hideKeyboard();
        }
    }

    private void onInputActive() {
        hidePanels();
        if (inputCallback != null) {
            inputCallback.onKeyboardShow();
        }
        if (chatInputCallback != null) {
            chatInputCallback.onInputFocus();
        }
    }

    private void togglePanel(View panel) {
        if (panel.getVisibility() == VISIBLE) {
            closePanel(panel);
            return;
        }
        hidePanels();
        hideKeyboard();
        panel.setVisibility(VISIBLE);
        if (inputCallback != null) {
            inputCallback.onPanelShow(panel);
        }
    }

    private void closePanel(View panel) {
        if (panel.getVisibility() != VISIBLE) {
            return;
        }
        panel.setVisibility(GONE);
        if (inputCallback != null) {
            inputCallback.onPanelHide();
        }
        if (chatInputCallback != null) {
            chatInputCallback.onPanelClose(panel);
        }
    }

    private void hideKeyboard() {
        Context context = activity != null ? activity : getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
    }

    private boolean onHoldTalkTouch(View v, MotionEvent event) {
        if (voiceListener == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (voiceListener.needRequestPermission() || !voiceListener.canRecord()) {
                    return false;
                }
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean outside = event.getY() < 0;
                if (recorder.isRecording() && outside != recordCancelled) {
                    recordCancelled = outside;
                    btnHoldTalk.setText(outside ? "松开手指，取消发送" : "松开 结束");
                    voiceListener.onRecordTip(outside ? "松开手指，取消发送" : "上滑取消");
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishRecord(recordCancelled);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRecord(true);
                return true;
            default:
                return true;
        }
    }

    private void startRecord() {
        voiceListener.onRecordPrepared();
        recordCancelled = false;
        try {
            recorder.start(cacheDir != null ? cacheDir : getContext().getCacheDir().getAbsolutePath());
        } catch (Exception e) {
            recorder.release();
            voiceListener.onRecordError(String.valueOf(e.getMessage()));
            return;
        }
        voiceListener.onStartRecorder();
        voiceListener.onRecordStart();
        btnHoldTalk.setText("松开 结束");
        postDelayed(maxRecordRunnable, MAX_RECORD_MS);
    }

    private void finishRecord(boolean cancel) {
        if (!recorder.isRecording()) {
            return;
        }
        removeCallbacks(maxRecordRunnable);
        btnHoldTalk.setText("按住 说话");
        String path = recorder.getPath();
        if (cancel) {
            recorder.cancel();
            voiceListener.onStopRecorder();
            voiceListener.onRecordCancel();
            return;
        }
        long duration = recorder.stop();
        voiceListener.onStopRecorder();
        if (duration < MIN_RECORD_MS) {
            new java.io.File(path).delete();
            voiceListener.onRecordTooShort();
        } else {
            voiceListener.onRecordFinish(path, duration);
        }
    }

    private final BaseAdapter toolAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return tools.size();
        }

        @Override
        public Object getItem(int position) {
            return tools.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ChatTool tool = tools.get(position);
            ImageView icon = new ImageView(parent.getContext());
            icon.setImageResource(tool.getIconResId());
            TextView name = new TextView(parent.getContext());
            name.setText(tool.getNameResId());
            item.addView(icon);
            item.addView(name);
            return item;
        }
    };
}
