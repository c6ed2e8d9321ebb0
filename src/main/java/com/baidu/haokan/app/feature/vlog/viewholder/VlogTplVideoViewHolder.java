/*
 * Binds one template entry of a vlog feed to a card: it fills the title, the optional subtitle,
 * the hot-tag icon and a cover with rounded top corners, and sends a show log the first time each
 * item is bound. Clicks on the card and on the make button go to an ItemActionCallback given
 * through setListener. The listener is read when the click happens, so it may be set before or
 * after bindData.
 */
package com.baidu.haokan.app.feature.vlog.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.vlog.callback.ItemActionCallback;
import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.glide.RoundedCornersTransformation;
import com.lorvidor.elvetor.R;

public class VlogTplVideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverImage;//封面

    public TextView useText;// 使用数
    public ImageView hotTagImage;//热门icon
    public TextView tplNameText;//标题
    public TextView makeText;//拍同款
    /**
     * Click handlers read this field when a click happens, not when bindData runs, so while it is
     * null clicks are ignored.
     */
    public ItemActionCallback listener;

    public void setListener(ItemActionCallback listener) {
        this.listener = listener;
    }

    public VlogTplVideoViewHolder(View itemView) {
        super(itemView);
        coverImage = (ImageView) itemView.findViewById(R.id.cover_iv);
        hotTagImage = (ImageView) itemView.findViewById(R.id.iv_hottag);
        useText = (TextView) itemView.findViewById(R.id.tv_use);
        makeText = (TextView) itemView.findViewById(R.id.tv_make);
        tplNameText = (TextView) itemView.findViewById(R.id.tv_tpl_name);
    }

    public void bindData(final VlogItem item, final int position, final String tab) {
        if (item == null) {
            return;
        }
        // The logShowed flag is stored on the item, not the holder, so rebinding the same item
        // after scrolling sends no second show log. The position is zero-based, so the item at
        // position 0 is logged with index 1.
        if (!item.statistics.logShowed) {
            item.statistics.postindex = position + 1;
            item.statistics.index = item.statistics.postindex;
            item.statistics.logShowed = true;
            item.statistics.videoType = "video";
            // Without a template, vid, duration and tplName in the statistics keep whatever they
            // already held.
            if (item.template != null) {
                item.statistics.vid = item.template.vid;
                item.statistics.duration = String.valueOf(item.template.duration);
                item.statistics.tplName = item.template.tplName;
            }
            KPILog.sendShowLog(item.statistics);
        }

        tplNameText.setText(item.title);
        // A new listener is set on each bind so that the captured item and position match the row
        // now shown. Clicks here are forwarded to onItemLongClick.
        makeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, item, position);
                }
            }
        });

        // With no subtitle the use-count text is hidden and the title is centred. Otherwise the
        // title takes the other gravity and the subtitle is shown.
        if (TextUtils.isEmpty(item.subTitle)) {
            useText.setVisibility(View.GONE);
            tplNameText.setGravity(Gravity.CENTER);
        } else {
            tplNameText.setGravity(8388629);
            useText.setVisibility(View.VISIBLE);
            useText.setText(item.subTitle);
        }

        ImageLoaderUtil.displayRoundImage(item.picUrl, hotTagImage, 0, RoundedCornersTransformation.CornerType.ALL);

        // The placeholder background is set first. A cover image is only requested when the item
        // has a template.
        SkinViewUtils.setBackground(coverImage.getContext(), coverImage, R.drawable.bg_rect_corner_5_f7f7f7);
        if (item.template != null) {
            ImageLoaderUtil.displayRoundImage(item.template.coverUrl, coverImage, 5,
                    RoundedCornersTransformation.CornerType.TOP);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, position);
                }
            }
        });
    }

}
