package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.lorvidor.elvetor.R;

/**
 * The white style of the immersive mini-collection card's player view: its own layout, which holds
 * every view id the base init looks up.
 */
public class ImmersiveMiniCollectionWhiteHolderToPlayer extends ImmersiveMiniCollectionBaseHolderToPlayer {
    public ImmersiveMiniCollectionWhiteHolderToPlayer(Context context, VideoDBEntity entity) {
        super(context, entity);
    }

    public ImmersiveMiniCollectionWhiteHolderToPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Called from the base constructor: a constant, no field of this class.
        return R.layout.index_video_item_immersive_minivideo_collection_white_child;
    }
}
