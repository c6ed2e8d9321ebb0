/*
 * Fills one row of a watch-history or collection list from a favorite entity. It sets title,
 * duration, source, read count, cover and edit-mode controls, and adds a colored tag when the
 * request type is 1. The more button opens the share popup, and the request type chosen at
 * construction decides the popup mode and the collect flag sent with it. When share type 10 is
 * picked, the shared listener is called with -1 and this row's section item. setEditMode must run
 * before bind, and applySkin repaints colors independently of bind.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.collection.FavoriteEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.newhaokan.view.my.diskclean.ObjectEventListener;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.SectionItem;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class PersonalCenterHistoryCollectionViewHolder extends RecyclerView.ViewHolder {

    public Context mContext;
    public TextView mTitle;
    public TextView mAuthor;
    public TextView mPlayCount;
    public ImageView mMoreButton;
    public MyImageView mCover;
    public TextView mDuration;
    public CheckBox mCheckBox;
    public RequestOptions mOptions;
    /**
     * Type 1 enables tags, delete share modes and the "my_watch" log name. Type 2 selects the
     * collect share mode. Any other value keeps the default delete mode and logs as
     * "my_collection".
     */
    public int mRequestType;
    public boolean isEditMode;
    /**
     * Called only from the share callback, with -1 and the row's section item.
     */
    public ObjectEventListener mListener;
    public TextView mTagView;

    public PersonalCenterHistoryCollectionViewHolder(Context context, View itemView, int requestType, ObjectEventListener listener) {
        super(itemView);
        this.mContext = context;
        mCover = (MyImageView) itemView.findViewById(R.id.pc_video_cover);
        mDuration = (TextView) itemView.findViewById(R.id.pc_video_duration);
        mTitle = (TextView) itemView.findViewById(R.id.pc_video_title);
        mAuthor = (TextView) itemView.findViewById(R.id.pc_video_author);
        mPlayCount = (TextView) itemView.findViewById(R.id.pc_video_play_count);
        mMoreButton = (ImageView) itemView.findViewById(R.id.pc_video_more);
        mCheckBox = (CheckBox) itemView.findViewById(R.id.pc_video_checkbox);
        mTagView = (TextView) itemView.findViewById(R.id.pc_video_tag);
        mOptions = new RequestOptions();
        mOptions = RequestOptions.bitmapTransform(new RoundCornerTransform(context, 5))
                .placeholder(R.drawable.feed_default_corner_bg).error(R.drawable.feed_default_corner_bg);
        mRequestType = requestType;
        mListener = listener;
    }

    public void bind(final FavoriteEntity entity, final SectionItem sectionItem) {
        mTitle.setText(entity.getTitle());
        // Each optional text is hidden when empty, so a recycled row does not keep the previous
        // item's values.
        if (!TextUtils.isEmpty(entity.getDuration())) {
            mDuration.setText(TimeUtils.formatSecondsString(entity.getDuration()));
            mDuration.setVisibility(View.VISIBLE);
        } else {
            mDuration.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getSource())) {
            mAuthor.setText(entity.getSource());
            mAuthor.setVisibility(View.VISIBLE);
        } else {
            mAuthor.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getReadNum())) {
            mPlayCount.setText(entity.getReadNum());
            mPlayCount.setVisibility(View.VISIBLE);
        } else {
            mPlayCount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getImg())) {
            String cover = entity.getImg();
            Glide.with(mContext).asBitmap().apply(mOptions).load(cover).into(mCover);
        } else {
            // With no image, the view's pending Glide load is cleared, so the previous item's
            // cover does not stay on a recycled row.
            Glide.with(mContext).clear(mCover);
        }

        // Edit mode replaces the more button with a checkbox restored from entity.selected.
        if (isEditMode) {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(entity.selected);
            mMoreButton.setVisibility(View.GONE);
        } else {
            mCheckBox.setVisibility(View.GONE);
            mMoreButton.setVisibility(View.VISIBLE);
        }

        // For other request types this line does not change the tag view's visibility.
        if (mRequestType == 1)
            updateTag(entity);

        // Open up share manager after clicking more button.
        final VideoEntity videoEntity = FavoriteEntity.convertShareVideoEntity(entity);
        // videoEntity is converted once per bind, and the handler changes its videoIsCollect field
        // on each tap before showing the popup.
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 copies the entity's collect flag and narrows the mode to delete-only when
                // tplName is "pay_column_video"; type 2 switches to the collect mode and forces
                // the collect flag to true.
                int shareMode = ShareMorePopupView.MODE_WORKS_DELETE;
                if (mRequestType == 1) {
                    videoEntity.videoIsCollect = entity.videoIsCollect;
                    if ("pay_column_video".equals(videoEntity.tplName))
                        shareMode = ShareMorePopupView.MODE_WORKS_DELETE_ONLY;

                } else if (mRequestType == 2) {
                    shareMode = ShareMorePopupView.MODE_WORKS_COLLECT;
                    videoEntity.videoIsCollect = true;
                }

                ShareManager.show(mContext, view,
                        entity.getShareInfo(),
                        videoEntity,
                        "my",
                        "",
                        shareMode,
                        "more_zone", null, new ShareManager.ShareTypeListener() {
                            @Override
                            public void onShareSelected(int type) {
                                // Only share type 10 is forwarded, and the listener receives the
                                // section item, not the entity.
                                if (type == 10) {
                                    mListener.onObjectEvent(-1, sectionItem);
                                }
                            }
                        });

            }
        });

        // The position counts from the start of the section, for example adapter position 5 with
        // section position 2 gives "3"; the log uses the converted videoEntity.
        int sectionPosition = getAdapterPosition() - sectionItem.getSectionPosition();
        KPILog.sendCenterListVideoReadOrShowLog("show", mRequestType == 1 ? "my_watch" : "my_collection",
                "watch", videoEntity, sectionPosition + "");
    }

    /**
     * Show tag field if needed.
     *
     * @param entity
     */
    public void updateTag(FavoriteEntity entity) {
        // A null entity hides the tag instead of leaving the previous row's tag showing.
        if (entity == null) {
            mTagView.setVisibility(View.GONE);
            return;
        }
        // A color of -1 or empty text hides the tag; both are needed for it to show.
        if (entity.displayTagColor != -1 && !TextUtils.isEmpty(entity.displayTagText)) {
            mTagView.setVisibility(View.VISIBLE);
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setGradientType(GradientDrawable.RECTANGLE);
            int rectRadius = DisplayUtils.dip2px(mContext, 5);
            int rectRadiusEx = DisplayUtils.dip2px(mContext, 5);
            // GradientDrawable reads the radii as x,y pairs for the top-left, top-right,
            // bottom-right and bottom-left corners. Only the top-right and bottom-left corners are
            // rounded, by 5dp converted to pixels.
            gd.setCornerRadii(new float[]{0, 0, rectRadius, rectRadius, 0, 0, rectRadiusEx, rectRadiusEx});
            gd.setColor(entity.displayTagColor);
            mTagView.setText(entity.displayTagText);
            // A fresh drawable is built for each bind, so each row carries its own tag color.
            mTagView.setBackgroundDrawable(gd);
        } else {
            mTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag, so it takes effect when the row is bound again.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Sets the row background, cover background and text colors from skin color resources, and can
     * be called apart from bind.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, itemView, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, mCover, R.color.color_bg5);
        SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, mAuthor, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, mPlayCount, R.color.color_tx4);
    }
}
