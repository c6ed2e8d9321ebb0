/*
 * setAdapter rebuilds one ImageView child per picture, capped at nine, and hides the view when the
 * adapter or its list is missing or empty. onMeasure then gives every child the same square cell
 * worked out from the width, and onLayout places child i at column i % 3 and row i / 3. A click
 * reaches the adapter held at click time, together with that adapter's current list.
 */
package com.lorvidor.elvetor.view.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;

import java.util.List;

/**
 * Up to nine pictures in a grid of three columns, square cells with a small gap; a tap on a cell
 * goes to the adapter with its index.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_SIZE = 9;
    private static final int COLUMNS = 3;

    private NineGridViewAdapter adapter;
    private final int gap;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 3 dp, turned into pixels with the screen density.
        gap = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public int getMaxSize() {
        return MAX_SIZE;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<MessageResourceInfo> infos = adapter == null ? null : adapter.getImageInfo();
        if (infos == null || infos.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(infos.size(), MAX_SIZE);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFDDDDDD);
            MessageResourceInfo info = infos.get(i);
            // The thumbnail is preferred and the original url is the fallback; a cell with neither
            // stays a plain grey square.
            String url = info.getThumbnail_url() != null ? info.getThumbnail_url() : info.getOrigin_url();
            if (url != null) {
                Glide.with(getContext()).load(url).into(image);
            }
            image.setOnClickListener(v -> this.adapter.onImageItemClick(getContext(), this, index, this.adapter.getImageInfo()));
            addView(image);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // Example: width 300, no padding and a gap of 6 give a cell of (300 - 12) / 3 = 96.
        int cell = (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
        // Rounds up: 4 pictures take 2 rows, so the height is 2 * 96 + 6 = 198 plus the vertical
        // padding.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The measured width is the cell size set in onMeasure, so the layout follows it.
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
