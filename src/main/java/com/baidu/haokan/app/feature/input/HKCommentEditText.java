/*
 * Comment input box that intercepts Back before the input method and rewrites paste so emotion
 * text is parsed into spans. On paste it saves the clipboard text, swaps the clipboard to a single
 * space, inserts the parsed text at the cursor, and then lets the superclass paste that space. A
 * posted task later deletes the space and restores the saved clipboard text.
 */
package com.baidu.haokan.app.feature.input;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.external.share.common.util.ClipboardHelper;

/**
 * 评论输入框：粘贴时解析表情，并支持监听返回键
 */

public class HKCommentEditText extends EditText {

    /**
     * Clipboard text saved during a paste, which restoreText writes back.
     */
    public String pastedText;
    public BackListener backListener;
    public ClipboardHelper clipboardHelper;

    public HKCommentEditText(Context context) {
        super(context);
        clipboardHelper = ClipboardHelper.getInstance(context);
    }

    public HKCommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipboardHelper = ClipboardHelper.getInstance(getContext());

    }

    public HKCommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clipboardHelper = ClipboardHelper.getInstance(getContext());
    }


    public void setBackListener(BackListener backListener){
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Handles only the down event of Back, and only when a listener is set. Returning true
        // keeps the input method and the superclass from seeing it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (backListener != null) {
                    backListener.onBackPressed(this);
                    return true;
                }
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        if (id == android.R.id.paste) {
            CharSequence charSequence = clipboardHelper.getText();
            if (charSequence != null) {
                pastedText = charSequence.toString();
                // 剪贴板暂时替换为空格，由父类粘贴；解析后的表情文本直接插入光标处
                clipboardHelper.setText(" ");
                final SpannableString pastedString = EmotionParser.getInstance().parseEmotion(getContext(), pastedText, HKCommentEditText.this);
                int selectionStart = getSelectionStart();
                final Editable editableText = HKCommentEditText.this.getEditableText();
                // The parsed text goes in at the cursor before the superclass paste runs below.
                editableText.insert(selectionStart, pastedString);

                // 删除父类粘贴进来的空格，并恢复剪贴板内容
                post(new Runnable() {
                    @Override
                    public void run() {

                        // Assumes the character just before the cursor is the pasted space. At
                        // position 0 nothing is deleted.
                        int selectionStart = getSelectionStart();
                        if (selectionStart > 0) {
                            editableText.delete(selectionStart - 1, selectionStart);
                        }
                        restoreText();
                    }
                });

            }

        }

        // Runs after the branch above, so for a paste the superclass performs the actual paste of
        // the placeholder space.
        return super.onTextContextMenuItem(id);
    }

    // 异步进行的同步剪贴板的内容。
    public void restoreText() {
        clipboardHelper.setText(pastedText);
    }


    public static interface BackListener {
        public void onBackPressed(EditText editText);
    }
}
