/*
 * Lets callers style the pull-to-refresh header through a HaokanRefreshAnimView that is attached
 * with setmAnimView. Each styling method only forwards its value to that view. Until a view is
 * attached, calls are dropped rather than stored, so attach it before applying colors, alpha or
 * margin.
 */
package com.baidu.haokan.app.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HaokanPtrClassicFrameLayout extends PtrClassicFrameLayout {

    public HaokanPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public HaokanPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HaokanPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Public and also reachable through the getter and setter; while null, every styling call
     * below does nothing.
     */
    public HaokanRefreshAnimView animView;

    public HaokanRefreshAnimView getmAnimView() {

        return animView;
    }

    public void setmAnimView(HaokanRefreshAnimView animView) {
        this.animView = animView;
    }

    public void setContentAlpha(float alpha){

        if(animView != null){
            animView.setContentAlpha(alpha);
        }
    }

    public void setHeaderBgColor(int headerBgColor){
        if(animView != null){
            animView.setHeaderBackgroundColor(headerBgColor);
        }
    }

    /**
     * This overload passes the text on unparsed, so how the string is read is left to the anim
     * view.
     */
    public void setHeaderBgColor(String headerBgColor){
        if(animView != null){
            animView.setHeaderBackgroundColor(headerBgColor);
        }
    }

    public void setHeaderTopBgColor(int headerTopBgColor){
        if(animView != null){
            animView.setHeaderTopBackgroundColor(headerTopBgColor);
        }
    }

    public void setHeaderTopBgColor(String headerTopBgColor){
        if(animView != null){
            animView.setHeaderTopBackgroundColor(headerTopBgColor);
        }
    }

    /**
     * Forwarded as the anim view's top margin, not as a margin of this layout.
     */
    public void setTopMarginHeight(int margin){
        if(animView != null){
            animView.setmTopMargin(margin);
        }
    }



}
