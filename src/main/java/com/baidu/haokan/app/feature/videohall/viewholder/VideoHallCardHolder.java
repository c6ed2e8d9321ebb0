/*
 * Renders one channel as a card: a full-width 16:9 cover, the title below it and a row of
 * programme-guide slots below that. initView creates one slot per span count from VideoHallManager
 * and places the views using the cover height. bind loads the cover through Glide, sets the title
 * and calls bindEpg. bindEpg first matches the slot count to the current span count, then fills
 * the slots from the live schedule entry onward, wrapping round, or with placeholder text.
 */
package com.baidu.haokan.app.feature.videohall.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.videohall.VideoHallManager;
import com.baidu.haokan.app.feature.videohall.VideoHallUtils;
import com.baidu.haokan.app.feature.videohall.entity.EpgEntity;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class VideoHallCardHolder extends BaseViewHolder {
    public ImageView coverImage;
    public TextView titleView;
    public LinearLayout epgContainer;

    public VideoHallCardHolder(View itemView) {
        super(itemView);
        initView();
    }


    private void initView() {
        coverImage = (ImageView) itemView.findViewById(R.id.video_cover_image);
        titleView = (TextView) itemView.findViewById(R.id.video_title);
        epgContainer = (LinearLayout) itemView.findViewById(R.id.video_epg_container);
        // Slots match the span count when the holder is built; a later change in span count is
        // handled by adjustEpgItemCount on each bind.
        for (int i = 0; i < VideoHallManager.getInstance().getSpanCount(); i++) {
            View childView = createEpgItemView(VideoHallManager.getInstance().getSpanCount(), i);
            epgContainer.addView(childView);
        }

        // cover keeps a 16:9 aspect ratio
        int width = ViewUtils.getWindowWidth() - DisplayUtils.dip2px(itemView.getContext(), 15) * 2;
        // On a 1080 px window with 15 dp equal to 45 px, the width is 990 and the height is (int)
        // 556.875 = 556.
        int height = (int) (width * 0.5625);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams textLayoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        // The title sits 16 dp below the cover and the guide row 57 dp below it; these casts
        // require each view's parent to be a FrameLayout.
        textLayoutParams.topMargin = height + DisplayUtils.dip2px(itemView.getContext(), 16);
        titleView.setLayoutParams(textLayoutParams);

        FrameLayout.LayoutParams layoutArams = (FrameLayout.LayoutParams) epgContainer.getLayoutParams();
        layoutArams.topMargin = height + DisplayUtils.dip2px(itemView.getContext(), 57);
        epgContainer.setLayoutParams(layoutArams);
    }

    public void bind(int position, VideoHallChannelEntity channel) {
        if (channel == null) {
            return;
        }
        HaokanGlide.with(itemView.getContext()).load(channel.thumb)
                .apply(new RequestOptions().placeholder(R.drawable.feed_bg))
                .into(coverImage);
        titleView.setText(channel.title);
        bindEpg(channel);

    }

    @Override
    public void onBind(int position, Object data) {
        VideoHallChannelEntity entity = (VideoHallChannelEntity) data;
        bind(position, entity);
    }

    public void bindEpg(VideoHallChannelEntity data) {
        int spanCount = VideoHallManager.getInstance().getSpanCount();
        // Placeholders are used when there is no schedule, the live index is negative, or there
        // are four or fewer entries.
        if (data.mEpg == null || data.liveEpgIndex < 0 || data.mEpg.size() <= 4) {
            if (epgContainer != null) {
                adjustEpgItemCount();
                for (int j = 0; j < spanCount; j++) {
                    bindNoEpgItem(j);
                }
            }
        } else {
            int epgSize = data.mEpg.size();
            int relativeStartIndex = data.liveEpgIndex;
            if (epgContainer != null) {
                adjustEpgItemCount();
                for (int j = 0; j < spanCount; j++) {
                    int index = relativeStartIndex + j;
                    // wrap around to the start of the schedule
                    if (index > epgSize - 1) {
                        // With 6 entries, live index 4 and span 3, the slots read entries 4, 5 and
                        // 0.
                        index -= (epgSize);
                    }
                    bindEpgItem(data.mEpg.get(index), j);
                }
            }
        }

    }

    public View createEpgItemView(int spanCount, int index) {
        // Because no parent is given, the item's root layout attributes are ignored and addView
        // supplies default params.
        View view = LayoutInflater.from(Application.get()).inflate(R.layout.view_video_hall_item, null);
        TextView timeTextView = view.findViewById(R.id.video_show_time);
        TextView titleTextView = view.findViewById(R.id.video_show_title);
        ImageView iconView1 = view.findViewById(R.id.icon_begin);
        ImageView icon = view.findViewById(com.sdk.R.id.icon);
        ImageView icon2 = view.findViewById(R.id.icon_end);
        // Slot 0 is the live slot, with blue text and the start icon. The last slot gets the end
        // icon and the others get the middle icon, and this styling is fixed when the view is
        // created.
        if (index == 0) {
            iconView1.setVisibility(View.VISIBLE);
            timeTextView.setTextColor(Application.get().getResources().getColor(R.color.color_42B2FF));
            titleTextView.setTextColor(Application.get().getResources().getColor(R.color.color_42B2FF));
        } else if (index == spanCount - 1) {
            icon2.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void bindEpgItem(EpgEntity epg, int index) {
        // getChildAt returns null past the child count, so the preceding adjustEpgItemCount call
        // keeps index in range.
        View view = epgContainer.getChildAt(index);
        TextView epgTimeView = view.findViewById(R.id.video_show_time);
        epgTimeView.setText(VideoHallUtils.formatTime(epg.start));
        TextView epgTitle = view.findViewById(R.id.video_show_title);
        if (!TextUtils.isEmpty(epg.title)) {
            epgTitle.setText(epg.title);
        } else {
            // An empty title falls back to the same no-guide text that placeholder slots show.
            epgTitle.setText(R.string.video_hall_no_epg);
        }
    }


    private void adjustEpgItemCount() {
        int spanCount = VideoHallManager.getInstance().getSpanCount();
        if (epgContainer != null) {
            int currentCount = epgContainer.getChildCount();
            int len = Math.abs(spanCount - currentCount);
            if (currentCount > spanCount) {
                for (int i = 1; i < len + 1; i++) {
                    // Child 1 is removed each time, so child 0 stays. With 5 children and span 3,
                    // two views go, leaving the original children 0, 3 and 4.
                    View removeView = epgContainer.getChildAt(1);
                    if (removeView != null) {
                        epgContainer.removeView(removeView);
                    }
                }
            } else if (currentCount < spanCount) {
                for (int i = 1; i < len + 1; i++) {
                    // Each new view is inserted at position 1, ahead of the earlier inserts. With
                    // span 4 and 2 children, views created with indices 1 and 2 are added and end
                    // up in reverse order.
                    View addView = createEpgItemView(spanCount, i);
                    epgContainer.addView(addView, 1);
                }
            }
        }
    }

    private void bindNoEpgItem(int index) {
        View view = epgContainer.getChildAt(index);
        TextView epgTimeView = view.findViewById(R.id.video_show_time);
        // Every placeholder slot shows the formatted time of 0.
        epgTimeView.setText(VideoHallUtils.formatTime(0L));
        TextView epgTitle = view.findViewById(R.id.video_show_title);
        epgTitle.setText(R.string.video_hall_no_epg);
    }
}
