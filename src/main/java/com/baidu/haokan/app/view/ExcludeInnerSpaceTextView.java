/*
 * setCustomText wraps the whole text in a FixedLineHeightSpan built from the view's current text
 * size in pixels, then shows it.
 */
package com.baidu.haokan.app.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class ExcludeInnerSpaceTextView extends TextView {
    // Titan hotfix hook: when an interceptor handles a call, the method body is skipped
    public static Interceptable $ic = null;
    public transient FieldHolder $fh;

    public ExcludeInnerSpaceTextView(Context context) {
        super(context);
    }

    public ExcludeInnerSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExcludeInnerSpaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCustomText(CharSequence text) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, text) == null) {
            // Null or empty text is ignored, leaving whatever text was shown before.
            if (!TextUtils.isEmpty(text)) {
                // A SpannableStringBuilder argument is reused, so the span is added to the
                // caller's own object; other CharSequences are copied into a new builder.
                SpannableStringBuilder spannable = text instanceof SpannableStringBuilder ? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the span covers exactly the current
                // characters. The float text size is truncated to an int.
                spannable.setSpan(new FixedLineHeightSpan((int) getTextSize()), 0, text.length(), 33);
                setText(spannable);
            }
        }
    }
}
