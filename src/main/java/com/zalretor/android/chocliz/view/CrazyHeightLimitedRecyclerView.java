/*
 * A RecyclerView whose height is capped at two item heights plus 1 dp and which takes no part in
 * touch handling.
 */
package com.zalretor.android.chocliz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtils;

public class CrazyHeightLimitedRecyclerView extends RecyclerView {
    private int mMaxHeight;
    public CrazyHeightLimitedRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CrazyHeightLimitedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CrazyHeightLimitedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The cap is twice the crazy_audio_item_height dimension in pixels plus 1 dp converted to
        // pixels.
        mMaxHeight = (int) (context.getResources().getDimension(R.dimen.crazy_audio_item_height) * 2) + DensityUtils.dpToPx(context, 1);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The incoming size is clamped to the cap and always passed on as AT_MOST, so the list can
        // be shorter than the cap but never taller. An UNSPECIFIED spec is not replaced by the cap
        // here; its size value is used as it stands.
        int height = MeasureSpec.getSize(heightSpec);
        height = height > mMaxHeight ? mMaxHeight : height;
        heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false without calling super, so the list never intercepts or consumes touches
        // and cannot be dragged.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
