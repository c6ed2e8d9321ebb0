/*
 * Shows a published mini video in the feed and, until the item is marked shared, offers a share
 * panel in place of the normal layout. bindData loads a rounded cover and chooses panel or layout
 * from the item's share info. Clicks on the overlay close the panel, and the three share buttons
 * go through shareTo; any other click goes to the superclass. The shared flag lives on
 * feedItem.shareInfo.hasShared, and every path that hides the panel sets it, so a rebound holder
 * does not offer the panel again. initView must run before bindData, because bindData uses the
 * views it looks up.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.social.core.MediaType;
import com.lorvidor.elvetor.R;

public class MiniPublishItemHolder extends MiniVideoFeedViewHolder {
    public ImageView coverImage5;
    public View translucentView;

    /**
     * Shown in place of mParentLayout; setSharePanelVisible always switches the two together, so
     * only one of them is visible.
     */
    public View sharePanel;

    public View weixinShareView;
    public View pengyouquanShareView;
    public View qqShareView;

    public MiniPublishItemHolder(FeedCallback callback, String tab) {
        super(callback, tab);
    }

    @Override
    public void initView(Context context, View root) {
        super.initView(context, root);
        sharePanel = mRoot.findViewById(R.id.publish_share_fl);
        coverImage5 = (ImageView) mRoot.findViewById(R.id.index_publish_item_cover);
        translucentView = mRoot.findViewById(R.id.translucent_view);

        weixinShareView = mRoot.findViewById(R.id.index_share_weixin);
        pengyouquanShareView = mRoot.findViewById(R.id.index_share_pengyouquan);
        qqShareView = mRoot.findViewById(R.id.index_share_qq);

        // These four views send clicks to this holder's onClick, which handles their ids itself.
        translucentView.setOnClickListener(this);
        weixinShareView.setOnClickListener(this);
        pengyouquanShareView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
    }

    @Override
    public void bindData(MiniVideoEntity entity, int itemPosition) {
        super.bindData(entity, itemPosition);
        // If feedItem is still null after the superclass bind, the cover and panel keep whatever
        // state the previous bind left.
        if (feedItem == null) return;
        // Stored on the item so bindCover can pass it to the cover loader.
        feedItem.mItemPosition = itemPosition;
        bindCover();
        // The false branch also sets hasShared whenever shareInfo exists, so an item that has
        // share info but no share entity is marked shared on its first bind.
        if (feedItem.shareInfo == null || feedItem.shareInfo.hasShared || feedItem.shareEntity == null) {
            setSharePanelVisible(false);
        } else {
            setSharePanelVisible(true);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mini_item_index_publish;
    }

    private void bindCover() {
        CoverImageLoader.loadRoundedCover(mContext,
                feedItem.posterExquisite,
                coverImage5,
                feedItem.tag,
                feedItem.id,
                feedItem.mItemPosition,
                feedItem.logExt,
                kpiLogger,
                false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Dismissing through the overlay marks the item shared just as a real share does, so
            // the panel is not shown on later binds.
            case R.id.translucent_view:
                setSharePanelVisible(false);
                break;
            case R.id.index_share_weixin:
                shareTo(MediaType.WEIXIN_FRIEND);
                break;
            case R.id.index_share_pengyouquan:
                shareTo(MediaType.WEIXIN_TIMELINE);
                break;
            case R.id.index_share_qq:
                shareTo(MediaType.QQFRIEND);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    // Hiding the share panel marks the item as shared so it is not offered again.
    private void setSharePanelVisible(boolean isVisible) {
        if (isVisible) {
            mParentLayout.setVisibility(View.GONE);
            sharePanel.setVisibility(View.VISIBLE);
        } else {
            if (feedItem != null && feedItem.shareInfo != null) feedItem.shareInfo.hasShared = true;
            mParentLayout.setVisibility(View.VISIBLE);
            sharePanel.setVisibility(View.GONE);
        }
    }

    private void shareTo(MediaType mediaType) {
        // Same test bindData uses, so a click that arrives after the panel was dismissed does
        // nothing.
        if (feedItem == null || feedItem.shareInfo == null || feedItem.shareInfo.hasShared || feedItem.shareEntity == null)
            return;
        // A new entity is filled from the item's share data instead of passing
        // feedItem.shareEntity on; tab is fixed and reused in every log call below.
        final ShareEntity entity = new ShareEntity();
        entity.title = feedItem.shareEntity.title;
        entity.mSummary = feedItem.shareEntity.mSummary;
        entity.imgDownUrl = feedItem.shareEntity.imgDownUrl;
        entity.mLinkUrl = feedItem.shareEntity.mLinkUrl;
        entity.mLongUrl = feedItem.shareEntity.mLinkUrl;
        entity.vid = feedItem.shareInfo.vid;
        entity.isInitNotNull = true;
        entity.tab = "mini_index";

        // Holds the channel label for the log sent after the switch; it stays null for other media
        // types, and then that log is skipped.
        String shareTo = null;
        switch (mediaType) {
            case WEIXIN_FRIEND:
                shareTo = mContext.getString(R.string.sharetoweixinfriend);
                // Each listener sends its own share log with the same label whenever ShareManager
                // reports a result, apart from the log sent below.
                ShareManager.shareToWeixin(mContext, entity, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int i, String s) {
                        KPILog.sendShareVideoClickLog("shareto", entity.tab, null, entity.vid, mContext.getString(R.string.sharetoweixinfriend), "myself", null, null, null);
                    }
                });
                break;
            case WEIXIN_TIMELINE:
                ShareManager.shareToTimeLine(mContext, entity, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int i, String s) {
                        KPILog.sendShareVideoClickLog("shareto", entity.tab, null, entity.vid, mContext.getString(R.string.sharetoweixincicle), "myself", null, null, null);
                    }
                });
                shareTo = mContext.getString(R.string.sharetoweixincicle);
                break;
            case QQFRIEND:
                ShareManager.shareToQQ(mContext, entity, new ShareManager.OnShareResultListener() {
                    @Override
                    public void onResult(int i, String s) {
                        KPILog.sendShareVideoClickLog("shareto", entity.tab, null, entity.vid, mContext.getString(R.string.sharetoqq), "myself", null, null, null);
                    }
                });
                shareTo = mContext.getString(R.string.sharetoqq);
                break;
            default:
                break;
        }

        // The panel closes and the flag is set as soon as the ShareManager call returns, without
        // waiting for a result, so a second tap is stopped by the guard above.
        setSharePanelVisible(false);
        feedItem.shareInfo.hasShared = true;
        if (!TextUtils.isEmpty(shareTo)) {
            KPILog.sendShareVideoClickLog("shareto", entity.tab, null, entity.vid, shareTo, "myself", null, null, null);
        }
    }
}
