/*
 * Adapts a list of VideoEntity records to recyclable list rows. getView inflates
 * item_past_all_shows only when no row is offered for reuse, and caches the child views in a
 * PastShowsViewHolder kept as the row's tag. It then rebinds title, author, publish time, play
 * count and cover from the entity at that position, setting colors through DayNightHelper.
 * getCount and getItem treat a null list as empty.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

public class PastShowsAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<VideoEntity> videos;
    public Context mContext;
    public String channelId;
    public PastShowsAdapter(Context context, List<VideoEntity> videos, String channelId) {
        this.mContext = context;
        this.videos = videos;
        this.channelId = channelId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps getView from being called, since getView reads videos
        // without a null check.
        if (videos != null) {
            return videos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (videos != null) {
            // Returns null only when videos is null; an out-of-range position still throws.
            return videos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id stops matching its video when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoEntity video = videos.get(position);
        PastShowsViewHolder holder;
        // A null convertView means there is no row to recycle, so the lookups are done and cached
        // once. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            holder = new PastShowsViewHolder();
            // With a null parent, the layout parameters on the XML root are not applied.
            convertView = inflater.inflate(R.layout.item_past_all_shows, null);
            holder.favContainer = convertView.findViewById(R.id.fav_img_and_text);
            holder.cover = (ImageView) convertView.findViewById(com.sdk.R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.common_title);
            holder.author = (TextView) convertView.findViewById(R.id.source);
            holder.publishTime = (TextView) convertView
                    .findViewById(com.sdk.R.id.time);
            holder.playCount = (TextView) convertView
                    .findViewById(R.id.readNum);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.del_radio);
            holder.line = convertView.findViewById(R.id.bottom_line_id);
            convertView.setTag(holder);
        } else {
            holder = (PastShowsViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed, and the row is still returned, bound only up to
        // the failing step.
        try {
            DayNightHelper.setBackgroudResource(holder.favContainer,
                    R.drawable.favorite_item_click_selector, R.drawable.favorite_item_click_selector);
            DayNightHelper.setBackgroudResource(holder.line,
                    R.color.common_line_night, R.color.common_line);

            holder.title.setText(video.title);
            DayNightHelper.setTextColor(holder.title, mContext,
                    R.color.common_news_text_unseen_night, R.color.color_ff222222);

            if (UrlUtils.isEmptyOrNull(video.author)) {
                holder.author.setVisibility(View.GONE);
            } else {
                // Visibility is reset on every non-empty bind because a recycled row may have been
                // hidden for an earlier entity with no author. The same holds for publishTime.
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setText(video.author);
                DayNightHelper.setTextColor(holder.author, mContext, R.color.common_news_text_seen_night, R.color.text_999999);
            }

            if (UrlUtils.isEmptyOrNull(video.publishTime)) {
                holder.publishTime.setVisibility(View.GONE);
            } else {
                holder.publishTime.setVisibility(View.VISIBLE);
                holder.publishTime.setText(video.publishTime);
                DayNightHelper.setTextColor(holder.publishTime, mContext, R.color.common_news_text_seen_night, com.baidu.ufosdk.R.color.white);
            }

            holder.playCount.setVisibility(View.VISIBLE);
            holder.playCount.setText(video.playcntText);
            DayNightHelper.setTextColor(holder.playCount, mContext, R.color.common_news_text_seen_night, R.color.text_999999);

            // Example: a cover_src with videoType "3" is fit-centered; videoType "1" or an empty
            // type uses list style; an empty cover_src gets the transparent drawable.
            if (!TextUtils.isEmpty(video.cover_src)) {
                String coverUrl = video.cover_src;
                // covers of video type "3" are fit-centered instead of using the list style
                if (!TextUtils.isEmpty(video.videoType)) {
                    if ("3".equals(video.videoType)) {
                        ImageLoaderUtil.displayImageFitCenter(coverUrl, holder.cover, null);
                    } else {
                        ImageLoaderUtil.displayImageList(coverUrl, holder.cover);
                    }
                } else {
                    ImageLoaderUtil.displayImageList(coverUrl, holder.cover);
                }
            } else {
                // Setting a fully transparent drawable keeps a recycled row from showing the
                // previous entity's image.
                ColorDrawable cd = new ColorDrawable(mContext.getResources().getColor(com.baidu.crius.R.color.transparent));
                cd.setAlpha(0);
                holder.cover.setImageDrawable(cd);
            }
            // The delete button is hidden on every row.
            holder.deleteButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    public class PastShowsViewHolder {
        public View favContainer;
        public ImageView cover;
        public TextView title;
        public TextView author;
        public TextView publishTime;
        public TextView playCount;
        public View line;
        public ImageView deleteButton;
    }

}
