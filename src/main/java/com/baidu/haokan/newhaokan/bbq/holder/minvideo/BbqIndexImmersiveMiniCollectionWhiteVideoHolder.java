/*
 * Binds items exactly as the mini-collection base holder does; the only change is that the
 * player-side holder it builds is the white variant.
 */
package com.baidu.haokan.newhaokan.bbq.holder.minvideo;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;

public class BbqIndexImmersiveMiniCollectionWhiteVideoHolder extends BbqIndexImmersiveMiniCollectionBaseVideoHolder {

    public BbqIndexImmersiveMiniCollectionWhiteVideoHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindEntity(VideoDBEntity entity, int position) {
        super.bindEntity(entity, position);
    }

    @Override
    public BbqImmersiveMiniCollectionBaseHolderToPlayer createPlayerHolder(Context context, VideoDBEntity entity) {
        return new BbqImmersiveMiniCollectionWhiteHolderToPlayer(context, entity);
    }
}
