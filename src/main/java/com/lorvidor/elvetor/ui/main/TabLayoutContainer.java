/*
 * A ConstraintLayout that finds its TabLayout child once inflation is done and links it to a
 * ViewPager on request. setupWithViewPager must be called only after inflation, because tabLayout
 * is null until onFinishInflate runs and the call would throw.
 */
package com.lorvidor.elvetor.ui.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.widget.TabLayout;

public class TabLayoutContainer extends ConstraintLayout {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public TabLayoutContainer(Context context) {
        super(context);
    }

    public TabLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child with id four_feed_tabs has to be in the inflated layout; otherwise tabLayout
        // stays null.
        tabLayout = findViewById(R.id.four_feed_tabs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabLayout.setupWithViewPager(viewPager);
    }
}
