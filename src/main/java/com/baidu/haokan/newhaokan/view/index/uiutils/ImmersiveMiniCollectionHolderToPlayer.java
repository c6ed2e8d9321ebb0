/*
 * A concrete holder that gives the base class the mini-video collection child layout; inflating,
 * binding and click handling all happen in the base class.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.lorvidor.elvetor.R;

public class ImmersiveMiniCollectionHolderToPlayer extends ImmersiveMiniCollectionBaseHolderToPlayer {
    public ImmersiveMiniCollectionHolderToPlayer(Context context, VideoDBEntity entity) {
        super(context, entity);
    }

    public ImmersiveMiniCollectionHolderToPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveMiniCollectionHolderToPlayer(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a constant, because the base constructor calls this before this class's constructor
     * has finished.
     */
    @Override
    public int getLayoutId() {
        return R.layout.index_video_item_immersive_minivideo_collection_child;
    }
}
