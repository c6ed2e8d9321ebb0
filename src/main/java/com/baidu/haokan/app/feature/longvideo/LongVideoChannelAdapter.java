/*
 * Feeds a RecyclerView of long-video channel content from one list of FeedEntity items.
 * getItemViewType maps each entry's class to a view type, createHolder inflates the matching
 * layout, and bindItem hands the entry to the holder's bind2. Title rows and three-slot cover rows
 * are handled by the nested holders here, while banner and grid entries go to
 * LongVideoBannerHolder and LongVideoKongKimHolder. The adapter also receives clicks: title views
 * report to onClick, and row holders forward the tapped slot index to onItemClick. Both handlers
 * open either a scheme or a long-video page. Cover sizes come from the static VIDEO_WIDTH, which
 * is computed once and shared by every row holder.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.FeedActivityEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.GridEntity;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.longvideo.model.ChannelLongVideoEntity;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoRow;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoTitleEntity;
import com.baidu.haokan.app.feature.longvideo.viewholder.LongVideoBannerHolder;
import com.baidu.haokan.app.feature.longvideo.viewholder.LongVideoKongKimHolder;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道首页的列表
 */
public class LongVideoChannelAdapter extends RecyclerView.Adapter implements View.OnClickListener, BaseViewHolder.OnItemClickListener {
    /**
     * Backing list. Its order is the on-screen order, and RecyclerView positions index straight
     * into it. setData replaces it wholesale.
     */
    public List<FeedEntity> mData = new ArrayList<>();

    /**
     * 视频封面宽度缓存，-1 表示尚未计算
     */
    public static int VIDEO_WIDTH = -1;

    /**
     * 计算平均宽度时扣除的边距 单位: dip
     */
    public static final int ITEM_SPACE_WIDTH = 36;

    /**
     * Used to inflate every layout and as the context for handling schemes and starting
     * activities.
     */
    public Context mContext;

    public LongVideoChannelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds BaseViewHolder subclasses for the types
        // getItemViewType returns.
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * View types must agree with getItemViewType: 2 is a title, 1 a cover row, 3 a banner and 4 a
     * grid. Title views get this adapter as their click listener. Row holders get it as their item
     * listener, so slot taps reach onItemClick. Any other type returns null, and getItemViewType
     * never produces one.
     */
    public BaseViewHolder<FeedEntity> createHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_long_video_title_holder, parent, false);
            view.setOnClickListener(this);
            return new LongVideoTitleHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_long_video_row_holder, parent, false);
            return new LongVideoRowHolder(view, this);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.long_video_banner_layout, parent, false);
            return new LongVideoBannerHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.long_video_kong_kim, parent, false);
            return new LongVideoKongKimHolder(view);
        } else {
            return null;
        }
    }

    public void bindItem(BaseViewHolder<FeedEntity> holder, int position) {
        holder.bind2(position, mData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order. Anything that is not a title, activity or grid entity falls to type
        // 1, so a plain FeedEntity gets a cover-row holder whose onBind ignores it unless it is a
        // LongVideoRow.
        if (mData.get(position) instanceof LongVideoTitleEntity) {
            return 2;
        } else if (mData.get(position) instanceof FeedActivityEntity) {
            return 3;
        } else if (mData.get(position) instanceof GridEntity) {
            return 4;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Keeps the caller's list itself, so later changes to that list, including those made by
     * removeItem, are shared. notifyDataSetChanged then redraws every row.
     */
    public void setData(List<FeedEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Removes only an entry whose tplName matches Style.ACT's template name. Negative or
     * out-of-range positions, a null list, or any other template leave the list untouched.
     * Example: with 5 items, removeItem(5) does nothing, and removeItem(2) on an ACT entry shrinks
     * the list to 4.
     */
    public void removeItem(int position) {
        if (position < 0) {
            return;
        }
        if (mData != null && position < mData.size() && mData.get(position).tplName.equals(Style.ACT.toTplName())) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Title views are clicked through this adapter. The click acts only when the view's tag is
        // a LongVideoTitleHolder whose data is a LongVideoTitleEntity.
        Object tag = v.getTag();
        if (tag != null && tag instanceof LongVideoTitleHolder) {
            LongVideoTitleHolder holder = (LongVideoTitleHolder) tag;
            if (holder.data != null && holder.data instanceof LongVideoTitleEntity) {
                // An empty rightTitle is the case in which onBind hides the more label, so the
                // click then does nothing.
                if (!TextUtils.isEmpty(((LongVideoTitleEntity) holder.data).rightTitle)) {
                    String scheme = ((LongVideoTitleEntity) holder.data).moreScheme;


                    // Without a more scheme, the list page opens with the entity's longVideoType
                    // and leftTitle. Otherwise the scheme is handled directly.
                    if (TextUtils.isEmpty(scheme)) {
                        String model = ((LongVideoTitleEntity) holder.data).longVideoType;
                        String title = ((LongVideoTitleEntity) holder.data).leftTitle;
                        LongVideoListActivity.start(mContext, model, title);
                    } else {
                        new SchemeBuilder(scheme).handle(mContext);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is the slot index, 0 to 2, sent by LongVideoRowHolder.onClick. The row itself
        // comes from the tag on the row's itemView.
        Object tag = view.getTag();
        if (tag != null && tag instanceof LongVideoRowHolder) {
            LongVideoRowHolder holder = (LongVideoRowHolder) tag;
            if (holder.data != null && holder.data instanceof LongVideoRow) {
                LongVideoRow longVideoRow = (LongVideoRow) holder.data;

                // Rejects a slot index outside the row's list. For example, a tap reported for
                // slot 2 of a two-entry row returns here.
                if (position < 0 || longVideoRow.mList == null || position >= longVideoRow.mList.size()) {
                    return;
                }
                ChannelLongVideoEntity data = longVideoRow.mList.get(position);
                // The read log is sent before either navigation path.
                ReadLog.get().sendReadLog(data.videoEntity);

                // 没有 scheme 时直接打开长视频详情
                if (TextUtils.isEmpty(data.schemeUrl)) {
                    VideoDetailLauncher.launchLongVideoDetailAlt(mContext, data.longVideoVid, data.longVideoType);
                } else {
                    new SchemeBuilder(data.schemeUrl).handle(mContext);
                }
            }
        }
    }

    /**
     * Header row with a bold title and an optional more label on the right.
     */
    public static class LongVideoTitleHolder extends BaseViewHolder<FeedEntity> {

        public LongVideoTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.long_video_title);
            moreTextView = (TextView) itemView.findViewById(R.id.long_video_more_text);
            // The downloaded typeface and the extra letter spacing apply only when
            // FontsNetLoader.canUseFonts is set at construction. setLetterSpacing exists only from
            // API 21, hence the version check.
            if (FontsNetLoader.canUseFonts) {
                titleView.setTypeface(FontsNetLoader.getInstance(itemView.getContext()).getTypeface(), Typeface.BOLD);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    titleView.setLetterSpacing(0.06f);
                }
            }
        }

        public TextView titleView;
        public TextView moreTextView;

        @Override
        public void onBind(int position, FeedEntity item) {
            // Reads the inherited data field rather than the item argument. Anything other than a
            // LongVideoTitleEntity leaves the views as they were.
            if (data != null && data instanceof LongVideoTitleEntity) {
                LongVideoTitleEntity entity = (LongVideoTitleEntity) data;
                titleView.setText(entity.leftTitle);
                if (!TextUtils.isEmpty(entity.rightTitle)) {
                    moreTextView.setText(entity.rightTitle);
                    moreTextView.setVisibility(View.VISIBLE);
                } else {
                    moreTextView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Row of up to three covers. Each slot is a container holding a cover image, a name and
     * optional series text. A tap on a slot is reported to the listener as index 0, 1 or 2.
     */
    public static class LongVideoRowHolder extends BaseViewHolder<FeedEntity> {

        public ImageView coverOne;
        public ImageView coverTwo;
        public ImageView coverThree;
        public TextView nameOne;
        public TextView nameTwo;
        public TextView nameThree;
        public TextView seriesOne;
        public TextView seriesTwo;
        public TextView seriesThree;
        public View itemOneContainer;
        public View itemTwoContainer;
        public View itemThreeContainer;

        public LongVideoRowHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            bindViews(itemView);
        }

        /**
         * All three covers are sized here, once at holder creation, not on each bind.
         */
        private void bindViews(View root) {
            itemOneContainer = root.findViewById(R.id.long_video_item_one);
            itemTwoContainer = root.findViewById(R.id.long_video_item_two);
            itemThreeContainer = root.findViewById(R.id.long_video_item_three);
            coverOne = (ImageView) root.findViewById(R.id.long_video_cover_bg_one);
            nameOne = (TextView) root.findViewById(R.id.long_video_name_one);
            seriesOne = (TextView) root.findViewById(R.id.long_video_series_one);
            coverTwo = (ImageView) root.findViewById(R.id.long_video_cover_bg_two);
            nameTwo = (TextView) root.findViewById(R.id.long_video_name_two);
            seriesTwo = (TextView) root.findViewById(R.id.long_video_series_two);
            coverThree = (ImageView) root.findViewById(R.id.long_video_cover_bg_three);
            nameThree = (TextView) root.findViewById(R.id.long_video_name_three);
            seriesThree = (TextView) root.findViewById(R.id.long_video_series_three);

            setCoverSize(coverOne);
            setCoverSize(coverTwo);
            setCoverSize(coverThree);
        }

        @Override
        public void onBind(int position, FeedEntity item) {
            if (data != null && data instanceof LongVideoRow) {
                LongVideoRow longVideoListItem = (LongVideoRow) data;
                // itemCount stays 0 for a null list, and the guard below returns in that case
                // before it is used.
                int itemCount = 0;

                if (longVideoListItem.mList != null) {
                    itemCount = longVideoListItem.mList.size();
                }

                // Rows with no entries or more than 3 hide all three slots and return, so a
                // recycled holder does not keep showing the previous row's covers.
                if (longVideoListItem.mList == null || longVideoListItem.mList.size() <= 0 || longVideoListItem.mList.size() > 3) {
                    itemOneContainer.setVisibility(View.INVISIBLE);
                    itemTwoContainer.setVisibility(View.INVISIBLE);
                    itemThreeContainer.setVisibility(View.INVISIBLE);
                    return;
                }

                // Each slot is filled on its own. A null entry hides only its own container with
                // INVISIBLE, which keeps the space so the other covers stay in their columns.
                // Example: a list of [A, null] shows A in slot one and hides slots two and three.
                if (longVideoListItem.mList.get(0) != null) {
                    ChannelLongVideoEntity itemData = longVideoListItem.mList.get(0);
                    ImageLoaderUtil.displayRoundBgImage(itemView.getContext(), itemData.longVideoCoverUrl, coverOne);
                    nameOne.setText(itemData.longVideoName);
                    itemOneContainer.setVisibility(View.VISIBLE);

                    coverOne.setVisibility(View.VISIBLE);
                    nameOne.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(itemData.series)) {
                        seriesOne.setText(itemData.series);
                        seriesOne.setVisibility(View.VISIBLE);
                    } else {
                        seriesOne.setVisibility(View.GONE);
                    }
                    // The container's listener is this holder, whose onClick maps the container id
                    // to slot 0.
                    itemOneContainer.setOnClickListener(this);
                    // logShowed lives on the entity, so the show-time log is bound once per entity
                    // even when the row is rebound or scrolled back into view.
                    if (!itemData.mFte.logShowed) {
                        FeedTimeLog.get().bind(itemData.mFte.tab, itemData.mFte.tag, itemData.mFte);
                        itemData.mFte.logShowed = true;
                    }

                } else {
                    itemOneContainer.setVisibility(View.INVISIBLE);

                }
                // The itemCount check keeps get(1) from throwing on a one-entry row.
                if (itemCount >= 2 && longVideoListItem.mList.get(1) != null) {
                    ChannelLongVideoEntity itemData = longVideoListItem.mList.get(1);
                    ImageLoaderUtil.displayRoundBgImage(itemView.getContext(), itemData.longVideoCoverUrl, coverTwo);
                    nameTwo.setText(itemData.longVideoName);
                    itemTwoContainer.setVisibility(View.VISIBLE);
                    coverTwo.setVisibility(View.VISIBLE);
                    nameTwo.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(itemData.series)) {
                        seriesTwo.setText(itemData.series);
                        seriesTwo.setVisibility(View.VISIBLE);
                    } else {
                        seriesTwo.setVisibility(View.GONE);
                    }
                    itemTwoContainer.setOnClickListener(this);
                    if (!itemData.mFte.logShowed) {
                        FeedTimeLog.get().bind(itemData.mFte.tab, itemData.mFte.tag, itemData.mFte);
                        itemData.mFte.logShowed = true;
                    }
                } else {
                    itemTwoContainer.setVisibility(View.INVISIBLE);

                }

                if (itemCount >= 3 && longVideoListItem.mList.get(2) != null) {
                    ChannelLongVideoEntity itemData = longVideoListItem.mList.get(2);
                    ImageLoaderUtil.displayRoundBgImage(itemView.getContext(), itemData.longVideoCoverUrl, coverThree);
                    itemThreeContainer.setVisibility(View.VISIBLE);
                    nameThree.setText(itemData.longVideoName);
                    coverThree.setVisibility(View.VISIBLE);
                    nameThree.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(itemData.series)) {
                        seriesThree.setText(itemData.series);
                        seriesThree.setVisibility(View.VISIBLE);
                    } else {
                        seriesThree.setVisibility(View.GONE);
                    }
                    itemThreeContainer.setOnClickListener(this);
                    if (!itemData.mFte.logShowed) {
                        FeedTimeLog.get().bind(itemData.mFte.tab, itemData.mFte.tag, itemData.mFte);
                        itemData.mFte.logShowed = true;
                    }
                } else {
                    itemThreeContainer.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Width comes from the static cache. Only a call made while VIDEO_WIDTH is -1 computes it,
         * passing 36 dip converted to pixels and a count of 3 to ViewUtils.getAverageWidth; every
         * later cover reuses the result. Height keeps a 1 to 1.49 ratio, e.g. a width of 200 px
         * gives (int) 298.0 = 298 px.
         */
        private void setCoverSize(View cover) {
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            if (VIDEO_WIDTH == -1) {
                VIDEO_WIDTH = ViewUtils.getAverageWidth(DisplayUtils.dip2pix(cover.getContext(), ITEM_SPACE_WIDTH), 3);
            }
            params.width = VIDEO_WIDTH;
            params.height = (int) (VIDEO_WIDTH * 1.49d);
            cover.setLayoutParams(params);
        }

        @Override
        public void onClick(View v) {
            // Ids other than the three containers are ignored. The whole itemView, not the slot,
            // is passed so the adapter can read the row from its tag.
            switch (v.getId()) {
                case R.id.long_video_item_one:
                    if (clickListener != null) {
                        clickListener.onItemClick(itemView, 0);
                    }
                    break;
                case R.id.long_video_item_two:
                    if (clickListener != null) {
                        clickListener.onItemClick(itemView, 1);
                    }
                    break;
                case R.id.long_video_item_three:
                    if (clickListener != null) {
                        clickListener.onItemClick(itemView, 2);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
