package com.baidu.haokan.ad.immersive;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;

/**
 * Bottom bar of an immersive ad inside a mini-video collection: the immersive feed's bottom bar
 * (like, comment, share, dislike), bound from the collection container's model.
 */
public class AdImmersiveMiniCollectionBottomView extends AdImmersiveBottomView {

    public AdImmersiveMiniCollectionBottomView(Context context) {
        super(context);
    }

    public AdImmersiveMiniCollectionBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImmersiveMiniCollectionBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindModel(AdImmersiveModel model) {
        bindData(model);
    }
}
