/*
 * A concrete mini-collection holder that keeps the base binding unchanged and supplies an
 * ImmersiveMiniCollectionHolderToPlayer as the player view.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniCollectionBaseHolderToPlayer;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveMiniCollectionHolderToPlayer;

public class IndexImmersiveMiniCollectionVideoHolder extends IndexImmersiveMiniCollectionBaseVideoHolder {

    public IndexImmersiveMiniCollectionVideoHolder(Context context, View root) {
        super(context, root);
    }

    @Override
    public void onBind(Object data, int position) {
        // Only delegates; all binding happens in the base class.
        super.onBind(data,position);
    }

    @Override
    public ImmersiveMiniCollectionBaseHolderToPlayer createPlayerHolder(Context context, VideoDBEntity videoEntity) {
        return new ImmersiveMiniCollectionHolderToPlayer(context,videoEntity);
    }
}
