/*
 * Shows the header of a video collection list: a title, a subtitle built from the publish time and
 * play count, and an expandable intro. setData fills all three parts from a
 * VideoCollectionHeaderEntity. The title appears at once as plain text, and a left icon loaded
 * through Glide is added in front of it when the icon is ready. mTitleEntity lets a late icon load
 * for an older entity be ignored. Expand and collapse clicks are logged and passed to an optional
 * listener. After each fill, skin colors are applied again.
 */
package com.baidu.haokan.app.feature.video.collection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.ExpandableTextView;
import com.baidu.haokan.widget.MarginImageSpan2;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

/**
 * 视频合集列表的头部包括标题 和 简介
 */
public class VideoCollectionHeaderView extends FrameLayout {
    public Context mContext;
    public View mRootView;
    public TextView mTitleView;
    public TextView mSubtitleView;
    public ExpandableTextView mIntroView;
    /**
     * Holds the entity from the latest setData; an icon callback compares against it so an icon
     * loaded for an earlier entity is dropped.
     */
    private VideoCollectionHeaderEntity mTitleEntity;

    public VideoCollectionHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoCollectionHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCollectionHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without attaching to this view, so it must be added by hand
        // below, or nothing would show.
        View view = inflater.inflate(R.layout.video_collection_header_view_layout, this, false);
        mRootView = view.findViewById(R.id.cl_root);
        mTitleView = view.findViewById(R.id.header_title);
        mSubtitleView = view.findViewById(R.id.header_subtitle);
        mIntroView = view.findViewById(R.id.header_intro);
        this.addView(view);
    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mTitleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, mSubtitleView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, mIntroView, R.color.color_tx4);
    }

    public void setData(final VideoCollectionHeaderEntity entity, final ExpandListener listener) {
        if (entity == null) {
            // A null entity leaves the earlier title, subtitle and intro on screen.
            return;
        }
        // The icon loads asynchronously; the plain title is shown first and the icon is added once
        // it is ready.
        mTitleEntity = entity;
        mTitleView.setText(entity.title);
        HaokanGlide.with(mContext)
                .load(entity.collectionLeftIcon)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Views are reused for other entities, so a load that finishes after a
                        // newer setData would otherwise put the wrong icon on the new title.
                        if (mTitleEntity != entity) {
                            return;
                        }
                        // An ImageSpan drawable needs bounds to take up space; the intrinsic size
                        // draws the icon at its natural size.
                        resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        MarginImageSpan2 span = new MarginImageSpan2(resource);
                        SpannableStringBuilder builder = new SpannableStringBuilder(entity.title);
                        // A space is inserted as a placeholder, and the span covering index 0 to 1
                        // draws the icon in place of that space, in front of the title.
                        builder.insert(0, " ");
                        builder.setSpan(span, 0, 1, 1);
                        mTitleView.setText(builder);
                    }
                });

        // 发布时间 与 播放次数
        if (TextUtils.isEmpty(entity.collectionPublishTime) && TextUtils.isEmpty(entity.collectionTotalPlaycnt)) {
            mSubtitleView.setVisibility(GONE);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(TextUtils.isEmpty(entity.collectionPublishTime) ? "" : entity.collectionPublishTime);
            // The separator is added only when both parts are present: time "A" and count "B" give
            // "A | B", while only "B" gives "B", because the builder is still empty.
            if (stringBuilder.length() > 0 && !TextUtils.isEmpty(entity.collectionTotalPlaycnt)) {
                stringBuilder.append(" | ");
            }
            stringBuilder.append(TextUtils.isEmpty(entity.collectionTotalPlaycnt) ? "" : entity.collectionTotalPlaycnt);
            mSubtitleView.setText(stringBuilder.toString());
            mSubtitleView.setVisibility(VISIBLE);
        }

        // 简介相关
        if (TextUtils.isEmpty(entity.desc)) {
            // With an empty desc the intro is hidden, and its earlier text and click listener are
            // left as they were.
            mIntroView.setVisibility(GONE);
        } else {
            mIntroView.setVisibility(VISIBLE);
            mIntroView.setOriginalText(entity.desc);
            // Each setData sets a new click listener, so clicks report to the listener given in
            // the latest call.
            mIntroView.setOnExpandClickListener(new ExpandableTextView.OnExpandClickListener() {
                @Override
                public void onExpand(String text, View textView) {
                    if (listener != null) {
                        listener.onExpandChanged(true);
                    }
                    // The log is sent even when no listener is set.
                    KPILog.sendDisplayLog("describe_open", "detail", "album_panel", null);
                }

                @Override
                public void onCollapse(String text, View textView) {
                    if (listener != null) {
                        listener.onExpandChanged(false);
                    }
                    KPILog.sendDisplayLog("describe_close", "detail", "album_panel", null);
                }
            });
        }

        // 赋予皮肤
        applySkin();
    }

    // 设置 header的高度
    public void setHeaderHeight(int height) {
        // New RecyclerView.LayoutParams replace any earlier ones each call; width always fills the
        // parent, and a height of 0 hides the header row.
        this.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
    }

    // 设置 简介的展开收起状态
    public void setIntroExpanded(boolean expanded) {
        if(mIntroView != null) {
            mIntroView.setExpanded(expanded);
        }
    }
    
    // 简介是否展开
    public boolean isIntroExpanded() {
        if (mIntroView != null) {
            return mIntroView.isExpanded();
        }
        // With no intro view the intro counts as collapsed.
        return false;
    }

    public interface ExpandListener {
        void onExpandChanged(boolean isExpand);
    }
}
