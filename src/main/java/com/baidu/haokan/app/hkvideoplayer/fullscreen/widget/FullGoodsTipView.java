/*
 * Shows a goods tip overlay during fullscreen playback and hides it after a timeout, a close
 * click, or a caller's dismiss. The caller feeds playback positions to onPlayProgress, which finds
 * the first goods item whose second range contains the position. It then calls show with the
 * seconds that remain. show loads the image and texts, animates the view in, logs a display, and
 * schedules mDismissRunnable. goodsEntity holds the matched item: clicks need it, it blocks
 * re-showing the same item, and only the timeout or leaving every range clears it.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.ShortLongKpiLogger;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class FullGoodsTipView extends FrameLayout implements View.OnClickListener {

    public Context mContext;
    /**
     * Compared by reference in onPlayProgress; while it is null, onClick ignores every click.
     */
    public ShortDataEntity goodsEntity;
    public VideoEntity mVideoEntity;
    public ImageView goodsImage;
    public TextView titleView;
    public TextView priceView;

    public FullGoodsTipView(Context context) {
        this(context, null);
    }

    public FullGoodsTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullGoodsTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated views are attached as children of this frame, and the view starts GONE so
        // nothing shows before show is called.
        LayoutInflater.from(getContext()).inflate(R.layout.video_fullscreen_goods_tip_view, this, true);
        goodsImage = (ImageView) findViewById(R.id.iv_goods);
        titleView = (TextView) findViewById(R.id.tv_title);
        priceView = (TextView) findViewById(R.id.tv_price);
        findViewById(R.id.full_goods_tip_view_root).setOnClickListener(this);
        findViewById(R.id.see).setOnClickListener(this);
        findViewById(R.id.id_close).setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (goodsEntity == null) {
            return;
        }
        int id = v.getId();
        // The body opens the item's link and the see button its button link; each click logs its
        // own event.
        if (id == R.id.full_goods_tip_view_root) {
            new SchemeBuilder(goodsEntity.egoodsInfoEntity.link).handle(mContext);
            ShortLongKpiLogger.logShortLongClick(mVideoEntity, goodsEntity);
        } else if (id == R.id.see) {
            new SchemeBuilder(goodsEntity.egoodsInfoEntity.btnLink).handle(mContext);
            ShortLongKpiLogger.logShortLongButtonClick(mVideoEntity, goodsEntity);
        } else if (id == R.id.id_close) {
            dismiss();
        }
    }

    public void show(VideoEntity videoEntity, final ShortDataEntity goodsEntity, int goodsShowTime) {
        // A null item or a non-positive time returns without touching the current state.
        if (goodsEntity == null || goodsShowTime <= 0) {
            return;
        }
        this.mVideoEntity = videoEntity;
        this.goodsEntity = goodsEntity;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.feed_default_corner_bg)
                .error(R.drawable.feed_default_corner_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundCornerTransform(mContext, 5));
        // Rounded corners of radius 5 with a 300 ms cross-fade; the placeholder also replaces a
        // failed load.
        HaokanGlide.with(mContext)
                .load(this.goodsEntity.pic)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(goodsImage);
        if (!TextUtils.isEmpty(this.goodsEntity.textTitle)) {
            titleView.setText(this.goodsEntity.textTitle);
            titleView.setVisibility(VISIBLE);
        } else {
            // The title is hidden when it is empty.
            titleView.setVisibility(GONE);
        }
        // The subtitle goes into the price view and is hidden when empty.
        if (!TextUtils.isEmpty(this.goodsEntity.textSubTitle)) {
            priceView.setText(this.goodsEntity.textSubTitle);
            priceView.setVisibility(VISIBLE);
        } else {
            priceView.setVisibility(GONE);
        }
        showTipView();
        // Removing before posting keeps a single pending timeout, so each show restarts the timer,
        // e.g. 3 seconds posts a 3000 ms delay.
        removeCallbacks(mDismissRunnable);
        postDelayed(mDismissRunnable, goodsShowTime * 1000);
    }

    public void showTipView() {
        // The animation and display log run only when the view becomes visible; a show while
        // visible just updates content and timer.
        if (getVisibility() != VISIBLE) {
            clearAnimation();
            startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.full_goods_tip_show));
            setVisibility(VISIBLE);
            ShortLongKpiLogger.logAdHookDisplay(mVideoEntity, goodsEntity);
        }
    }

    public void dismiss() {
        // goodsEntity is left set here, so after a close click onPlayProgress will not show the
        // same item again inside its range.
        if (getVisibility() != GONE) {
            removeCallbacks(mDismissRunnable);
            setVisibility(GONE);
        }
    }

    public void onPlayProgress(long currentPositionMs, VideoEntity entity) {
        if (!EntityChecks.hasShortVideoData(entity) || !entity.mShortToLongEntity.isShowInFullScreen) {
            return;
        }
        // While a tip is visible no new match is made, so it runs until its timer ends.
        if (getVisibility() == VISIBLE) {
            return;
        }
        boolean inTimeRange = false;
        List<ShortDataEntity> shortDataEntities = entity.mShortToLongEntity.shortDataEntities;
        // Truncated to whole seconds, e.g. 12900 ms gives 12.
        int currentSecond = (int) (currentPositionMs / 1000);
        for (ShortDataEntity item : shortDataEntities) {
            if (item == null) {
                continue;
            }

            // The range includes both ends: start 10 and duration 5 cover seconds 10 to 15, and at
            // second 12 show gets 3 seconds.
            int startTime = item.egoodsInfoEntity.fullScreenStartTime;
            int tipDuration = item.egoodsInfoEntity.fullScreenTipDuration;
            if (startTime > currentSecond) {
                continue;
            }
            int endTime = startTime + tipDuration;
            // At currentSecond equal to endTime the remaining time is 0, and show returns without
            // displaying.
            if (currentSecond > endTime) {
                continue;
            }
            inTimeRange = true;
            // Reference equality keeps a closed or already shown item from being shown again while
            // it stays in range.
            if (goodsEntity != item) {
                show(entity, item, endTime - currentSecond);
            }
            // The first matching item wins; later items with overlapping ranges are not
            // considered.
            break;
        }

        if (!inTimeRange) {
            // Leaving every range forgets the item, so seeking back into its range can show it
            // again.
            goodsEntity = null;
        }
    }

    public Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing first makes clicks after the timeout do nothing and lets the item appear
            // again if playback returns to its range.
            goodsEntity = null;
            dismiss();
        }
    };
}
