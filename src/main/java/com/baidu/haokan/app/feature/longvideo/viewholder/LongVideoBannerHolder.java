/*
 * Binds a feed row that shows a banner carousel built from a FeedActivityEntity. onBind collapses
 * the row when the entity is of another type, or when a single-entry banner lacks a cover or
 * scheme. Otherwise it sizes the banner to the entity's aspect ratio and turns either the
 * sub-activities or the entity itself into BannerItems. It also sets the close button and the
 * "long_video_act_closed" preference. The close, page-click and page-change listeners read the
 * bannerEntity and position fields that onBind last stored. Closing logs the event and posts a
 * removal request over EventBus.
 */
package com.baidu.haokan.app.feature.longvideo.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.FeedActivityEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.haokan.widget.banner.PointIndicatorView;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.PreferenceUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LongVideoBannerHolder extends BaseViewHolder<FeedEntity> {
    public View mRoot;
    public BannerView mBannerView;
    public PointIndicatorView pointIndicator;
    public MyImageView closeButton;
    /**
     * Replaced on every bind and set to null for non-activity entities, so the listeners always
     * act on the latest bind.
     */
    public com.baidu.haokan.app.feature.index.entity.FeedActivityEntity bannerEntity;

    public LongVideoBannerHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View root) {
        mRoot = root;
        mBannerView = root.findViewById(R.id.feed_circle_banner_view);
        pointIndicator = root.findViewById(R.id.feed_circle_banner_indicator);
        closeButton = (MyImageView) mRoot.findViewById(R.id.feed_circle_banner_close);
        // This listener is registered once here and reads the fields at click time, not at the
        // time it was created.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bannerEntity != null) {
                    // The activity is recorded as closed only when showCount is nonzero. With
                    // showCount 0 the row is still logged and removed.
                    if (bannerEntity.showCount != 0) {
                        PreferenceUtils.putString("long_video_act_closed", bannerEntity.activityId);
                    }
                    KPILog.sendBannerClick("click_close", bannerEntity.contentTag, bannerEntity.mName, "oper_pos", "tab_banner");
                    removeItem(position);
                }
            }
        });
    }

    @Override
    public void onBind(int position, FeedEntity entity) {
        this.position = position;
        bannerEntity = entity instanceof FeedActivityEntity ? (FeedActivityEntity) entity : null;

        // bannerEntity is null when this bind's entity is not a FeedActivityEntity.
        if (bannerEntity == null) {
            // Height 1 rather than 0 serves as the marker that the restore step checks. If the
            // params are not RecyclerView.LayoutParams, nothing is collapsed, but the bind still
            // returns.
            if (mRoot.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mRoot.getLayoutParams();
                params.height = 1;
                mRoot.setLayoutParams(params);
                mRoot.setVisibility(View.GONE);
            }
            return;
        }
        adjustBannerHeight();

        // Restore a row that an earlier bind collapsed.
        ViewGroup.LayoutParams rootParams = mRoot.getLayoutParams();
        // Only the height-1 marker triggers the restore, so a row that was never collapsed keeps
        // its own height.
        if (rootParams.height == 1) {
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRoot.setLayoutParams(rootParams);
        }
        mRoot.setVisibility(View.VISIBLE);
        List<BannerItem> list = new ArrayList<>();
        if (bannerEntity.subActivities.size() <= 0) {
            // A single-entry banner without both an image and a jump target collapses the row in
            // the same way and shows nothing.
            if (TextUtils.isEmpty(bannerEntity.videoEntity.cover_src) || TextUtils.isEmpty(bannerEntity.schema)) {
                ViewGroup.LayoutParams params = mRoot.getLayoutParams();
                params.height = 1;
                mRoot.setLayoutParams(params);
                mRoot.setVisibility(View.GONE);
                return;
            }
            BannerItem item = new BannerItem();
            item.setImgUrl(bannerEntity.videoEntity.cover_src);
            item.setJumpUrl(bannerEntity.schema);
            item.setTag(bannerEntity.contentTag);
            item.setTab("index");
            item.setName(bannerEntity.mName);
            item.setActId(bannerEntity.activityId);
            list.add(item);
        } else {
            for (int i = 0; i < bannerEntity.subActivities.size(); i++) {
                BannerItem item = new BannerItem();
                com.baidu.haokan.app.feature.index.entity.FeedActivityEntity activityEntity = bannerEntity.subActivities.get(i);
                item.setImgUrl(activityEntity.videoEntity.cover_src);
                item.setJumpUrl(activityEntity.schema);
                item.setTag(activityEntity.contentTag);
                item.setTab("index");
                item.setName(activityEntity.mName);
                item.setActId(activityEntity.activityId);
                list.add(item);
            }
        }
        // The showClose check below sets the visibility again, so the button's final state depends
        // on showClose alone. Both preference writes still happen in order. With showCount 2 and
        // showClose 0, the activity id is written first and then overwritten with "0".
        if (bannerEntity.showCount == 2) {
            closeButton.setVisibility(View.GONE);
            PreferenceUtils.putString("long_video_act_closed", bannerEntity.activityId);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        if (bannerEntity.showClose == 0) {
            closeButton.setVisibility(View.GONE);
            PreferenceUtils.putString("long_video_act_closed", "0");
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        mBannerView.setIndicatorView(pointIndicator);
        mBannerView.setEntries(list);
        // A click logs "advert_read" with a 1-based position. It records the activity as closed
        // only when both showClose and showCount are nonzero, then opens the item's jump URL with
        // the row's context.
        mBannerView.setOnPageClickListener(new BannerView.OnPageClickListener() {
            @Override
            public void onPageClick(BannerItem item, int position) {
                if (item != null) {
                    KPILog.sendBannerLog(item.getTab(), item.getTag(), "advert_read", item.getJumpUrl(), String.valueOf(position + 1), item.getName(), "");
                    if (bannerEntity.showClose != 0) {
                        if (bannerEntity.showCount != 0) {
                            PreferenceUtils.putString("long_video_act_closed", bannerEntity.activityId);
                        }
                    }
                    SchemeBuilder builder = new SchemeBuilder(item.getJumpUrl());
                    builder.handle(mRoot.getContext());

                }
            }
        });

        // A single banner never changes page, so its one show log is sent at bind time. The isShow
        // flag keeps that log from being sent twice for the same item.
        if (list.size() == 1) {
            if (!list.get(0).isShow()) {
                list.get(0).setShow(true);
                KPILog.sendBannerLog(list.get(0).getTab(), list.get(0).getTag(), "advert_show", list.get(0).getJumpUrl(), String.valueOf(1),
                        list.get(0).getName(), "");
            }
        } else {
            // With several pages, a show is logged when a page is first selected, using 1-based
            // positions. The per-item isShow flag limits each item to one log.
            mBannerView.setOnPageChangedListener(new BannerView.OnPageChangedListener() {
                @Override
                public void onPageSelected(BannerItem item, int position) {
                    if (!item.isShow()) {
                        item.setShow(true);
                        KPILog.sendBannerLog(item.getTab(), item.getTag(), "advert_show", item.getJumpUrl(), String.valueOf(position + 1),
                                item.getName(), "");
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }


    }

    private void adjustBannerHeight() {
        ViewGroup.LayoutParams params = mBannerView.getLayoutParams();
        // The float cast avoids integer division. For example, width 750 and height 300 give a
        // ratio of 2.5. A feed item width of 1000 then gives a banner height of 400.
        float bannerRatio = (float) bannerEntity.mWidth / bannerEntity.mHeight;
        int targetHeight = (int) ((float) ViewUtils.getFeedItemWidth() / bannerRatio);
        params.height = targetHeight;
        mBannerView.setLayoutParams(params);
    }

    // Posts an event asking the feed to drop the item at this position
    private void removeItem(int position) {
        TabParamBuilder builder = new TabParamBuilder();
        // The event with type 10018 carries the adapter position as its object for whoever handles
        // the removal.
        builder.setType(10018).setObj(position);
        EventBus.getDefault().post(builder);
    }
}
