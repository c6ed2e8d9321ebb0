package com.baidu.haokan.app.hkvideoplayer.barrage.model;

import android.content.Context;

import com.baidu.haokan.app.feature.comment.base.action.vote.api.VoteDataResponse;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.rm.utils.DisplayUtils;

import java.io.Serializable;

public class BarrageExtEntity implements Serializable {

    public BarrageDrawExtEntity mDrawExtEntity;
    public BarrageModel mModel;
    public Drawable mHeadDrawable;
    public String replyId;
    public long createTime;

    public String threadId;

    /**
     * Throws if the context or model is null, so callers must check first. Resource defaults are
     * set before the server style so that the server values override them.
     */
    public BarrageExtEntity(Context context, BarrageModel model) {
        this.mModel = new BarrageModel();
        this.mDrawExtEntity = new BarrageDrawExtEntity();
        if (context != null && model != null) {
            this.mModel = model;
            mDrawExtEntity.configDrawStyle(context, mModel);
            updateServerStyle(context, mModel);

            replyId = mModel.replyId;
            createTime = mModel.createTime;
            threadId = mModel.threadId;
        } else {
            throw new RuntimeException("barrage data can not be null");
        }
    }

    /**
     * Any exception, such as a malformed color string, is swallowed and skips the remaining steps.
     * Assignments made before it stay.
     */
    private void updateServerStyle(Context context, BarrageModel mModel) {
        try {
            if (!TextUtils.isEmpty(mModel.defaultColor)) {
                mDrawExtEntity.mTextColor = Color.parseColor(mModel.defaultColor);
            }
            // The size is in dp. Zero or negative keeps the resource text size.
            if(mModel.size > 0 ){
                mDrawExtEntity.mTextSize = DisplayUtils.dip2pix(context ,mModel.size);
            }
            // A server color applies only to uped items. Guide items get the uped red as well, and
            // a server default color takes the place of the plain white only.
            if (mModel.isUped() && !TextUtils.isEmpty(mModel.color)) {
                mDrawExtEntity.mTextColor = Color.parseColor(mModel.color);
            } else if (mModel.isGuide() || mModel.isUped() || mModel.isHot() || TextUtils.isEmpty(mModel.defaultColor)) {
                mDrawExtEntity.updateTextColor(mModel.isGuide() || mModel.isUped(), mModel.isHot());
            }
        }catch (Exception e){}
    }

    /**
     * Marks the model uped so later isUped checks hold. Unlike server styling, a malformed color
     * here throws to the caller.
     */
    public void updatePraisedStyle() {
        mModel.setIsUped("1");
        if (!TextUtils.isEmpty(mModel.color)) {
            mDrawExtEntity.mTextColor = Color.parseColor(mModel.color);
        } else {
            mDrawExtEntity.updateTextColor(true, false);
        }
    }

    /** A barrage can be upped once, and a guide barrage not at all. */
    public boolean isAvailable() {
        return !mModel.isUped() && !mModel.isGuide();
    }

    /** The server took the up: the count grows and the barrage takes the upped style. */
    public void setLike(VoteDataResponse response, Context context) {
        if (response == null || response.status != 0) {
            return;
        }
        mModel.setUpCount(mModel.getUpCount() + 1);
        updatePraisedStyle();
    }
}
