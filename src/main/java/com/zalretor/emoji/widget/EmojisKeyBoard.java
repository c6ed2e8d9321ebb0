package com.zalretor.emoji.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalretor.emoji.R;
import com.zalretor.emoji.util.KeyboardUtils;

/**
 * The chat input bar's base: the text field with its face, voice/text, multimedia, gift and send
 * buttons, and under it a FuncLayout that shows one function panel at a time (key -1 the emoji
 * panel, -2 the apps). It tells when the soft keyboard opens and closes from its own height:
 * the window resizes for the keyboard, so a drop of more than a quarter of the tallest height
 * seen is the keyboard, and OnSoftPop gets that drop.
 */
public abstract class EmojisKeyBoard extends RelativeLayout implements View.OnClickListener,
        FuncLayout.OnFuncChangeListener {

    protected LayoutInflater mInflater;
    protected Activity activity;

    protected EditText mEtChat;
    protected ImageView mBtnVoiceOrText;
    protected ImageView mBtnFace;
    protected ImageView mBtnMultimedia;
    protected View mRlInput;
    protected View mBtnVoice;
    protected TextView tvSend;
    protected ImageView ivGift;
    protected View emojiTitle;
    protected FuncLayout mLyKvml;
    /**
     * The emoji panel, once initFuncView has added it.
     */
    protected View keyboardView;

    protected int mSoftKeyboardHeight;
    /**
     * A height change smaller than this is the navigation bar, not the keyboard.
     */
    protected int navigationHeight;
    private int maxHeight;
    private boolean softKeyboardPop;

    /**
     * Subclasses post this for work that must wait until the keyboard has moved.
     */
    protected final Runnable actionRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public EmojisKeyBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        activity = findActivity(context);
        navigationHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * Inflates the bar's layout into this view.
     */
    protected abstract void inflateKeyboardBar();

    /**
     * The emoji panel's view.
     */
    protected abstract View inflateFunc();

    protected void initView() {
        mEtChat = findViewById(R.id.et_chat);
        mBtnVoiceOrText = findViewById(R.id.btn_voice_or_text);
        mBtnFace = findViewById(R.id.btn_face);
        mBtnMultimedia = findViewById(R.id.btn_multimedia);
        mRlInput = findViewById(R.id.rl_input);
        mBtnVoice = findViewById(R.id.btn_voice);
        tvSend = findViewById(R.id.tv_send);
        ivGift = findViewById(R.id.btn_gift);
        mLyKvml = findViewById(R.id.ly_kvml);
        for (View view : new View[]{mBtnVoiceOrText, mBtnFace, mBtnMultimedia, tvSend, ivGift}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        mEtChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !mEtChat.isFocused()) {
                    mEtChat.setFocusable(true);
                    mEtChat.setFocusableInTouchMode(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mLyKvml.hideAllFuncView();
                }
                return false;
            }
        });
    }

    protected void initFuncView() {
        keyboardView = inflateFunc();
        mLyKvml.addFuncView(-1, keyboardView);
        mLyKvml.setOnFuncChangeListener(this);
        emojiTitle = keyboardView.findViewById(R.id.rl_emoji_title);
        View close = keyboardView.findViewById(R.id.iv_emoji_close);
        if (close != null) {
            close.setOnClickListener(this);
        }
    }

    public void addFuncView(View view) {
        mLyKvml.addFuncView(-2, view);
    }

    protected void toggleFuncView(int key) {
        mLyKvml.toggleFuncView(key, softKeyboardPop, mEtChat);
    }

    protected void setFuncViewHeight(int height) {
        mLyKvml.updateHeight(height);
    }

    protected void setEmojiTitleVisible(boolean visible) {
        if (emojiTitle != null) {
            emojiTitle.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public boolean isSoftKeyboardPop() {
        return softKeyboardPop;
    }

    public void reset() {
        KeyboardUtils.closeSoftKeyboard(mEtChat);
        mLyKvml.hideAllFuncView();
    }

    @Override
    public void onFuncChange(int key) {
    }

    public void showText() {
        mRlInput.setVisibility(VISIBLE);
        mEtChat.setVisibility(VISIBLE);
        mBtnVoice.setVisibility(GONE);
        checkVoice();
    }

    public void showVoice() {
        reset();
        mRlInput.setVisibility(GONE);
        mBtnVoice.setVisibility(VISIBLE);
        checkVoice();
    }

    protected void checkVoice() {
    }

    /**
     * Clears the field once a message is handed on.
     */
    protected void sendMsg(String content) {
        mEtChat.setText("");
    }

    public void OnSoftPop(int height) {
        softKeyboardPop = true;
        mSoftKeyboardHeight = height;
    }

    public void OnSoftClose() {
        softKeyboardPop = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > maxHeight) {
            maxHeight = h;
        }
        int drop = maxHeight - h;
        if (drop > navigationHeight && drop > maxHeight / 4) {
            if (!softKeyboardPop || drop != mSoftKeyboardHeight) {
                OnSoftPop(drop);
            }
        } else if (softKeyboardPop) {
            OnSoftClose();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
