/*
 * Draws a horizontal row of count dot indicators, with the first dot starting selected.
 * buildIndicators fills the row from the constructor; selectIndicator gives the selected drawable
 * to one position and the unselected drawable to the rest. Both methods rely on indicatorViews
 * holding exactly count views.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;

import java.util.ArrayList;

public class IndicatorView extends LinearLayout {

    private int count = 3;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set
     * here; each dot is 8 dp wide with a 9 dp margin on each side.
     */
    private int indicatorSize = DensityUtils.dip2px(getContext(),8.0F);
    private int indicatorMargin = DensityUtils.dip2px(getContext(),9.0F);
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Index 0 is the unselected drawable and index 1 the selected one; both use a 15 dp corner
     * radius.
     */
    private Drawable[] indicatorDrawables = getIndicatorRes();

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        buildIndicators();
    }

    private Drawable[] getIndicatorRes() {
        return new Drawable[] {
                new DrawableBuilder().solidColor("#FFD8D8D8").cornerRadius((float) DensityUtils.dip2px(getContext(),15.0F)).build(true),
                new DrawableBuilder().solidColor("#FFFA6400").cornerRadius((float) DensityUtils.dip2px(getContext(),15.0F)).build(true)
        };
    }

    private void buildIndicators() {
        // Clearing first keeps the child views and the list in step if this is ever run again.
        removeAllViews();
        indicatorViews.clear();
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            lp.setMargins(indicatorMargin, 0, indicatorMargin, 0);
            // 0 % count is 0, so only the first dot starts selected.
            if (i == 0 % count) {
                indicator.setImageDrawable(indicatorDrawables[1]);
            } else {
                indicator.setImageDrawable(indicatorDrawables[0]);
            }
            addView(indicator, lp);
            indicatorViews.add(indicator);
        }
    }

    /**
     * A position outside 0 to count - 1 leaves every dot unselected.
     */
    public void selectIndicator(int position) {
        for (int i = 0; i < count; i++) {
            if (i == position) {
                indicatorViews.get(i).setImageDrawable(indicatorDrawables[1]);
            } else {
                indicatorViews.get(i).setImageDrawable(indicatorDrawables[0]);
            }
        }
    }
}
