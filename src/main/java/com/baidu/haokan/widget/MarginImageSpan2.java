/*
 * An ImageSpan that reserves extra horizontal space on each side of its drawable and draws the
 * drawable centered on the text line's height instead of resting on the baseline. getSize widens
 * the span by both margins, and draw shifts the image right by the left margin. The right margin
 * is therefore only empty space after the image.
 */
package com.baidu.haokan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MarginImageSpan2 extends ImageSpan {
    public transient FieldHolder $fh;

    public static Interceptable $ic;
    public int mMarginLeft;
    public int mMarginRight;

    public MarginImageSpan2(Drawable drawable) {
        // Delegates with both margins zero, which gives plain ImageSpan width.
        this(drawable, 0, 0);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{drawable};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    public MarginImageSpan2(Drawable drawable, int marginLeft, int marginRight) {
        super(drawable);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{drawable, Integer.valueOf(marginLeft), Integer.valueOf(marginRight)};
            interceptable.invokeUnInit(65537, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65537, newInitContext);
                return;
            }
        }
        this.mMarginLeft = marginLeft;
        this.mMarginRight = marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{canvas, charSequence, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}) == null) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            float translateX = x + this.mMarginLeft;
            // save and restore keep this translation from moving anything drawn later on the
            // canvas.
            canvas.save();
            // The offset is the text's vertical center, (descent + y + y + ascent) / 2 with y the
            // baseline and ascent negative, minus half the height taken from bounds.bottom.
            // Example: y 100, ascent -30, descent 8 and bottom 40 give 178 / 2 = 89, minus 20 is
            // 69, so the image spans 69 to 109, centered at 89. The math is integer division.
            canvas.translate(translateX, ((((fontMetricsInt.descent + y) + y) + fontMetricsInt.ascent) / 2) - (drawable.getBounds().bottom / 2));
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(1048577, this, new Object[]{paint, charSequence, Integer.valueOf(start), Integer.valueOf(end), fontMetricsInt})) != null) {
            return invokeCommon.intValue;
        }
        // Example: a drawable 40 wide with margins 6 and 4 reports 50.
        return this.mMarginLeft + super.getSize(paint, charSequence, start, end, fontMetricsInt) + this.mMarginRight;
    }
}
