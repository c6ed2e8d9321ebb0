/*
 * A one-shot layout listener that first removes itself. If the TextView has more than three lines,
 * it keeps the text up to three characters before the end of line three and appends an ellipsis.
 * For example, a third line ending at 60 keeps characters 0 to 56. Any exception leaves the text
 * unchanged.
 */
package com.baidu.haokan.app.feature.comment.base.keyboard;

import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class EllipsizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TextView textView;

    public EllipsizeLayoutListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        try {
            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (textView.getLineCount() > 3) {
                int i = textView.getLayout().getLineEnd(2) - 3;
                CharSequence newStr = textView.getText().subSequence(0, i);
                SpannableStringBuilder builder = new SpannableStringBuilder(newStr);
                builder.append("...");
                textView.setText(builder);
            }
        } catch (Exception e) {

        }
    }
}
