/*
 * Player view for the standard mini-collection item. All behaviour comes from
 * BbqImmersiveMiniCollectionBaseHolderToPlayer; this class only forwards each of its three
 * constructors unchanged and picks the non-white collection child layout through getLayoutId.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.lorvidor.elvetor.R;

public class BbqImmersiveMiniCollectionHolderToPlayer extends BbqImmersiveMiniCollectionBaseHolderToPlayer {
    public BbqImmersiveMiniCollectionHolderToPlayer(Context context, VideoDBEntity item) {
        super(context, item);
    }

    public BbqImmersiveMiniCollectionHolderToPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbqImmersiveMiniCollectionHolderToPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bbq_index_video_item_immersive_minivideo_collection_child;
    }
}
