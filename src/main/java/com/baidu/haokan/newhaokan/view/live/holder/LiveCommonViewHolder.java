/*
 * Binds one live-stream feed entry into a card row and fills the entry's statistics entities so
 * that show and click logs carry its tab, tag and position. The row shows a cover thumbnail, the
 * author or title, a category, an online count, a text tag and up to two remote tag icons.
 * bindItem first resets the per-bind state, then bindLiveInfo fills the text widgets, and the two
 * icon loaders run asynchronously. Their callbacks share leftTagWidth, rightTagWidth and
 * pendingDrawable, so whichever finishes second lets updateRightTagIcon decide whether the right
 * icon fits. A tap on the thumbnail logs a click, then opens the live room by scheme or starts
 * replay playback, depending on the live status.
 */
package com.baidu.haokan.newhaokan.view.live.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.utils.LivePreviewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.live.LiveStatLogger;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.logic.live.LiveDataCache;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.constants.ViewConstants;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

public class LiveCommonViewHolder extends BaseViewHolder implements View.OnClickListener {
    public LiveFeedEntity item;
    public TextView authorTagLeft;
    public TextView locationTextLeft;
    public TextView nameTextLeft;
    public TextView countTextLeft;
    public TextView categoryText;
    public ImageView thumbLeft, tagIconLeft;
    public MyImageView tagIconRight;
    public String mTab;
    public String mTag;
    /**
     * Width in pixels that the left tag icon was sized to. It is recorded only when a right icon
     * is also requested, and 0 means not known yet.
     */
    public int leftTagWidth;
    /**
     * Intrinsic width of the loaded right-icon drawable, where 0 means not loaded yet. It is reset
     * to 0 together with leftTagWidth after each fit check.
     */
    public int rightTagWidth;
    /**
     * Right-icon drawable kept after loading, so the left-icon callback can pass it to
     * updateRightTagIcon if the left icon finishes later.
     */
    public Drawable pendingDrawable;

    public LiveCommonViewHolder(Context context, View view, String tab, String tag) {
        super(context, view);
        mRoot = view;
        mTab = tab;
        mTag = tag;
        thumbLeft = (ImageView) mRoot.findViewById(R.id.live_thumb_left);
        authorTagLeft = (TextView) mRoot.findViewById(R.id.live_author_tag_left);
        locationTextLeft = (TextView) mRoot.findViewById(R.id.live_location_tv_left);
        nameTextLeft = (TextView) mRoot.findViewById(R.id.live_new_name_left);
        countTextLeft = (TextView) mRoot.findViewById(R.id.live_new_count_left);
        tagIconLeft = (ImageView) mRoot.findViewById(R.id.live_tag_icon_left);
        tagIconRight = (MyImageView) mRoot.findViewById(R.id.live_tag_icon_right);
        categoryText = (TextView) mRoot.findViewById(R.id.live_category_tv);
        thumbLeft.setOnClickListener(this);
        // The holder is stored on its root view so code holding only the view can get back to this
        // holder.
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object data, int position) {
        bindItem((LiveFeedEntity) data, position);
    }

    public void bindItem(LiveFeedEntity item, int position) {
        if (item == null) {
            return;
        }
        this.item = item;
        if (this.item == null) {
            return;
        }
        // A recycled holder may have had its left icon pinned to an earlier bitmap's size by
        // setViewSize, so the size is returned to wrap-content before the new icon loads.
        final ViewGroup.LayoutParams tagIconLp = tagIconLeft.getLayoutParams();
        tagIconLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tagIconLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tagIconLeft.setLayoutParams(tagIconLp);
        // Clears the fit-check state from any previous bind, so updateRightTagIcon waits for both
        // of this item's widths.
        leftTagWidth = 0;
        rightTagWidth = 0;
        pendingDrawable = null;
        this.item.mItemPosition = position;
        this.item.vEntity.itemPosition = position;
        this.item.vEntity.mFte.videoType = "live";
        this.item.vEntity.mFte.tab = this.item.mTab;
        this.item.vEntity.mFte.tag = this.item.tag;
        this.item.vEntity.videoStatisticsEntity.tab = this.item.mTab;
        this.item.vEntity.contentTag = this.item.tag;
        LivePreviewUtils.applySessionUrls(this.item, item);
        ImageLoaderUtil.displayRoundBgImage(mContext, this.item.getCoverSrc(), thumbLeft);
        bindLiveInfo(
                this.item.getLiveTag()
                , this.item.getLocation()
                , this.item.getOnlineNum()
        );
        // Falls back to the title when there is no author name.
        if (!TextUtils.isEmpty(this.item.getAuthor())) {
            nameTextLeft.setText(this.item.getAuthor());
        } else {
            nameTextLeft.setText(this.item.getTitle());
        }
        if (TextUtils.isEmpty(this.item.getLiveCategory())) {
            categoryText.setVisibility(View.GONE);
        } else {
            categoryText.setVisibility(View.VISIBLE);
            categoryText.setText(this.item.getLiveCategory());
        }
        // An icon URL takes precedence over the text tag: bindLiveInfo may have shown
        // authorTagLeft and hidden tagIconLeft, and this branch reverses both.
        if (!TextUtils.isEmpty(this.item.getLiveTagIcon())) {
            if (authorTagLeft.getVisibility() == View.VISIBLE) {
                authorTagLeft.setVisibility(View.GONE);
            }
            loadLeftTagImage(this.item.getLiveTagIcon(), tagIconLeft);
            tagIconLeft.setVisibility(View.VISIBLE);
        } else {
            tagIconLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.item.getLiveTagIconRight())) {
            loadRightTagImage(this.item.getLiveTagIconRight());
            tagIconRight.setVisibility(View.VISIBLE);
        } else {
            tagIconRight.setVisibility(View.GONE);
        }
        this.item.mFte.videoType = "live";
        this.item.mFte.tplName = item.tplName;
        this.item.mFte.tab = this.item.mTab;
        this.item.mFte.tag = this.item.tag;
        // postindex is 1-based and index counts odd numbers. For example, position 0 gives
        // postindex 1 and index 1, and position 2 gives postindex 3 and index 5.
        this.item.mFte.postindex = position + 1;
        this.item.mFte.index = this.item.mFte.postindex * 2 - 1;
        this.item.mFte.isBjhVideo = false;
        this.item.mFte.logShowed = true;
        // A null source becomes an empty string, so later readers of mFte.source see a non-null
        // value.
        if (TextUtils.isEmpty(this.item.mFte.source)) {
            this.item.mFte.source = "";
        }
        this.item.mFte.roomId = this.item.getRoomId();
        this.item.mFte.author = this.item.getAuthor();
        this.item.mFte.vid = this.item.vid;
        this.item.mFte.mixLiveType = this.item.getMixLiveType();
        LiveStatLogger.bindFeedTime(this.item.mTab, this.item.tag, this.item.mFte);
        // Records the item with 0 at bind time, while onItemClicked records the same entity with
        // 1.
        IndexItemCache.getInstance().recordStatistics(this.item.mFte, this.item.mTab, this.item.tag, 0, this.item.target);
    }

    @Override
    public void onClick(View view) {
        onItemClicked();
    }

    /**
     * Logs the click first, then navigates. Any exception raised while building or handling the
     * navigation is caught and dropped, so the tap produces no further effect.
     */
    private void onItemClicked() {
        if (item == null) return;
        KPILog.sendClickLog(item.mFte);
        IndexItemCache.getInstance().recordStatistics(item.mFte, item.mTab, item.tag, 1, item.target);
        try {
            if (shouldOpenLiveRoom()) {
                reportLiveClick();
                String source = item.mFte != null ? item.mFte.source : "";
                // "&userrec=1" is appended to the item's scheme before LiveSchemeHelper adds tab,
                // tag and source. The source falls back to "" when mFte is null.
                String playUrl = LiveSchemeHelper.buildBaseLiveUrl(
                        item.getLiveScheme() + "&userrec=1"
                        , item.mTab
                        , item.tag
                        , source);
                new SchemeBuilder(playUrl).handle(mContext);
            } else {
                // Every status other than "0", "1" or "3", including a null status, opens the
                // replay detail page with the "live_replay" type.
                VideoDetailActivity.startVideoDetailActivity(mContext,
                        item.url, item.vid, "live_replay", item.tag, "", false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the status strings "0", "1" and "3" open the live room. A null item, a null status or
     * any other value returns false.
     */
    private boolean shouldOpenLiveRoom() {
        return item != null && item.getLiveStatus() != null &&
                (TextUtils.equals(item.getLiveStatus(), "0")
                        || TextUtils.equals(item.getLiveStatus(), "1")
                        || TextUtils.equals(item.getLiveStatus(), "3")
                );
    }

    private void reportLiveClick() {
        // Before the room opens, LiveDataCache gets MODE_ONE when the item comes from the "index"
        // tab and MODE_TWO for any other tab, including a null one.
        if ("index".equals(item.mTab)) {
            LiveDataCache.getInstance().setCurrentIndex(ViewConstants.MODE_ONE);
        } else {
            LiveDataCache.getInstance().setCurrentIndex(ViewConstants.MODE_TWO);
        }
    }

    private void bindLiveInfo(String liveTag, String location, String user) {
        item.mFte.videoType = "live";
        item.vEntity.mFte.videoType = "live";
        // An empty count is shown as "0人". For example, "120" becomes "120人". The count is hidden
        // entirely when the live status is "0".
        if (TextUtils.isEmpty(user)) {
            user = "0";
        }
        if (TextUtils.equals(item.getLiveStatus(), "0")) {
            countTextLeft.setVisibility(View.GONE);
        } else {
            countTextLeft.setText(String.format("%s人", user));
            countTextLeft.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(liveTag)) {
            authorTagLeft.setText("");
            authorTagLeft.setVisibility(View.GONE);
        } else {
            authorTagLeft.setText(liveTag);
            authorTagLeft.setVisibility(View.VISIBLE);
            // A text tag hides the left icon here, but bindItem shows it again afterwards if an
            // icon URL is present.
            tagIconLeft.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(location)) {
            locationTextLeft.setText("");
            locationTextLeft.setVisibility(View.GONE);
        } else {
            locationTextLeft.setText(location);
            locationTextLeft.setVisibility(View.VISIBLE);
        }
    }


    // Shows the right tag only once both tag widths are known and they fit side by side in the row.
    private void updateRightTagIcon(Drawable drawable) {
        // When the left-icon callback runs before the right image has loaded, it passes a null
        // pendingDrawable, which hides the right icon until its own load completes.
        if (drawable == null) {
            tagIconRight.setVisibility(View.GONE);
            return;
        }
        if (leftTagWidth > 0 && rightTagWidth > 0) {
            // The icons fit when left width plus a 7dp gap plus right width is no more than the
            // row width. For example, with left 60px, gap 21px and right 80px, the total is 161px,
            // which fits a 1080px row.
            int rootWidth = mRoot.getWidth();
            int marginWidth = UIUtils.dip2px(mContext, 7.0f);
            if (leftTagWidth + marginWidth + rightTagWidth <= rootWidth) {
                tagIconRight.setVisibility(View.VISIBLE);
                tagIconRight.setImageDrawable(drawable);
            } else {
                tagIconRight.setVisibility(View.GONE);
            }
            // The widths are zeroed after each decision, so later calls do nothing until both
            // widths are recorded again.
            leftTagWidth = 0;
            rightTagWidth = 0;
        }
    }

    private void loadRightTagImage(String rightTag) {
        ImageLoaderUtil.displayImageFitCenter(
                rightTag,
                tagIconRight,
                new ImageLoaderUtil.LoadListener() {
                    @Override
                    public void onLoadingFailed(GlideException ex, String imageUri) {
                        tagIconRight.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(Drawable drawable) {
                        // Records the drawable and its width before calling updateRightTagIcon. If
                        // the left width is still 0, nothing is decided until the left-icon
                        // callback makes the same call.
                        pendingDrawable = drawable;
                        rightTagWidth = drawable.getIntrinsicWidth();
                        updateRightTagIcon(pendingDrawable);
                    }
                });
    }

    private void loadLeftTagImage(String leftTag, final ImageView tagIcon) {
        ImageLoaderUtil.displayLiveTagImage(
                mContext,
                leftTag,
                tagIcon,
                9,
                true,
                false,
                false,
                false, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        tagIcon.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Uses one third of the bitmap size, with integer division, passed through
                        // DisplayUtils.dip2pix. For example, a 100x40 bitmap gives 33 and 13
                        // before conversion.
                        int width = DisplayUtils.dip2pix(mContext, resource.getWidth() / 3);
                        int height = DisplayUtils.dip2pix(mContext, resource.getHeight() / 3);
                        if (tagIcon.getId() == tagIconLeft.getId()) {
                            // With no right icon there is nothing to fit, so the icon is sized but
                            // no width is recorded, and updateRightTagIcon is not called.
                            if (TextUtils.isEmpty(item.getLiveTagIconRight())) {
                                setViewSize(tagIcon, width, height);
                                return false;
                            }
                            setViewSize(tagIcon, width, height);
                            leftTagWidth = width;
                        }
                        // If the right icon already loaded, both widths are now set and this call
                        // completes the fit check.
                        updateRightTagIcon(pendingDrawable);
                        return false;
                    }
                });
    }

    /**
     * Pins the view to the given pixel size and makes it visible, which overrides any earlier GONE
     * from bindLiveInfo.
     */
    private void setViewSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
        imageView.setVisibility(View.VISIBLE);
    }

}
