/*
 * Link span that keeps URLSpan's click behavior but draws its text without an underline, in a
 * fixed blue, over a background color taken from app resources.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class URLSpanNoUnderline extends URLSpan {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Context mContext;

    public URLSpanNoUnderline(Context context, String url) {
        super(url);
        this.mContext = context;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, textPaint) == null) {
            // The base call runs first so the three settings below overwrite its link color and
            // underline. The context is kept only to resolve the background color on each draw.
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
            textPaint.setColor(Color.parseColor("#51ADEA"));
            textPaint.bgColor = this.mContext.getResources().getColor(R.color.color_bg1);
        }
    }

    @Override // android.text.style.URLSpan, android.text.style.ClickableSpan
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            super.onClick(view);
        }
    }
}
