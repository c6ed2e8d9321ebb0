/*
 * Binds a feed activity entity to one RecyclerView row that shows either a single tappable image
 * or a paging banner with a dot indicator. The constructor finds the views and wires the close
 * button. onBind sets the bannerEntity and position fields, and the click and page listeners read
 * those fields later. onBind turns the entity's sub-activities, or the entity itself when it has
 * none, into BannerItem entries. Tapping an entry logs through KPILog, may store the activity id
 * under the "feed_act_closed" preference, and opens its jump URL with SchemeBuilder. Closing can
 * post a removal event carrying the row position.
 */
package com.baidu.haokan.newhaokan.view.live.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.FeedActivityEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.banner.BannerItem;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.haokan.widget.banner.PointIndicatorView;
import com.baidu.rm.utils.PreferenceUtils2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveBannerViewHolder extends BaseViewHolder {

    /**
     * The pager used when there are two or more entries; it is hidden on the single-image path.
     */
    public BannerView mBannerView;
    public PointIndicatorView indicatorView;
    public MyImageView closeView, answerEnterView;

    public String mTag, mTab;
    /**
     * Replaced only when onBind receives a FeedActivityEntity; otherwise the previously bound
     * entity stays and is rendered again. The listeners read this field when they fire, not when
     * they are created.
     */
    public FeedActivityEntity bannerEntity = null;
    /**
     * Adapter position from the latest onBind; it is -1 until the first bind. removeItem sends
     * this value.
     */
    public int position = -1;

    public LiveBannerViewHolder(Context context, View root, String tab, String tag){
        super(context, root);
        this.mRoot = root;
        this.mContext = context;
        this.mTab = tab;
        this.mTag = tag;
        closeView = mRoot.findViewById(R.id.feed_circle_banner_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils2.putString("feed_act_closed", bannerEntity.activityId);
                if(null != bannerEntity){
                    KPILog.sendBannerLog(mTab, mTag, "advert_close_read", bannerEntity.schema , String.valueOf(1), bannerEntity.mName, "");
                }
                // Removal happens only when closing is allowed (showClose non-zero). In every
                // other case the user gets a toast and the row stays.
                if(null != bannerEntity && bannerEntity.showClose != 0){
                    // The removal event is posted after 200 ms on the root view's queue. It reads
                    // the position field at that later moment, not at the time of the click.
                    mRoot.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeItem(position);
                        }
                    }, 200);
                }else{
                    Toast.makeText(mContext, R.string.haokan_feed_act_close, Toast.LENGTH_SHORT).show();
                }
            }
        });
        mBannerView = (BannerView) mRoot.findViewById(R.id.feed_circle_banner_view);
        indicatorView = (PointIndicatorView) mRoot.findViewById(R.id.feed_circle_banner_indicator);
        answerEnterView = mRoot.findViewById(R.id.answerenter);
        // Storing the holder as the root's tag lets code that only holds the view get this holder
        // back.
        this.mRoot.setTag(this);
    }

    @Override
    public void onBind(Object data, int position) {
        this.position = position;
        if(data instanceof FeedActivityEntity){
            bannerEntity = (FeedActivityEntity) data;
        }
        if(null == bannerEntity){
            RecyclerView.LayoutParams lparab = (RecyclerView.LayoutParams)mRoot.getLayoutParams();
            // A height of 1 marks a collapsed row. The check further down looks for exactly this
            // value to restore WRAP_CONTENT, so both places must use the same number.
            lparab.height = 1;
            mRoot.setLayoutParams(lparab);
            mRoot.setVisibility(View.GONE);
            return;
        }
        // Restore a row that an earlier bind collapsed.
        ViewGroup.LayoutParams rootParams = mRoot.getLayoutParams();
        if (rootParams.height == 1) {
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRoot.setLayoutParams(rootParams);
        }
        mRoot.setVisibility(View.VISIBLE);
        List<BannerItem> list = new ArrayList<>();
        // With no sub-activities, the entity itself becomes the single entry. It needs both a
        // cover URL and a schema, or the row collapses just like the null case.
        if(bannerEntity.subActivities.size() <= 0){
            if(TextUtils.isEmpty(bannerEntity.videoEntity.cover_src) ||  TextUtils.isEmpty(bannerEntity.schema)){
                ViewGroup.LayoutParams lparab = mRoot.getLayoutParams();
                lparab.height = 1;
                mRoot.setLayoutParams(lparab);
                mRoot.setVisibility(View.GONE);
                return;
            }else{
                BannerItem item = new BannerItem();
                item.setImgUrl(bannerEntity.videoEntity.cover_src);
                item.setJumpUrl(bannerEntity.schema);
                item.setTag(bannerEntity.contentTag);
                item.setTab(mTab);
                item.setName(bannerEntity.mName);
                item.setActId(bannerEntity.activityId);
                list.add(item);
            }
        }else{
            // Each sub-activity becomes one page in list order. The tab always comes from the
            // holder rather than from the sub-entity.
            for(int i = 0; i < bannerEntity.subActivities.size(); i++){
                BannerItem item = new BannerItem();
                FeedActivityEntity subEntity = bannerEntity.subActivities.get(i);
                item.setImgUrl(subEntity.videoEntity.cover_src);
                item.setJumpUrl(subEntity.schema);
                item.setTag(subEntity.contentTag);
                item.setTab(mTab);
                item.setName(subEntity.mName);
                item.setActId(subEntity.activityId);
                list.add(item);
            }
        }

        // The showClose check below runs second and overwrites this visibility. For example,
        // showCount 2 with showClose 0 ends with the button hidden and the preference set to "0".
        // The lasting effect of this branch is the preference write.
        if(bannerEntity.showCount == 2){
            closeView.setVisibility(View.GONE);
            PreferenceUtils2.putString("feed_act_closed", bannerEntity.activityId);
        }else {
            closeView.setVisibility(View.VISIBLE);
        }
        if(bannerEntity.showClose == 0){
            closeView.setVisibility(View.GONE);
            PreferenceUtils2.putString("feed_act_closed", "0");
        }else{
            closeView.setVisibility(View.VISIBLE);
        }
        // One entry uses the plain image view instead of the pager, so no indicator or page
        // listener is set up.
        if(list.size() == 1) {
            answerEnterView.setVisibility(View.VISIBLE);
            mBannerView.setVisibility(View.GONE);
            final BannerItem bannerItem = list.get(0);
            HaokanGlide.with(mContext).load(bannerEntity.videoEntity.cover_src).apply(ImageLoaderUtil.liveRoundOptions).transition(new DrawableTransitionOptions().crossFade(300)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                       return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    return false;
                }
            }).into(answerEnterView);
            answerEnterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bannerItem == null) {
                        return;
                    }
                    // The single image always logs slot "1".
                    KPILog.sendBannerLog(bannerItem.getTab(), bannerItem.getTag(), "advert_read", bannerItem.getJumpUrl(), String.valueOf(1), bannerItem.getName(), "");
                    // The activity id is recorded only when both showClose and showCount are
                    // non-zero.
                    if(bannerEntity.showClose != 0 && bannerEntity.showCount != 0){
                        PreferenceUtils2.putString("feed_act_closed", bannerEntity.activityId);
                    }
                    new SchemeBuilder(bannerItem.getJumpUrl()).handle(mContext);
                }
            });
        }else {
            answerEnterView.setVisibility(View.GONE);
            mBannerView.setVisibility(View.VISIBLE);
            // The indicator is attached before the entries are set.
            mBannerView.setIndicatorView(indicatorView);
            mBannerView.setEntries(list);
            mBannerView.setOnPageClickListener(new BannerView.OnPageClickListener() {
                @Override
                public void onPageClick(BannerItem item, int position) {
                    if (item == null) {
                        return;
                    }
                    // The page index is zero-based, so it is logged one-based: the first page is
                    // sent as "1". This position parameter shadows the field.
                    KPILog.sendBannerLog(item.getTab(), item.getTag(), "advert_read", item.getJumpUrl(), String.valueOf(position + 1), item.getName(), "", item.getActId());
                    if(bannerEntity.showClose != 0 && bannerEntity.showCount != 0){
                        PreferenceUtils2.putString("feed_act_closed", bannerEntity.activityId);
                    }
                    new SchemeBuilder(item.getJumpUrl()).handle(mContext);
                }
            });
            mBannerView.setOnPageChangedListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // When showCount is 1, the first page change hides the close button and
                    // records the activity id. Any other value makes the button visible on every
                    // page change.
                    if(null != bannerEntity && bannerEntity.showCount == 1){
                        closeView.setVisibility(View.GONE);
                        PreferenceUtils2.putString("feed_act_closed", bannerEntity.activityId);
                    }else{
                        closeView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Called only from the close handler's delayed runnable.
     */
    private void removeItem(int position){
        // posts event type 10018 with this item's position to the feed
        TabParamBuilder paramBuilder = new TabParamBuilder();
        paramBuilder.setType(10018).setObj(position);
        EventBus.getDefault().post(paramBuilder);
    }
}
