/*
 * Binds one live-stream feed entry to a card showing cover, title, author and online count, and
 * fills the entry's stat object for logging. The constructor looks up each child view once and
 * registers the root for clicks. onBind stores the entity in item, writes the list position into
 * it and its video entity, formats the count, then fills the fields of item.mFte. It passes that
 * object to LiveStatLogger.bindFeedTime only after every field is set.
 */
package com.baidu.haokan.newhaokan.view.live.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.live.LiveStatLogger;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

public class LiveMediaViewHolder extends BaseViewHolder {

    public ImageView  coverImage;
    public ImageView tagIcon;
    public TextView tagText;
    public TextView mCount;
    public TextView authorText;
    public TextView mTitle;

    public LiveFeedEntity item;

    public LiveMediaViewHolder(Context context, View view) {
        super(context, view);
        mRoot = view;
        coverImage = (ImageView) mRoot.findViewById(R.id.live_media_cover);
        tagIcon = (ImageView) mRoot.findViewById(R.id.live_media_tag_icon);
        tagText = (TextView) mRoot.findViewById(R.id.live_media_tag_text);
        authorText = (TextView) mRoot.findViewById(R.id.live_media_author);
        mCount = (TextView) mRoot.findViewById(R.id.live_media_count);
        mTitle = (TextView) mRoot.findViewById(R.id.live_media_title);
        // The root view id goes to bindClick, so click handling is left to BaseViewHolder.
        bindClick(R.id.live_media_root_view);
    }

    @Override
    public void onBind(Object o, int pos) {
        // The base class sees every bound object, even ones this holder then ignores because they
        // are not LiveFeedEntity.
        super.onBind(o, pos);
        if(!(o instanceof  LiveFeedEntity)){
            return;
        }
        LiveFeedEntity entity = (LiveFeedEntity) o;
        if(entity == null){
            return;
        }
        item = entity;

        // The tag icon is set back to wrap-content width and height on each bind.
        ViewGroup.LayoutParams params = tagIcon.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tagIcon.setLayoutParams(params);

        item.mItemPosition = pos;
        item.vEntity.itemPosition = pos;
        mTitle.setText(item.getTitle());
        authorText.setText(item.getAuthor());

        String count = item.getOnlineNum();
        if(count == null || TextUtils.isEmpty(count)) {
            // This fallback is not a number either, so it always lands in the catch below and is
            // shown unchanged.
            count = "0人";
        }
        // Non-numeric counts are shown as they are
        try {
            count = UrlUtils.formatNumber(Integer.valueOf(count));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mCount.setText(count);
        ImageLoaderUtil.displayRoundBgImage(mContext, item.getCoverSrc(), coverImage);
        item.mFte.videoType = "live";
        item.mFte.tplName = entity.tplName;
        item.mFte.tab = item.mTab;
        item.mFte.tag = item.tag;
        // Stat positions are 1-based and odd: pos 0 gives postindex 1 and index 1, and pos 2 gives
        // postindex 3 and index 5.
        item.mFte.postindex = pos + 1;
        item.mFte.index = item.mFte.postindex * 2 - 1;
        item.mFte.isBjhVideo = false;
        item.mFte.logShowed = true;
        // A null source becomes an empty string, so later readers of mFte get a non-null value.
        if (TextUtils.isEmpty(item.mFte.source)) {
            item.mFte.source = "";
        }
        item.mFte.roomId = item.getRoomId();
        item.mFte.author = item.getAuthor();
        item.mFte.vid = item.vid;
        item.mFte.mixLiveType = item.getMixLiveType();
        // This must stay last, because it reads the mFte fields filled above.
        LiveStatLogger.bindFeedTime(item.mTab, item.tag, item.mFte);
    }
}
