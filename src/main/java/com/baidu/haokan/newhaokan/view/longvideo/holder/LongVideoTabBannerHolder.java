/*
 * Binds a feed activity entity into a paged image banner for the long-video tab. onBind either
 * collapses the row or builds banner items from the entity or its sub-activities. It then sets the
 * close button and wires click and page-change listeners that send KPI logs. The close button and
 * page clicks write the "long_video_act_closed" preference, and the close button posts a removal
 * event carrying the position stored by the last bind.
 */
package com.baidu.haokan.newhaokan.view.longvideo.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.FeedActivityEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.haokan.widget.banner.PointIndicatorView;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LongVideoTabBannerHolder extends BaseViewHolder {
    private View mRootView;
    private MyImageView closeButton;
    private BannerView mBannerView;
    private PointIndicatorView pointIndicatorView;
    /**
     * Stays -1 until the first onBind; the close listener reads whatever position was bound last.
     */
    private int position = -1;
    private FeedActivityEntity bannerEntity;

    public LongVideoTabBannerHolder(Context context, View view) {
        super(context, view);
        bindViews(view);
    }

    private void bindViews(View view) {
        this.mRoot = view;
        mRootView = this.mRoot.findViewById(R.id.cl_root);
        mBannerView = (BannerView) this.mRoot.findViewById(R.id.feed_circle_banner_view);
        pointIndicatorView = (PointIndicatorView) this.mRoot.findViewById(R.id.feed_circle_banner_indicator);
        closeButton = (MyImageView) this.mRoot.findViewById(R.id.feed_circle_banner_close);
        // Does nothing when no entity is bound. Otherwise it may record the activity id, logs the
        // close, and asks for removal of this row.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerEntity != null) {
                    if (bannerEntity.showCount != 0) {
                        PreferenceUtils2.putString("long_video_act_closed", bannerEntity.activityId);
                    }
                    KPILog.sendBannerClick("click_close", bannerEntity.contentTag, bannerEntity.mName, "oper_pos", "tab_banner");
                    removeItem(position);
                }
            }
        });
        // Lets code that only holds the item view get back to this holder.
        this.mRoot.setTag(this);
    }

    @Override
    public void onBind(Object entity, int position) {
        this.position = position;
        // Anything that is not a FeedActivityEntity, including null, is treated as having no
        // banner.
        bannerEntity = entity instanceof FeedActivityEntity ? (FeedActivityEntity) entity : null;
        if (bannerEntity == null) {
            // Collapse the item when there is no banner data
            if (mRoot.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mRoot.getLayoutParams();
                // A height of 1 rather than 0 marks the row as collapsed, and the restore step
                // below checks for exactly 1 to undo it. This collapse only happens when the
                // params are RecyclerView.LayoutParams.
                params.height = 1;
                mRoot.setLayoutParams(params);
                mRoot.setVisibility(View.GONE);
            }
            return;
        }

        adjustBannerHeight();

        // Restore a row that an earlier bind collapsed.
        ViewGroup.LayoutParams rootParams = mRoot.getLayoutParams();
        // Recycled holders may carry the collapsed height from an earlier entity, so it must be
        // reset before showing new data.
        if (rootParams.height == 1) {
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRoot.setLayoutParams(rootParams);
        }
        mRoot.setVisibility(View.VISIBLE);

        List<BannerItem> bannerItems = new ArrayList<>();
        // With no sub-activities the entity itself becomes the only page, but only if it has both
        // a cover image and a schema; otherwise the row collapses the same way as for missing
        // data.
        if (bannerEntity.subActivities.size() <= 0) {
            if (TextUtils.isEmpty(bannerEntity.videoEntity.cover_src) || TextUtils.isEmpty(bannerEntity.schema)) {
                ViewGroup.LayoutParams params = mRoot.getLayoutParams();
                params.height = 1;
                mRoot.setLayoutParams(params);
                mRoot.setVisibility(View.GONE);
                return;
            }
            BannerItem bannerItem = new BannerItem();
            bannerItem.setImgUrl(bannerEntity.videoEntity.cover_src);
            bannerItem.setJumpUrl(bannerEntity.schema);
            bannerItem.setTag(bannerEntity.contentTag);
            bannerItem.setTab("longvideo");
            bannerItem.setName(bannerEntity.mName);
            bannerItem.setActId(bannerEntity.activityId);
            bannerItems.add(bannerItem);
        } else {
            // Each sub-activity becomes one page, in list order; the parent's own cover and schema
            // are ignored here.
            for (int i = 0; i < bannerEntity.subActivities.size(); i++) {
                BannerItem bannerItem = new BannerItem();
                FeedActivityEntity activityEntity = bannerEntity.subActivities.get(i);
                bannerItem.setImgUrl(activityEntity.videoEntity.cover_src);
                bannerItem.setJumpUrl(activityEntity.schema);
                bannerItem.setTag(activityEntity.contentTag);
                bannerItem.setTab("longvideo");
                bannerItem.setName(activityEntity.mName);
                bannerItem.setActId(activityEntity.activityId);
                bannerItems.add(bannerItem);
            }
        }
        // A showCount of 2 records the activity id at once. The showClose check right after runs
        // last, so it sets the final visibility of the close button.
        if (bannerEntity.showCount == 2) {
            closeButton.setVisibility(View.GONE);
            PreferenceUtils2.putString("long_video_act_closed", bannerEntity.activityId);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        if (bannerEntity.showClose == 0) {
            closeButton.setVisibility(View.GONE);
            // With showClose equal to 0 the preference is overwritten with "0", replacing any id
            // stored just above.
            PreferenceUtils2.putString("long_video_act_closed", "0");
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        mBannerView.setIndicatorView(pointIndicatorView);
        mBannerView.setEntries(bannerItems);
        mBannerView.setOnPageClickListener(new BannerView.OnPageClickListener() {
            @Override
            public void onPageClick(BannerItem entity, int position) {
                if (entity != null) {
                    KPILog.sendBannerLog(entity.getTab(), entity.getTag(), "advert_read", entity.getJumpUrl(), String.valueOf(position + 1), entity.getName(), "");
                    // Opening a page records the activity id only when both showClose and
                    // showCount are non-zero.
                    if (bannerEntity.showClose != 0 && bannerEntity.showCount != 0) {
                        PreferenceUtils2.putString("long_video_act_closed", bannerEntity.activityId);
                    }
                    new SchemeBuilder(entity.getJumpUrl()).handle(mRoot.getContext());
                }
            }
        });
        // A single page never fires a page change, so its show log is sent here directly as
        // position 1. With several pages, each one is logged when it is first selected, using its
        // 1-based position.
        if (bannerItems.size() == 1) {
            if (!bannerItems.get(0).isShow()) {
                bannerItems.get(0).setShow(true);
                KPILog.sendBannerLog(bannerItems.get(0).getTab(), bannerItems.get(0).getTag(), "advert_show", bannerItems.get(0).getJumpUrl(), String.valueOf(0 + 1), bannerItems.get(0).getName(), "");
            }

        } else {
            mBannerView.setOnPageChangedListener(new BannerView.OnPageChangedListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(BannerItem entity, int position) {
                    // The show flag on each item object keeps a page from being logged again as
                    // the pager cycles through it.
                    if (!entity.isShow()) {
                        entity.setShow(true);
                        KPILog.sendBannerLog(entity.getTab(), entity.getTag(), "advert_show", entity.getJumpUrl(), String.valueOf(position + 1), entity.getName(), "");
                    }
                }
            });
        }
        // Only reached for rows that were filled with banner data, so collapsed rows keep their
        // current background.
        SkinViewUtils.setGradientColor(mContext, mRootView, R.color.color_bg1);
    }

    private void adjustBannerHeight() {
        int margin = mRoot.getPaddingLeft() + mRoot.getPaddingRight();
        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
        // Example: a 690 by 230 entity gives a ratio of 3. With a feed width of 1080 and 30 px
        // padding on each side, the height is (1080 - 60) / 3 = 340. If mHeight is 0, the float
        // division gives Infinity or NaN, and the cast then yields a height of 0.
        float bannerRatioWH = (float) bannerEntity.mWidth / (float) bannerEntity.mHeight;
        layoutParams.height = (int) ((ViewUtils.getFeedItemWidth() - margin) / bannerRatioWH);
        mBannerView.setLayoutParams(layoutParams);
    }

    private void removeItem(int position) {
        TabParamBuilder builder = new TabParamBuilder();
        // The row is not removed here. The holder posts type 10018 with the position on the
        // default EventBus, and the subscriber decides what happens next.
        builder.setType(10018).setObj(position);
        EventBus.getDefault().post(builder);
    }

}
