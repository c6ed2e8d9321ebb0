/*
 * Click listener on the bottom bar's centre view that hands each click to the owning tab's private
 * centre-click handler.
 */
package com.baidu.haokan.app.view.bottombar;

import android.view.View;

public class TabAnswerItemView$1 implements View.OnClickListener {
    public final TabAnswerItemView tabView;

    public TabAnswerItemView$1(TabAnswerItemView view) {
        this.tabView = view;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        TabAnswerItemView.performCenterClick(this.tabView);
    }
}
