/*
 * Binds a live-game feed entry into a card: title, author, online count, optional text tag and
 * cover image. It then fills the entry's mFte statistics fields and feed time, and reapplies the
 * skin color to the title. The constructor registers the root view for clicks through bindClick.
 */
package com.baidu.haokan.newhaokan.view.live.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.live.LiveStatLogger;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

public class LiveGameViewHolder extends BaseViewHolder {

    public LiveFeedEntity item;
    public ImageView cover;
    public ImageView tagIcon;
    public TextView tagText;
    public TextView author;
    public TextView mCount;
    public TextView mTitle;

    public LiveGameViewHolder(Context context, View view) {
        super(context, view);
        mRoot = view;
        cover = (ImageView) mRoot.findViewById(R.id.live_game_cover);
        tagIcon = (ImageView) mRoot.findViewById(R.id.live_game_tag_icon);
        tagText = (TextView) mRoot.findViewById(R.id.live_game_tag_text);
        author = (TextView) mRoot.findViewById(R.id.live_game_author);
        mCount = (TextView) mRoot.findViewById(R.id.live_game_count);
        mTitle = (TextView) mRoot.findViewById(R.id.live_game_title);
        // The click is bound on the whole card's root view.
        bindClick(R.id.live_game_root_view);
    }

    @Override
    public void onBind(Object data, int position) {
        super.onBind(data, position);
        // Any data that is not a LiveFeedEntity, including null, is turned into null so the cast
        // cannot throw, and the bind then returns early.
        if (!(data instanceof LiveFeedEntity)) {
            data = null;
        }
        LiveFeedEntity item = (LiveFeedEntity) data;
        if (item == null) {
            return;
        }
        this.item = item;
        // Returns tagIcon to wrap-content size. No image is loaded into it in this holder.
        final ViewGroup.LayoutParams tagIconLp = tagIcon.getLayoutParams();
        tagIconLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tagIconLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tagIcon.setLayoutParams(tagIconLp);
        this.item.mItemPosition = position;
        this.item.vEntity.itemPosition = position;
        mTitle.setText(this.item.getTitle());
        author.setText(this.item.getAuthor());
        String online = this.item.getOnlineNum();
        // An empty count becomes "0人". Integer.valueOf then throws on that value, so it is shown
        // unchanged. A numeric string such as "1500" is shown as formatted by
        // UrlUtils.formatNumber, and any other non-numeric text is shown as it arrived.
        if (TextUtils.isEmpty(online)) {
            online = "0人";
        }
        try {
            online = UrlUtils.formatNumber(Integer.valueOf(online));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mCount.setText(online);
        if (!TextUtils.isEmpty(this.item.getLiveTag())) {
            tagText.setText(this.item.getLiveTag());
            tagText.setVisibility(View.VISIBLE);
        } else {
            tagText.setText("");
            tagText.setVisibility(View.GONE);
        }
        ImageLoaderUtil.displayRoundBgImage(mContext, this.item.getCoverSrc(), cover);
        this.item.mFte.videoType = "live";
        this.item.mFte.tplName = item.tplName;
        this.item.mFte.tab = this.item.mTab;
        this.item.mFte.tag = this.item.tag;
        this.item.mFte.postindex = position + 1;
        // The same numbering as the common holder: position 4 gives postindex 5 and index 9.
        this.item.mFte.index = this.item.mFte.postindex * 2 - 1;
        this.item.mFte.isBjhVideo = false;
        this.item.mFte.logShowed = true;
        if (TextUtils.isEmpty(this.item.mFte.source)) {
            this.item.mFte.source = "";
        }
        this.item.mFte.roomId = this.item.getRoomId();
        this.item.mFte.author = this.item.getAuthor();
        this.item.mFte.vid = this.item.vid;
        this.item.mFte.mixLiveType = this.item.getMixLiveType();
        LiveStatLogger.bindFeedTime(this.item.mTab, this.item.tag, this.item.mFte);
        // The skin color is set on every bind, so a recycled view picks up the current skin.
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx2);
    }
}
