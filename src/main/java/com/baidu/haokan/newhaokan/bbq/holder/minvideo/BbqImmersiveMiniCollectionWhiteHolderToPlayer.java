/*
 * White-themed counterpart of the standard mini-collection player view. It forwards each
 * constructor unchanged to BbqImmersiveMiniCollectionBaseHolderToPlayer and differs from the
 * standard view only in returning the white collection child layout from getLayoutId.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.lorvidor.elvetor.R;

public class BbqImmersiveMiniCollectionWhiteHolderToPlayer extends BbqImmersiveMiniCollectionBaseHolderToPlayer {
    public BbqImmersiveMiniCollectionWhiteHolderToPlayer(Context context, VideoDBEntity item) {
        super(context, item);
    }

    public BbqImmersiveMiniCollectionWhiteHolderToPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbqImmersiveMiniCollectionWhiteHolderToPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bbq_index_video_item_immersive_minivideo_collection_white_child;
    }
}
