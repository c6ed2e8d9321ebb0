/*
 * Concrete mini-collection holder that keeps the base binding unchanged. Its only change is to
 * supply the standard, non-white BbqImmersiveMiniCollectionHolderToPlayer as the player view
 * placed in the holder's container.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;

public class BbqIndexImmersiveMiniCollectionVideoHolder extends BbqIndexImmersiveMiniCollectionBaseVideoHolder {
    public BbqIndexImmersiveMiniCollectionVideoHolder(Context context, View root) {
        super(context, root);
    }

    @Override
    public void bindEntity(VideoDBEntity data, int position) {
        super.bindEntity(data, position);
    }

    @Override
    public BbqImmersiveMiniCollectionBaseHolderToPlayer createPlayerHolder(Context mContext, VideoDBEntity item) {
        return new BbqImmersiveMiniCollectionHolderToPlayer(mContext, item);
    }
}
