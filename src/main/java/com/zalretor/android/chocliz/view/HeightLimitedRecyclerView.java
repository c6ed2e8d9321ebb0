/*
 * A RecyclerView whose height is capped at three item heights plus 3 dp. It never intercepts
 * touches yet consumes every touch that reaches it, so children see events first, and anything
 * they leave unhandled stops here without scrolling the list.
 */
package com.zalretor.android.chocliz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtils;

public class HeightLimitedRecyclerView extends RecyclerView {
    private int mMaxHeight;
    public HeightLimitedRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public HeightLimitedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeightLimitedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The cap is three times the audio_item_height dimension in pixels plus 3 dp converted to
        // pixels.
        mMaxHeight = (int) (context.getResources().getDimension(R.dimen.audio_item_height) * 3) + DensityUtils.dpToPx(context, 3);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = MeasureSpec.getSize(heightSpec);
        // An UNSPECIFIED spec, as inside a scrolling parent, is replaced by the cap, and larger
        // sizes are clamped. For example, an EXACTLY spec larger than the cap becomes AT_MOST of
        // the cap, so short content measures shorter.
        height = (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || height > mMaxHeight) ? mMaxHeight : height;
        heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returns true without calling super: every touch is consumed, but none drives
        // RecyclerView scrolling.
        return true;
    }
}
