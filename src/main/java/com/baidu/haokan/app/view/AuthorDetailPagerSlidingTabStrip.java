/*
 * Lets one tab on the author detail page be routed to a listener instead of the parent strip.
 * onTabClick compares the clicked title with liveTabName. When a DisplayLogListener has been
 * registered and the titles match, it reports onLiveTabDisplayed. Both setters only store state
 * that each later click reads, so they can be called in any order.
 */
package com.baidu.haokan.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class AuthorDetailPagerSlidingTabStrip extends NewsPagerSlidingTabStrip {
    // Titan hotfix hook: when an interceptor handles a call, the method body is skipped
    public static Interceptable $ic = null;
    public transient FieldHolder $fh;
    public DisplayLogListener displayLogListener;
    public String liveTabName = "\u76f4\u64ad";

    public interface DisplayLogListener {
        void onLiveTabDisplayed();
    }

    public AuthorDetailPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AuthorDetailPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorDetailPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLiveTabName(String liveTabName) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, liveTabName) == null) {
            this.liveTabName = liveTabName;
        }
    }

    public void setOnDisPlayLogListener(AuthorDetailPagerSlidingTabStrip.DisplayLogListener displayLogListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, displayLogListener) == null) {
            this.displayLogListener = displayLogListener;
        }
    }

    @Override
    public void onTabClick(String title) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, title) == null) {
            // Both conditions are needed to divert the click. Without a listener, or for any other
            // title, the parent handles it. A matching click with a listener never reaches super,
            // so the parent's own click handling is skipped for that tab.
            if (this.displayLogListener == null || !this.liveTabName.equals(title)) {
                super.onTabClick(title);
            } else {
                this.displayLogListener.onLiveTabDisplayed();
            }
        }
    }
}
