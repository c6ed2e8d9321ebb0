/*
 * Supplies the header shown above pull-to-refresh content. It inflates its own layout, fixes the
 * header's size and relays each PtrUIHandler callback from PtrFrameLayout to an attached
 * HaokanRefreshAnimView. This class draws nothing and keeps no refresh state; it only holds that
 * view. Callbacks that arrive before setmAnimView are ignored, so attach the anim view before the
 * frame starts dispatching.
 */
package com.baidu.haokan.app.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HaokanRefreshHeaderView extends RelativeLayout implements PtrUIHandler {

    public HaokanRefreshAnimView animView;

    public HaokanRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HaokanRefreshHeaderView(Context context) {
        super(context);
        init(context);
    }

    public HaokanRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setmAnimView(HaokanRefreshAnimView animView) {
        this.animView = animView;
    }


    /**
     * Called from every constructor, so each way of creating the view gets the same header size.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_haokan_refresh, this);
        View refreshHeaderView = findViewById(R.id.haokan_refresh_header_view);
        // LayoutParams resolves to RelativeLayout.LayoutParams here; the params are edited in
        // place and then set back so the new size is applied on the next layout pass.
        LayoutParams layoutParams = (LayoutParams) refreshHeaderView.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        // Height comes from HaokanRefreshAnimView, overriding whatever height the layout file
        // declares.
        layoutParams.height = HaokanRefreshAnimView.getHeaderHeight(context);
        refreshHeaderView.setLayoutParams(layoutParams);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        if(animView != null){
            animView.onUIReset(frame);
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if(animView != null){
            animView.onUIRefreshPrepare(frame);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if(animView != null){
            animView.onUIRefreshBegin(frame);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if(animView != null){
            animView.onUIRefreshComplete(frame);
        }
    }

    /**
     * Passes the touch state, the frame's byte status code and the indicator through unchanged.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if(animView != null){
            animView.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
        }
    }

    public void onUIPullMore(PtrFrameLayout frame) {

    }
}
