package com.baidu.haokan.newhaokan.view.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The interesting-comment entrance of the feed: a pill (the entrance layout) that shows an icon and
 * a count, and expands to a text layout. The animator listeners of this package
 * (ExpandEndAnimatorListener, CollapseAnimatorListener, WidthUpdateListener) read its parts
 * through the getters and report the end of an expansion through onExpandFinished.
 */
public class InterestCommentEntranceView extends FrameLayout {

    private LinearLayout entranceLayout;
    private ImageView iconView;
    private TextView countView;
    private LinearLayout textLayout;

    public InterestCommentEntranceView(Context context) {
        this(context, null);
    }

    public InterestCommentEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        entranceLayout = new LinearLayout(context);
        entranceLayout.setOrientation(LinearLayout.HORIZONTAL);
        entranceLayout.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        countView = new TextView(context);
        textLayout = new LinearLayout(context);
        textLayout.setVisibility(View.GONE);
        entranceLayout.addView(iconView);
        entranceLayout.addView(countView);
        entranceLayout.addView(textLayout);
        addView(entranceLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getEntranceLayout() {
        return entranceLayout;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getCountView() {
        return countView;
    }

    public LinearLayout getTextLayout() {
        return textLayout;
    }

    /**
     * Called when the expand animation has swapped the icon and count for the text: the entrance
     * leaves the animated width and wraps the text it shows now.
     */
    public void onExpandFinished() {
        android.view.ViewGroup.LayoutParams params = entranceLayout.getLayoutParams();
        if (params != null) {
            params.width = LayoutParams.WRAP_CONTENT;
            entranceLayout.setLayoutParams(params);
        }
    }
}
