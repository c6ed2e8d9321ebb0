/*
 * A clickable span that forwards taps to an OnCommentClickListener and ignores them when none was
 * given. Its updateDrawState is empty, so the text gets no link colour or underline.
 */
package com.baidu.haokan.app.feature.comment.base.keyboard;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class CallbackClickableSpan extends ClickableSpan {
    private final OnCommentClickListener listener;

    public CallbackClickableSpan(OnCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
