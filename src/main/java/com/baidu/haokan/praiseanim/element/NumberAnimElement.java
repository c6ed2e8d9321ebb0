/*
 * Draws the absolute value of timeSofar as digit drawables fetched from the resource provider.
 * loadContent derives per-level horizontal offsets from a pixel spacing and turns on stacked
 * layout. Each draw rebuilds the digit stack and then paints it. Painting shifts the canvas by the
 * offset that matches the PerformLevel of that value. The offsets array is static, so every
 * instance shares the last computed values.
 */
package com.baidu.haokan.praiseanim.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.rm.utils.DisplayUtils;

import java.util.Stack;

public class NumberAnimElement extends BaseAnimatedElement {
    //绘制时的纵向偏移量
    public int offsetY = 0;
    //按赞等级的横向偏移量
    public static int[] offsets;

    public Context mCtx;
    /**
     * True lays digits out as a rising staircase; false draws them in a row, left to right.
     */
    public boolean stacked;
    /**
     * Digits are pushed least significant first, so the top of the stack is the most significant
     * digit.
     */
    public Stack<Drawable> digits;

    public NumberAnimElement(Context context) {
        super(null, null);
        mCtx = context;
    }

    /**
     * args[0] must be an Integer pixel spacing; otherwise the shared offsets keep their previous
     * value.
     */
    @Override
    public void loadContent(Object... args) {
        computeOffsets(args);

        setStacked(true);
        setStyle(false, Color.BLUE);
    }

    /**
     * timeSofar is the number rendered; radioOfTime is not used here.
     */
    @Override
    public void drawContent(Canvas canvas, float radioOfTime, long timeSofar) {
        buildDigits(timeSofar);
        drawDigits(canvas, timeSofar);
    }

    private void computeOffsets(Object... args) {
        if (args != null && args.length > 0) {
            if (args[0] instanceof Integer) {
                int desPx = (int) args[0];
                // Spacing 10 gives {0,-10,-20,-20,-30,-30}, indexed by PerformLevel ordinal.
                offsets = new int[]{0, -desPx, -desPx * 2, -desPx * 2, -desPx * 3,
                        -desPx * 3};
            }
        }
    }

    private void buildDigits(long timeSofar) {
        timeSofar = Math.abs(timeSofar);
        long remain = timeSofar;
        if (digits == null) {
            digits = new Stack<>();
        }
        digits.clear();
        // do-while pushes one digit even for 0; 305 pushes 5, 0, 3 and pops 3, 0, 5.
        do {
            int rm = (int) (remain % 10);

            Drawable temp = resourceProvider.getDrawable("number", rm, mWidth, mHeight);
            // A missing drawable leaves that digit out, so the stack may end up shorter or empty.
            if (temp != null) {
                temp.setBounds(0, 0, mWidth, mHeight);
                digits.push(temp);
            }
            remain /= 10;
        } while (remain > 0);
    }

    private int clampIndex(int index) {
        int count = offsets == null ? 0 : offsets.length;
        // Caps the level ordinal at the last offset, so levels past the table reuse its final
        // entry.
        if (index >= count) {
            index = count - 1;
        }
        return index;
    }

    private void drawDigits(Canvas canvas, long timeSofar) {
        if (digits != null && digits.size() > 0) {
            if (offsets != null && offsets.length > 0) {
                PraiseLevelAnimElement.PerformLevel level = PraiseLevelAnimElement.PerformLevel.instantiate(timeSofar);
                // Not wrapped in save/restore, so this shift stays on the canvas after the method
                // returns.
                canvas.translate(offsets[clampIndex(level.ordinal())], offsetY);
            }

            // Digit width; every drawable has bounds (0,0,mWidth,mHeight), so right equals mWidth.
            int shiftX = digits.peek().getBounds().right;
            int shiftY = DisplayUtils.dip2px(mCtx, 2.0f);

            while (!digits.empty()) {
                if (!stacked) {
                    //从左往右展开
                    digits.pop().draw(canvas);
                    // The row shift accumulates without save, and offsetY is added again on every
                    // digit.
                    canvas.translate(shiftX, offsetY);
                } else {
                    //从下往上展开
                    canvas.save();
                    // Size is read before the pop. With three digits the first is drawn at (-2w,
                    // 2·shiftY+offsetY), then (-w, shiftY+offsetY), then (0, offsetY).
                    canvas.translate(-shiftX * (digits.size() - 1),
                            (digits.size() - 1) * shiftY + offsetY);
                    Drawable c = digits.pop();
                    c.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }


    private void setStacked(boolean flag) {
        this.stacked = flag;
    }

    public void setOffsetY(int yOffset) {
        offsetY = yOffset;
    }

    @Override
    public void releaseResources() {
        // Only drops the stack's references; the drawables come from the provider.
        if (digits != null) {
            digits.clear();
        }
    }
}
