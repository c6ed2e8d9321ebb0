/*
 * A RelativeLayout that inflates the gold_view layout into itself and keeps handles to its
 * container, text and icon. Visibility lives on the container child rather than on this view, so
 * hide and isGoldVisible both act on that child and do nothing or report false while it is null.
 * resize changes this view's own height, and the private readers go through playerInfo, which
 * setPlayerInfo must supply first.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.lorvidor.elvetor.R;

/**
 * 金币提示视图，包含金币图标和文字
 */
public class GoldController extends RelativeLayout {
    public Context mContext;
    public RelativeLayout goldContainer;
    public TextView goldText;
    public ImageView goldIcon;
    public VideoPlayerInfo playerInfo;

    public GoldController(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public GoldController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public GoldController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView(){
        // With a root given and attach enabled, inflate adds the layout's views to this view and
        // returns this view itself, which is why the cast to RelativeLayout holds.
        RelativeLayout goldView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.gold_view,this);
        goldContainer = (RelativeLayout) goldView.findViewById(R.id.add_gold_container);
        goldText = (TextView) goldView.findViewById(R.id.add_gold_text);
        goldIcon = (ImageView) goldView.findViewById(R.id.add_gold_image);
    }

    public void setPlayerInfo(VideoPlayerInfo info) {
        playerInfo = info;
    }

    public void hide() {
        if (goldContainer != null) {
            goldContainer.setVisibility(GONE);
        }
    }

    public boolean isGoldVisible() {
        if (null != goldContainer) {
            return goldContainer.getVisibility() == VISIBLE;
        }
        return false;
    }

    /**
     * Needs layout params to be set already, as they are once this view has been added to a
     * parent; otherwise getLayoutParams gives null and the assignment throws.
     */
    public void resize(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }
    private int getUiType() {
        return playerInfo.getUiType();
    }

    private int getProgress() {
        return playerInfo.getProgress();
    }


    private long getProgressBarMaxRange() {
        return playerInfo.getProgressBarMaxRange();
    }
}
