/*
 * Click listener for the single-image layout. It opens the photo preview at the clicked
 * thumbnail's index, using the author, app id, nid, subscription and ownership values captured
 * when the listener was built.
 */
package com.baidu.haokan.newhaokan.view.my.holder;

import android.view.View;

import com.baidu.haokan.newhaokan.basic.bean.DynamicThumbImgEntity;

public class CenterDynamicPicTextItemHolder$2 implements View.OnClickListener {
    public final CenterDynamicPicTextItemHolder holder;
    public final String val$appid;
    public final String val$author;
    public final boolean val$isMe;
    public final boolean val$isSubscribe;
    public final String val$nid;
    public final DynamicThumbImgEntity val$thumbEntity;

    public CenterDynamicPicTextItemHolder$2(CenterDynamicPicTextItemHolder holder, DynamicThumbImgEntity thumbEntity, String author, String appid, String nid, boolean isSubscribe, boolean isMe) {
        this.holder = holder;
        this.val$thumbEntity = thumbEntity;
        this.val$author = author;
        this.val$appid = appid;
        this.val$nid = nid;
        this.val$isSubscribe = isSubscribe;
        this.val$isMe = isMe;
    }

    @Override
    public void onClick(View view) {
        // The image list, statistics tab and content tag are read from the holder at click time
        // rather than captured, so they reflect the holder's latest bind.
        CenterDynamicPicTextItemHolder.startPhotoPreview(this.holder, CenterDynamicPicTextItemHolder.getDynamicImgEntities(this.holder), this.val$thumbEntity.index, this.val$author, this.val$appid, this.val$nid, !this.val$isSubscribe, this.val$isMe, CenterDynamicPicTextItemHolder.getPicTextEntity(this.holder).vEntity.videoStatisticsEntity.tab, CenterDynamicPicTextItemHolder.getPicTextEntity(this.holder).vEntity.contentTag);
    }
}
