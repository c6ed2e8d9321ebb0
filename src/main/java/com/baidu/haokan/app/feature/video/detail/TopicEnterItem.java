/*
 * Binds a collection entry card in the video detail list by inflating its layout and filling a
 * view holder read from the view's tag. Each bind shows a placeholder until the poster loads and
 * sets the video and play counts. It also installs a click handler that opens the topic list and
 * logs the tap. The title is built as rich text with a rounded label over its first two
 * characters, then set and revealed by two delayed posts to the main looper. Top padding switches
 * between 15 dp and the layout's own value according to a flag read on every bind.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.topic.TopicListActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.RoundRectSpan;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

public class TopicEnterItem extends VideoDetailItem<FeedCollectionEntity> {
    /**
     * Read by applyTopPadding during bindView, so it must be set before a bind for that bind to
     * use it.
     */
    public boolean needTopPadding = false;

    public TopicEnterItem() {
        super(VideoDetailStyle.VIDEO_TOPIC_ENTER_ITEM);
    }

    @Override
    public View inflateView(Context context, LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.view_video_detail_topic_enter_item,
                root, false);
    }

    @Override
    public void bindView(final Context context, int position, LayoutInflater inflater, View view) {
        // The tag must hold a TopicEnterItemViewHolder; any other type makes this cast throw
        // ClassCastException.
        final TopicEnterItemViewHolder mViewHolder = (TopicEnterItemViewHolder) view.getTag(R.id.tag_video_detail);

        // Each bind resets the cover to a plain color and shows the placeholder, so a reused view
        // never shows the previous poster while the new one loads.
        mViewHolder.coverImage.setImageResource(R.color.color_fff2f2f2);
        mViewHolder.holderImage.setVisibility(View.VISIBLE);
        //延迟1ms显示合辑标签富文本
        delayTitleReveal(context, mViewHolder);

        ImageLoaderUtil.displayImageWithoutHolder(context, mDataItem.getPoster(),
                mViewHolder.coverImage, new ImageLoaderUtil.LoadListener() {

                    @Override
                    public void onLoadingFailed(GlideException exception, String imageUri) {
                        //查找HTTP错误,不做处理
                        for (Throwable throwable : exception.getRootCauses()) {
                            if (throwable instanceof HttpException) {
                                break;
                            }
                        }
                    }

                    @Override
                    public void onLoadingComplete(Drawable drawable) {
                        // The placeholder is hidden only once the poster drawable has arrived.
                        mViewHolder.holderImage.setVisibility(View.GONE);
                    }
                });
        mViewHolder.videoCountText.setText(getVideoCountText());
        // Null, empty and the literal text "null" in any letter case all fall back to "0次播放";
        // isEmpty is checked first, so toLowerCase is never called on null.
        if (!TextUtils.isEmpty(mDataItem.getVideoPlayCount()) && !"null".equals(mDataItem.getVideoPlayCount().toLowerCase())) {
            mViewHolder.playCountText.setText(mDataItem.getVideoPlayCount());
        } else {
            mViewHolder.playCountText.setText("0次播放");
        }
        mViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The topic list opens before the entity fields below are overwritten.
                TopicListActivity.start(context, mDataItem.getTopicId(), mDataItem.getTopicType(),
                        mDataItem.vid, "landing_page", mDataItem.hkSource, "detail");
                // These fixed values ("detail", "relate", positions 0) are what the log call sees,
                // and they stay written on the shared entity after the tap.
                mDataItem.mTab = "detail";
                mDataItem.tag = "relate";
                mDataItem.mItemPosition = 0;
                mDataItem.mDataPosition = 0;
                KPILog.sendTopicGateLog("read", true, mDataItem);
            }
        });

        //设置上边距
        applyTopPadding(mViewHolder, context);
    }

    private void delayTitleReveal(final Context context, final TopicEnterItemViewHolder mViewHolder) {
        // The title stays hidden until the second post runs, so the bare title is never seen
        // before the label span is applied.
        mViewHolder.titleText.setVisibility(View.INVISIBLE);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // This prefix is two characters long, which matches the span range 0 to 2, so the
                // rounded label covers exactly this prefix and not the title that follows.
                stringBuilder.append("合辑");
                stringBuilder.append(Html.fromHtml(mDataItem.getTitle()));
                stringBuilder.setSpan(new RoundRectSpan(
                        ContextCompat.getColor(context, com.baidu.ufosdk.R.color.white),
                        DisplayUtils.dip2px(context, 12.0f),
                        ContextCompat.getColor(context, R.color.color_ff3d37),
                        3.0f,
                        DisplayUtils.dip2px(context, 3.5f),
                        0,
                        0,
                        0,
                        DisplayUtils.dip2px(context, 5f)
                ), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mViewHolder.titleText.setText(stringBuilder);
            }
        }, 1);
        // Both runnables go to the same main looper, so the 1 ms text update runs before this 10
        // ms reveal.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewHolder.titleText.setVisibility(View.VISIBLE);
            }
        }, 10);
    }

    private String getVideoCountText() {
        // For example, 150 gives "99+", 5 gives "+5" and 0 gives "+0"; exactly 99 still gives
        // "+99".
        if (mDataItem.getVideoCount() > 99) {
            return "99+";
        }
        return "+" + mDataItem.getVideoCount();
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new TopicEnterItemViewHolder();
    }

    public static class TopicEnterItemViewHolder extends ViewHolder {
        public ImageView coverImage;
        public TextView durationText;
        public TextView titleText;
        public TextView authorText;
        public TextView playCountText;
        public ImageView holderImage;
        public TextView videoCountText;
        public RelativeLayout rootLayout;
        /**
         * Stores the top padding from the inflated layout, so turning the flag off restores the
         * original value instead of a stale 15 dp.
         */
        private int defaultTopPadding;

        @Override
        public void bindViews(View view) {
            rootLayout = view.findViewById(R.id.root_layout);
            // This is read as soon as the views are found, before applyTopPadding can ever change
            // the padding.
            defaultTopPadding = rootLayout.getPaddingTop();
            coverImage = (ImageView) view.findViewById(com.sdk.R.id.image);
            durationText = (TextView) view.findViewById(R.id.duration_text);
            titleText = (TextView) view.findViewById(R.id.video_list_item_title);
            authorText = (TextView) view.findViewById(R.id.video_list_item_author);
            playCountText = (TextView) view.findViewById(R.id.video_list_item_amount);
            holderImage = (ImageView) view.findViewById(R.id.recommend_holder_image);
            videoCountText = (TextView) view.findViewById(R.id.video_count);
        }
    }

    public void setNeedTopPadding(boolean needTopPadding) {
        this.needTopPadding = needTopPadding;
    }

    private void applyTopPadding(TopicEnterItemViewHolder holder, Context context) {
        ViewGroup root = holder.rootLayout;
        // Sets a 15 dp top padding only when the flag is on; otherwise the layout's original top
        // padding is restored.
        if (needTopPadding) {
            // 15 dp is converted to pixels for the current screen density, and the left, right and
            // bottom padding are kept as they are.
            root.setPadding(root.getPaddingLeft(), DisplayUtils.dip2px(context, 15.0f), root.getPaddingRight(), root.getPaddingBottom());
        } else {
            root.setPadding(root.getPaddingLeft(), holder.defaultTopPadding, root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}
