/*
 * Shows one category search result as a "#"-prefixed line in white text, with an optional tag icon
 * on its right. The constructor inflates the row layout into this FrameLayout. The child lookups
 * happen in onFinishInflate, which Android calls only when this view is itself inflated from XML,
 * so bind needs that creation path. bind stores the index and data for callers to read back
 * through the getters, then updateStyle picks the icon from the category's tag.
 */
package com.lorvidor.elvetor.bar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.CategoryData;

public class BarSearchItemView extends FrameLayout {
    /**
     * Indexed by CategoryData.getTag(); it is read only for non-normal categories, so their tag
     * must fall within 0..3.
     */
    private static final int[] tagIcons = new int[]{
            0,
            R.drawable.bar_search_result_category_item_tag_hot,
            R.drawable.bar_search_result_category_item_tag_new,
            R.drawable.bar_search_result_category_item_tag_wait_new
    };
    private TextView titleView;
    private TextView categoryText;
    private TextView badgeView;
    private int index;
    private CategoryData categoryData;

    public BarSearchItemView(@NonNull Context context) {
        this(context, null);
    }

    public BarSearchItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarSearchItemView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    @SuppressLint("SetTextI18n")
    public void bind(int i, CategoryData category) {
        index = i;
        categoryData = category;
        // For example, a category named "Music" is shown as "#Music".
        categoryText.setText("#"+category.getCategory());

        // The badge is hidden on every bind; nothing in this class shows it again.
        badgeView.setVisibility(View.GONE);
        updateStyle();
    }

    public int getIndex() {
        return index;
    }

    public CategoryData getCategoryData() {
        return categoryData;
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.bar_search_result_category_item, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_bar_search_suggestion_item_title);
        // Only the category line is used in this row, so the title stays hidden.
        titleView.setVisibility(GONE);
        categoryText = findViewById(R.id.tv_bar_search_suggestion_item_category);
        badgeView = findViewById(R.id.tv_bar_search_suggestion_item_badge);
    }

    /**
     * Requires bind to have set categoryData first. It returns this so calls can be chained.
     */
    public BarSearchItemView updateStyle() {
        categoryText.setTextColor(getContext().getResources().getColor(R.color.white));

        // Normal categories get their drawables cleared explicitly, so an icon from earlier data
        // does not stay on the view.
        if (!categoryData.isNormal()) {
            categoryText.setCompoundDrawablesWithIntrinsicBounds(null, null, getIcon(), null);
        } else {
            categoryText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return this;
    }

    private Drawable getIcon() {
        return getContext().getResources().getDrawable(tagIcons[categoryData.getTag()]);
    }


}
