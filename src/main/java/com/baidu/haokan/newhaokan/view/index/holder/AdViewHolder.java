/*
 * Feed ad row that wraps an AdViewHolder2 supplied by the caller, binds an AdEntity's model to it
 * and reports the ad show. The constructor stores the holder as the root view's tag, so code
 * holding only the view can get back to it. onBind sets up touch info, click forwarding and the
 * no-Wi-Fi state before binding. startPlayback then starts playback by view type and coordinates
 * big image ads with the HomeActivity player.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdBigImageView;
import com.baidu.fc.sdk.AdFeedBaseView;
import com.baidu.fc.sdk.AdImmersiveBigImageView;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.video.AdFeedVerticalVideoViewNew;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.ad.video.AdFeedVideoView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class AdViewHolder extends BaseViewHolder {
    public int type;
    /**
     * Default page name for show reports and binding, used only when the model carries no page of
     * its own.
     */
    public String page;
    public AdViewHolder2 adView;


    public AdViewHolder(Context context, AdViewHolder2 ad, View view, int type, String page) {
        super(context, view);
        this.type = type;
        this.page = page;
        this.adView = ad;
        this.mRoot = view;
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object o, int position) {
        // Anything that is not an AdEntity, including null, leaves the row untouched.
        if (o == null || !(o instanceof AdEntity)) {
            return;
        }
        AdBaseModel ad = ((AdEntity) o).model;
        // The position is written onto the model itself; the immersive image completion callback
        // reads it back and posts it.
        ad.itemPosition = position;

        // Any failure while binding hides the whole item instead of propagating. Each bind first
        // sets it back to VISIBLE.
        mRoot.setVisibility(View.VISIBLE);
        try {
            // A new touch-info provider, built around the view's origin view, is attached on every
            // bind.
            adView.setClickInfoProvider(new AdTouchInfoProvider(adView.getOriginView()));
            // Only these two view types forward their own clicks to the holder's clickListener; a
            // null listener makes the click a no-op.
            if (adView instanceof AdFeedVideoNewView || adView instanceof AdFeedVerticalVideoViewNew) {
                ((AdFeedBaseView) adView).setViewClickListener(new AdFeedBaseView.ViewClickListener() {
                    @Override
                    public void onViewClick() {
                        if (clickListener != null) {
                            clickListener.onItemClick(AdViewHolder.this);
                        }
                    }
                });
            }

            if (adView instanceof AdFeedVideoView) {
                ((AdFeedVideoView) adView).refreshNoWifiView();
            } else if (adView instanceof AdFeedVideoNewView) {
                ((AdFeedVideoNewView) adView).refreshNoWifiState();
            }
            // The model's own page wins over the holder's page. For a model page X and holder page
            // Y, both the report and the binding use X; an empty model page falls back to Y.
            // notifyShow runs before bindData, so a bindData that throws still leaves the show
            // reported while the row is hidden.
            if (TextUtils.isEmpty(ad.getDaPage())) {
                ad.notifyShow(page);
                adView.bindData(ad, page);
            } else {
                ad.notifyShow(ad.getDaPage());
                adView.bindData(ad, ad.getDaPage());
            }
        } catch (Throwable t) {
            mRoot.setVisibility(View.GONE);
        }
    }

    public AdViewHolder2 getAdView() {
        return adView;
    }


    // 根据广告视图类型启动播放
    public void startPlayback() {
        // Each view type has its own start path; a view matching none of the branches does
        // nothing.
        if (adView instanceof AdFeedVideoView) {
            ((AdFeedVideoView) adView).autoPlayIfWifi();
        } else if (adView instanceof AdFeedVideoNewView) {
            ((AdFeedVideoNewView) adView).autoPlayIfNeeded();
        } else if (adView instanceof AdBigImageView) {
            ((AdBigImageView) adView).startAutoPlay(new AdBigImageView.PlayStateListener() {
                @Override
                public boolean isPlaying() {

                    // Outside HomeActivity the answer is always true; inside it, a missing player
                    // counts as not playing.
                    if (mContext instanceof HomeActivity) {
                        HkVideoView hkVideoView = ((HomeActivity) mContext)
                                .getHkVideoView();
                        if (hkVideoView == null) {
                            return false;
                        }
                        return hkVideoView.isPlaying();
                    } else {
                        return true;
                    }

                }

                @Override
                public void onCompleted() {
                    // When the image ad finishes, the HomeActivity player is resumed if one
                    // exists; other contexts do nothing.
                    if (mContext instanceof HomeActivity) {
                        HkVideoView hkVideoView = ((HomeActivity) mContext)
                                .getHkVideoView();
                        if (hkVideoView != null) {
                            hkVideoView.resumeVideo();
                        }
                    }

                }
            });
        } else if (adView instanceof AdImmersiveBigImageView) {
            ((AdImmersiveBigImageView) adView).setPlayCallBack(new AdImmersiveBigImageView.PlayCompleteListener() {
                @Override
                public void onComplete() {
                    // 图片广告播放结束后通过 EventBus 通知列表
                    AdBaseModel modelTop = (AdBaseModel) ((AdImmersiveBigImageView) adView).getTag(R.id
                            .ad_immersive_image_model);
                    // The model is read back from the view's tag, and its itemPosition, set in
                    // onBind, is posted together with the other fixed values on the default
                    // EventBus.
                    EventBus.getDefault().post(new TabParamBuilder().setType(10023)
                            .setObj(modelTop.itemPosition)
                            .setObj1(false)
                            .setExtraFirst(0));
                }
            });
            ((AdImmersiveBigImageView) adView).restoreCountDown();
        }
    }

    public String getPage() {
        return page;
    }
}
