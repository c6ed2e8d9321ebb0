/*
 * Shows a hot-topic card as a horizontal list of topics under a title row. The constructor looks
 * up the child views, sets up the list's layout, scrolling, focus, animation and spacing, and
 * wires "see all" to a click log plus an EventBus post of a TabParamBuilder of type 18010. onBind
 * accepts a HotTopicEntity, gives its entityList to a new adapter, and sends a display log once
 * per entity through the mFte.logShowed flag. It then applies the skin colors.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.vlog.VlogSpacesItemDecoration;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.bean.HotTopicEntity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.DynamicHotTopicListAdapter;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.fc.devkit.DensityUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class DynamicHotTopicListHolder extends BaseViewHolder {

    public RecyclerView recyclerView;
    public DynamicHotTopicListAdapter adapter3;
    public View seeAllView;
    public LinearLayoutManager layoutManager;
    public HotTopicEntity topicBean;
    public View mRootView;
    public MyImageView titleIcon;
    public TextView titleText;
    public View divider;

    public DynamicHotTopicListHolder(Context context, View view, String tab, String tag) {
        super(context, view);
        this.mRoot = view;
        // The context is read from the inflated view; the context argument only reaches the base
        // class.
        this.mContext = view.getContext();
        recyclerView = view.findViewById(R.id.videoList_recyclerView);
        seeAllView = view.findViewById(R.id.ll_see_all);
        mRootView = view.findViewById(R.id.ll_root);
        titleIcon = view.findViewById(R.id.iv_template_title_icon);
        titleText = view.findViewById(R.id.tv_tlp_name);
        divider = view.findViewById(R.id.view_line);

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // When the RecyclerView is detached from the window, its children are recycled into the
        // view pool instead of being kept attached.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter changes never alter its own size, so item updates do
        // not trigger a layout of the whole view.
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, this list's scrolls are not dispatched to a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Keeping the list non-focusable in both modes stops it from taking focus when it is laid
        // out or touched.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator()); //设置item添加和删除时的动画
        // Spacings are given in dp and converted to pixels. At density 2, 12dp becomes about 24px
        // and 9dp about 18px. The 12dp value is passed in both the first and third positions of
        // the decoration.
        int headBottomMargin = DensityUtils.dip2px(mContext, 12.0F);
        int oddEvenDiff = DensityUtils.dip2px(mContext, 9.0F);
        recyclerView.addItemDecoration(new VlogSpacesItemDecoration(headBottomMargin,
                oddEvenDiff, headBottomMargin, 0, 1));

        seeAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KPILog.sendClickLog("see_all", "",
                        "dynamic", "popular",
                        "hot_topic", "", "", null);
                // The click sends no data of its own; whichever EventBus subscriber handles a
                // TabParamBuilder acts on type 18010.
                EventBus.getDefault().post(new TabParamBuilder().setType(18010));
            }
        });

        this.mRoot.setTag(this);
    }

    @Override
    public void onBind(Object cardEntity, int position) {
        FeedEntity holderEntity = null;
        FeedEntity baseEntity;
        if (cardEntity instanceof FeedEntity) {
            baseEntity = (FeedEntity) cardEntity;
            holderEntity = baseEntity;
        }
        if (holderEntity == null) {
            return;
        }

        // A FeedEntity that is not a HotTopicEntity leaves the topicBean from the previous bind
        // in place.
        if (holderEntity instanceof HotTopicEntity) {
            this.topicBean = (HotTopicEntity) holderEntity;
        }

        // Returns when no HotTopicEntity has ever been bound to this holder.
        if (topicBean == null) {
            return;
        }

        // A new adapter is created on every bind, so the list is rebuilt from entityList each time
        // and not diffed against the old data.
        adapter3 = new DynamicHotTopicListAdapter(mContext);
        recyclerView.setAdapter(adapter3);
        adapter3.setDatas(topicBean.entityList);

        // If mFte is null, no display log is sent at all. Otherwise logShowed on the entity limits
        // the log to one send per entity across rebinds.
        if (null != topicBean.mFte) {
            if (!topicBean.mFte.logShowed) {
                KPILog.sendCommonPackLog("display", "whole_hot_topic", "dynamic", "popular", null);
                topicBean.mFte.logShowed = true;
            }
        }
        applySkin();
    }

    /**
     * Reapplies the current skin's colors and title icon to the root, title and divider, because
     * skin resources can change between binds.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setImageResource2(mContext, titleIcon, R.drawable.image_69);
        SkinViewUtils.setTextColor2(mContext, titleText, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, divider, R.color.color_li1);
    }

}
