/*
 * Binds one vlog collection into a row made of a title area and a horizontal list of video cards.
 * The constructor finds the views and sets up the inner RecyclerView, giving it a recycle pool
 * shared with other rows. bindTemplate fills the texts and title icon and builds a new
 * VlogVideoAdapter for the section's items. It also attaches three click listeners that read the
 * context and type back through the static accessors. Skin colors are reapplied at the end of each
 * bind.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.vlog.VlogSpacesItemDecoration;
import com.baidu.haokan.app.feature.vlog.adapter.VlogVideoAdapter;
import com.baidu.haokan.app.feature.vlog.feed.VlogSection;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * vlog合辑列表
 */
public class VlogTemplateViewHolder extends RecyclerView.ViewHolder {

    public Context mContext;
    public String type;
    public LinearLayoutManager layoutManager;

    public RecyclerView videoList;
    public TextView templateNameView;
    public TextView templateSubNameView;
    public View mRootView;
    public VlogVideoAdapter videoAdapter;
    public TextView joinView;
    public ImageView titleIcon;//标题图标
    public ViewGroup titleContainer;

    /**
     * Static accessors let the click listeners read the holder's context and type when a click
     * happens.
     */
    public static Context getContext(VlogTemplateViewHolder holder) {
        return holder.mContext;
    }

    public static String getType(VlogTemplateViewHolder holder) {
        return holder.type;
    }

    /**
     * 构造函数
     * @param view 条目的view
     * @param recyclerViewPool 视频列表共用的复用池
     */
    public VlogTemplateViewHolder(View view, RecyclerView.RecycledViewPool recyclerViewPool) {
        // The video row is configured once per holder. Children are recycled on detach into the
        // shared pool. Fixed size stops adapter changes from resizing the list. Nested scrolling
        // and focus are turned off so the outer list keeps both.
        super(view);
        mContext = view.getContext();

        mRootView = view.findViewById(R.id.ll_root);
        videoList = view.findViewById(R.id.videoList_recyclerView);
        templateNameView = view.findViewById(R.id.tv_tlp_name);

        joinView = view.findViewById(R.id.tv_join);
        templateSubNameView = view.findViewById(R.id.tv_tlp_sub_name);
        titleIcon = view.findViewById(R.id.iv_template_title_icon);
        titleContainer = view.findViewById(R.id.ll_tpl_title_container);

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        videoList.setLayoutManager(layoutManager);
        videoList.setHasFixedSize(true);
        videoList.setNestedScrollingEnabled(false);
        videoList.setFocusable(false);
        videoList.setFocusableInTouchMode(false);
        videoList.setItemAnimator(new DefaultItemAnimator());
        videoList.setRecycledViewPool(recyclerViewPool);
        // At density 3 these come to 36px for the offset, passed twice, and 27px for the spacing.
        int offset = DisplayUtils.dip2px(mContext,12);
        int space = DisplayUtils.dip2px(mContext,9);
        videoList.addItemDecoration(new VlogSpacesItemDecoration(offset, space, offset, 0,
                1));
    }

    /**
     * 绑定数据
     * @param section 合辑数据
     */
    public void bindTemplate(final VlogSection section, int mode) {
        // A null section returns at once, leaving views and listeners from the previous bind in
        // place.
        if (null == section) {
            return;
        }

        // Only the first item's type is used. With no items, type keeps the value from an earlier
        // bind, and that value reaches the new adapter and the more-click listener.
        if (null != section.items && section.items.size() > 0) {
            type = section.items.get(0).type;
        }

        // A new adapter is created and set on every bind, and setDatas then supplies this
        // section's items.
        videoAdapter = new VlogVideoAdapter(mContext,
                section.id, type, section.extra, section.link);

        videoList.setAdapter(videoAdapter);

        templateNameView.setText(section.title);

        videoAdapter.setDatas(section.items);

        // An empty cover leaves joinView showing whatever text it had before, which can come from
        // a recycled row.
        if (!TextUtils.isEmpty(section.cover)) {
            joinView.setText(section.cover);
        }

        templateSubNameView.setText(section.sectionUrl);
        // The icon size is converted from dp, for example a width of 20 becomes 60px at density 3.
        // When subtitle is empty, the icon keeps its earlier size, image and click listener.
        if (!TextUtils.isEmpty(section.subtitle)) {
            ViewGroup.LayoutParams params = titleIcon.getLayoutParams();
            params.width = DisplayUtils.dip2px(mContext, section.width);
            params.height = DisplayUtils.dip2px(mContext, section.height);
            ImageLoaderUtil.displayBgImage(mContext, section.subtitle, titleIcon);
            titleIcon.setOnClickListener(new VlogTemplateViewHolder$1(this, section));
        }

        templateNameView.setOnClickListener(new VlogTemplateViewHolder$2(this, section));


        //标题的点击事件
        titleContainer.setOnClickListener(new VlogTemplateViewHolder$3(this, section));
        applySkin();
    }

    /**
     * Sets the bg1 background on the root and tx2/tx4 text colors on the title and subtitle, and
     * gives joinView its rounded drawable.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, templateNameView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, templateSubNameView, R.color.color_tx4);
        SkinViewUtils.setBackground(mContext, joinView, R.drawable.bg_rect_corner_8_ff4141);
    }
}
