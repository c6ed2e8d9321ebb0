package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvidor.elvetor.chatgroup.IGetLineSpaceExtra;

/**
 * A chat text whose last line carries no extra line spacing, so bubbles do not grow a gap under
 * the text: the spacing of the last line is taken off the measured height.
 */
public class LineSpaceExtraCompatTextView extends AppCompatTextView implements IGetLineSpaceExtra {

    public LineSpaceExtraCompatTextView(Context context) {
        super(context);
    }

    public LineSpaceExtraCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int extra = getSpaceExtra();
        if (extra > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - extra);
        }
    }

    /**
     * The spacing added under the last line; 0 when the text has no lines yet.
     */
    @Override
    public int getSpaceExtra() {
        if (getLayout() == null || getLineCount() == 0) {
            return 0;
        }
        int last = getLineCount() - 1;
        int bottom = getLayout().getLineBottom(last);
        int baseline = getLayout().getLineBaseline(last);
        int descent = getLayout().getLineDescent(last);
        return Math.max(0, bottom - baseline - descent);
    }
}
