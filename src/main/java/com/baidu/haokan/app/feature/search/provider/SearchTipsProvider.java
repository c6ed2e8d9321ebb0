/*
 * Binds search-result tip rows. createViewHolder inflates the tips layout into a holder that finds
 * its title, content and icon views, and onBind fills them from a SearchTipsEntity; both overrides
 * only forward to the public createTipsHolder and bindTips. Each text view is hidden when its text
 * is empty. The icon is made visible before its load starts and is hidden again only if the load
 * reports failure.
 */
package com.baidu.haokan.app.feature.search.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.app.feature.search.base.ItemDelegate;
import com.baidu.haokan.app.feature.search.entity.SearchTipsEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

public class SearchTipsProvider extends ItemDelegate<SearchTipsEntity, SearchTipsProvider.TipsViewHolder> {

    @Override
    public void onBind(TipsViewHolder holder, SearchTipsEntity item, int position) {
        bindTips(holder, item, position);
    }

    @Override
    public TipsViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup container) {
        return createTipsHolder(layoutInflater, container);
    }

    public TipsViewHolder createTipsHolder(LayoutInflater layoutInflater, ViewGroup container) {
        // Passing false for attachToRoot lets the container's layout params size the row, while
        // the list adds the view itself.
        View view = layoutInflater.inflate(R.layout.search_result_tips_item, container, false);
        return new TipsViewHolder(getContext(), view);
    }

    public void bindTips(final TipsViewHolder holder, SearchTipsEntity data, int position) {
        // Colors and visibility are set again on every bind because the holder is reused, and a
        // GONE left by an earlier item must be undone here.
        SkinViewUtils.setTextColor2(getContext(), holder.titleView, R.color.color_tx2);
        if (!TextUtils.isEmpty(data.title)) {
            holder.titleView.setText(data.title);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        SkinViewUtils.setTextColor2(getContext(), holder.contentView, R.color.color_tx2);
        // The same show-or-hide rule as the title: null or empty tipNotice hides the content line.
        if (!TextUtils.isEmpty(data.tipNotice)) {
            holder.contentView.setText(data.tipNotice);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
        // Reset to VISIBLE first, because the failure callback below may have hidden the icon for
        // an earlier item bound to this reused holder.
        holder.iconView.setVisibility(View.VISIBLE);
        ImageLoaderUtil.displayImageWithoutHolder(getContext(), data.tipIcon, holder.iconView, new ImageLoaderUtil.LoadListener() {
            @Override
            public void onLoadingComplete(Drawable resource) {
            }

            @Override
            public void onLoadingFailed(GlideException e, String tag) {
                // Runs when the load has failed, so a missing or bad tipIcon collapses the icon
                // view instead of leaving an empty box.
                holder.iconView.setVisibility(View.GONE);
            }
        });
        SkinViewUtils.setBackground(getContext(), holder.itemView, R.color.color_bg1);
    }

    /**
     * The view references are looked up once per holder in the constructor and reused on every
     * bind.
     */
    static class TipsViewHolder extends BaseViewHolder<SearchTipsEntity> {
        public TextView titleView;
        public TextView contentView;
        public MyImageView iconView;

        public TipsViewHolder(Context context, View convertView) {
            super(context, convertView);
            initView();
        }

        private void initView() {
            titleView = findViewById(R.id.tips_title);
            contentView = findViewById(R.id.tips_content);
            iconView = findViewById(R.id.tips_icon);
        }
    }
}
