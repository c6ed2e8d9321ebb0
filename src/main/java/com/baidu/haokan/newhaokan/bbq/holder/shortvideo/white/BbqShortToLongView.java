/*
 * A RelativeLayout that shows a short-to-long overlay card for the video bound through a
 * BbqShortVideoHolder and trades places with a goods card during playback. bindVideo stores the
 * video and holder, then either clears both areas or calls setupShortToLongView, which adds one
 * ImmersiveShortToLongViewForV4Plus built from the first short-data entry. onPlayProgress calls
 * updateDisplayState when ShortToLongController allows it; that method binds the goods card, hides
 * the overlay and the halo entry, and posts DismissRunnable, which later clears the goods card and
 * rebuilds the overlay. A click on the overlay either opens a goods list dialog or follows a chain
 * of link fallbacks with logging. bindVideo must run before progress, click or dismiss callbacks,
 * since they dereference videoDBEntity and videoHolder, and unBind cancels the pending dismiss.
 */
package com.baidu.haokan.newhaokan.bbq.holder.shortvideo.white;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.haokan.widget.shorttolong.immersive.ImmersiveShortToEGoodsListDialog;
import com.baidu.haokan.widget.shorttolong.immersive.ImmersiveShortToLongViewForV4Plus;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bbq沉浸态短转长ConstraintLayout及view层
 */
public class BbqShortToLongView extends RelativeLayout implements View.OnClickListener, ShortToLongContainerView.ImmersiveListener, ShortToLongContainerView.ShortToLongListener {
    /**
     * The bound video; its vEntity.mShortToLongEntity is read by the click and dismiss paths and
     * is overwritten by setupShortToLongView, so it is the shared state between them.
     */
    public VideoDBEntity videoDBEntity;
    /**
     * Supplies operationArea for the height check and commentScroll.haloEntryLayout, whose
     * visibility is always set opposite to the goods card.
     */
    public BbqShortVideoHolder videoHolder;

    public Context mContext;
    /**
     * Its visibility is checked in bindVideo and updateDisplayState so a goods card that is
     * already up is neither displaced nor rebound.
     */
    public ShortToLongContainerView egoodsContainer;

    /**
     * Created on the first goods-list click and then reused, with only its data list replaced.
     */
    public ImmersiveShortToEGoodsListDialog egoodsListDialog;
    /**
     * Holds at most one overlay child, because setupShortToLongView removes all views before
     * adding.
     */
    public ConstraintLayout shortToLongContainer;

    public BbqShortToLongView(Context context) {
        super(context);
        init(context);
    }

    public BbqShortToLongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BbqShortToLongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so both containers are found before any bind; inflating
     * with attach true makes them children of this view.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.bbq_short_short_to_long_view, this, true);
        shortToLongContainer = findViewById(R.id.immersive_short_to_container);
        egoodsContainer = findViewById(R.id.immersive_short_egoods_container);
    }

    public void bindVideo(VideoDBEntity videoEntity, BbqShortVideoHolder holder) {
        this.videoDBEntity = videoEntity;
        this.videoHolder = holder;

        //不满足展示条件时,清空布局
        if (!ImmersiveUtils.isSameVideo(videoEntity)) {
            // Clearing children and hiding both areas keeps a reused view from showing the
            // previous video's overlay or goods card.
            shortToLongContainer.removeAllViews();
            shortToLongContainer.setVisibility(View.GONE);
            egoodsContainer.setVisibility(View.GONE);
            return;
        } else if (videoDBEntity.vEntity.mShortToLongEntity != null) {
            // For a goods-type entity whose goods card is already visible, the overlay is only
            // hidden, not rebuilt; DismissRunnable rebuilds it when the goods card goes away.
            if (videoDBEntity.vEntity.mShortToLongEntity.isShortToEgoods()
                    && egoodsContainer != null
                    && egoodsContainer.getVisibility() == View.VISIBLE) {
                shortToLongContainer.setVisibility(View.GONE);
                return;
            }

            setupShortToLongView(videoDBEntity.vEntity.mShortToLongEntity);
        } else {
            // No short-to-long data: reset both areas exactly as in the mismatch case.
            shortToLongContainer.removeAllViews();
            shortToLongContainer.setVisibility(View.GONE);
            egoodsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the entity through setupShortToLongView, which writes it into the bound video only
     * after the height and data checks pass.
     */
    public void setShortToLongData(ShortToLongEntity entity) {
        setupShortToLongView(entity);
    }

    @Override
    public void onLongCardShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onLongCardClicked() {

    }

    /**
     * The action value is not used; any immersive action re-shows the overlay container and the
     * halo entry.
     */
    @Override
    public void onImmersiveAction(int action) {
        //隐藏后重新展示
        shortToLongContainer.setVisibility(View.VISIBLE);
        if (videoHolder.commentScroll.haloEntryLayout != null) {
            videoHolder.commentScroll.haloEntryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownloadStarted() {

    }

    @Override
    public void onHalfScreenClicked() {

    }

    @Override
    public void onShortToLongClicked(ShortDataEntity entity) {

    }

    /**
     * Clears and hides first, so every early return below leaves nothing shown. The checks run in
     * order: height, then data, then young mode; the entity is stored before the young-mode check,
     * so click and dismiss paths still see it while no view is shown.
     */
    private void setupShortToLongView(ShortToLongEntity shortToLongEntity) {
        shortToLongContainer.removeAllViews();
        shortToLongContainer.setVisibility(GONE);

        if (!isLayoutHeightValid()) {
            return;
        }

        if (shortToLongEntity == null
                || shortToLongEntity.shortDataEntities == null
                || shortToLongEntity.shortDataEntities.isEmpty()) {
            return;
        }

        videoDBEntity.vEntity.mShortToLongEntity = shortToLongEntity;
        // In young mode the data is kept but no overlay is created.
        if (isYoungMode()) {
            return;
        }
        ImmersiveShortToLongViewForV4Plus immersivetoLongView = new ImmersiveShortToLongViewForV4Plus(mContext);
        // Only the first short-data entry is displayed, tagged with the page name "index".
        immersivetoLongView.bindData(videoDBEntity.vEntity.mShortToLongEntity.shortDataEntities.get(0), "index");
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0 is the value of ConstraintLayout.LayoutParams.PARENT_ID, so top and bottom are both
        // pinned to the parent and the card is centred vertically.
        layoutParams.topToTop = 0;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        immersivetoLongView.setLayoutParams(layoutParams);

        shortToLongContainer.addView(immersivetoLongView);
        shortToLongContainer.setVisibility(VISIBLE);
        // The listener goes on the view returned by getRootView; onClick acts only when the
        // clicked view's id is immersive_short_to_long_for_4_5_root.
        if (immersivetoLongView.getRootView() != null) {
            immersivetoLongView.getRootView().setOnClickListener(BbqShortToLongView.this);
        }
    }

    /**
     * 判断可用高度是否足够显示短转长浮层
     * 如果不满足条件，则不显示短转长浮层
     *
     * @return false 短转长浮层不应显示
     */
    private boolean isLayoutHeightValid() {
        // With no operation area there is nothing to measure, so the overlay is not shown.
        if (videoHolder.operationArea == null || shortToLongContainer == null) {
            return false;
        }
        //可用高度 = 容器高度 - 19dp
        int availableHeight = videoHolder.operationArea.getHeight() - DisplayUtils.dip2pix(mContext, 19);
        // Non-positive space passes so an area that has not been laid out yet does not block the
        // overlay. Example: 100dp tall gives 81dp and passes; 60dp gives 41dp and fails; 0 gives
        // -19dp and passes.
        return availableHeight <= 0 ||
                (availableHeight >= DisplayUtils.dip2pix(mContext, 70));
    }

    private void showEgoodsListDialog() {
        if (egoodsListDialog == null) {
            egoodsListDialog = new ImmersiveShortToEGoodsListDialog(mContext, videoDBEntity.vEntity.mShortToLongEntity.shortDataEntities);
        } else {
            egoodsListDialog.setShortDataList(videoDBEntity.vEntity.mShortToLongEntity.shortDataEntities);
        }
        // The fragment-tag lookup and isShowing together keep rapid clicks from adding a second
        // dialog; mContext must be a FragmentActivity or the cast throws.
        if (((FragmentActivity) mContext).getSupportFragmentManager().findFragmentByTag("egoods_list_dialog") == null
                && !egoodsListDialog.isShowing()) {
            egoodsListDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "egoods_list_dialog");
        }

        // The display log always uses the first entry, whichever item the dialog lists first.
        ShortDataEntity entity = videoDBEntity.vEntity.mShortToLongEntity.shortDataEntities.get(0);
        KPILog.sendShortRecLongLog("display", "index",
                videoDBEntity.vEntity.vid, entity.cmd, "video",
                entity.upType, "short_long_list", entity);
    }

    /**
     * Tries thirdLink first, then cmd, then h5URL, moving on only when the previous scheme is
     * empty or not handled. The position bundle is attached only to the cmd attempt on the
     * no-thirdLink path and to every h5URL attempt.
     */
    private void openShortToLongLink() {
        ShortToLongEntity shortToLongEntity = videoDBEntity.vEntity.mShortToLongEntity;
        if (shortToLongEntity != null && shortToLongEntity.hasData() && shortToLongEntity.getShortToLongData() != null) {
            String onlyShortTitle = "";
            String cmd = shortToLongEntity.getShortToLongData().cmd;
            String directUrl = shortToLongEntity.getShortToLongData().thirdLink;
            String appBackupCmd = shortToLongEntity.getShortToLongData().h5URL;
            ShortDataEntity entity = shortToLongEntity.getShortToLongData();
            // 从首页获取当前播放器
            HkVideoView playerView = (mContext instanceof HomeActivity) ? ((HomeActivity) mContext).getHkVideoView() : null;
            Bundle playerPositionBundle = new Bundle();
            if (entity.longPosition >= 0) {
                if (playerView != null) {
                    // Player milliseconds become whole seconds plus the entry's offset. Example:
                    // position 125400 ms and longPosition 30 gives 125 + 30 = "155".
                    String longPositionStart = 1 * (playerView.getPosition() / 1000L) + entity.longPosition + "";
                    playerPositionBundle.putString("currentPosition", longPositionStart);
                }
            } else {
                // A negative longPosition sends an empty position string rather than omitting the
                // key.
                playerPositionBundle.putString("currentPosition", "");
            }
            if (!TextUtils.isEmpty(directUrl)) {
                SchemeBuilder builder = new SchemeBuilder(directUrl);
                boolean ret = builder.handle(mContext);
                if (!ret) {
                    if (!TextUtils.isEmpty(cmd)) {
                        builder = new SchemeBuilder(cmd);
                        boolean handled = builder.handle(mContext);
                        if (!handled) {
                            if (!TextUtils.isEmpty(appBackupCmd)) {
                                reportClick(appBackupCmd, "go_h5", shortToLongEntity.getShortToLongData());
                                builder = new SchemeBuilder(appBackupCmd);
                                builder.putExtras(playerPositionBundle).handle(mContext);
                            }
                        } else {
                            reportClick(cmd, "go_h5", shortToLongEntity.getShortToLongData());
                        }
                    } else if (!TextUtils.isEmpty(appBackupCmd)) {
                        reportClick(appBackupCmd, "go_h5", shortToLongEntity.getShortToLongData());
                        builder = new SchemeBuilder(appBackupCmd);
                        builder.putExtras(playerPositionBundle).handle(mContext);
                    }
                } else if (directUrl.startsWith("iqiyi")) {
                    reportClick(directUrl, "go_qiy", shortToLongEntity.getShortToLongData());
                } else if (directUrl.startsWith("baidulazymelon://search/result/")) {
                    String keyword = Uri.parse(directUrl).getQueryParameter("keyword");
                    KPILog.sendSearchLog(videoDBEntity.vEntity.mFte.tab, onlyShortTitle, "short_long", keyword, "");
                } else {
                    reportClick(directUrl, "go_h5", shortToLongEntity.getShortToLongData());
                }
            } else {
                if (!TextUtils.isEmpty(cmd)) {
                    SchemeBuilder builder = new SchemeBuilder(cmd);
                    boolean handled = builder.putExtras(playerPositionBundle).handle(mContext);
                    if (!handled) {
                        if (!TextUtils.isEmpty(appBackupCmd)) {
                            reportClick(appBackupCmd, "go_h5", shortToLongEntity.getShortToLongData());
                            builder = new SchemeBuilder(appBackupCmd);
                            builder.putExtras(playerPositionBundle).handle(mContext);
                        }
                    } else {
                        // On the cmd path a search-result scheme sends both the search log, taking
                        // its tab from videoStatisticsEntity, and the click log.
                        if (cmd.startsWith("baidulazymelon://search/result/")) {
                            String keyword = Uri.parse(cmd).getQueryParameter("keyword");
                            KPILog.sendSearchLog(videoDBEntity.vEntity.videoStatisticsEntity.tab, onlyShortTitle, "short_long", keyword, "");
                        }
                        reportClick(cmd, "go_h5", shortToLongEntity.getShortToLongData());
                    }

                } else if (!TextUtils.isEmpty(appBackupCmd)) {
                    reportClick(appBackupCmd, "go_h5", shortToLongEntity.getShortToLongData());
                    SchemeBuilder builder = new SchemeBuilder(appBackupCmd);
                    builder.putExtras(playerPositionBundle).handle(mContext);
                }
            }
        }
    }

    /**
     * Adds the video's content tag, or an empty string, under "tag" in the entity's extData JSON
     * and writes it back, so the entity is changed and repeat clicks overwrite that key. If
     * extData is not valid JSON, the error is logged, extData is left as it was, and the click log
     * is still sent.
     */
    private void reportClick(String link, String target, ShortDataEntity entity) {
        try {
            JSONObject o;
            if (TextUtils.isEmpty(entity.extData)) {
                o = new JSONObject();
            } else {
                o = new JSONObject(entity.extData);
            }

            // 添加点击内容标签
            o.put("tag", TextUtils.isEmpty(videoDBEntity.vEntity.contentTag) ? "" : videoDBEntity.vEntity.contentTag);
            entity.extData = o.toString();

        } catch (JSONException e) {
            LogUtils.error("ShortToLongContainerView", e.toString());
        }

        KPILog.sendShortRecLongLog("click", "index", videoDBEntity.vEntity.vid, link, target, entity.upType,
                "short_long", entity);
    }


    /**
     * A single instance per view, so removeCallbacks in updateDisplayState and unBind can cancel
     * the pending post.
     */
    public Runnable mDismissRunnable = new DismissRunnable(this);

    /**
     * A static nested class that holds its owner through an explicit field instead of an implicit
     * outer reference.
     */
    private static class DismissRunnable implements Runnable {
        private final BbqShortToLongView owner;

        DismissRunnable(BbqShortToLongView o) {
            owner = o;
        }

        @Override
        public void run() {
            if (owner.videoDBEntity.vEntity.mShortToLongEntity != null) {
                int currentShowIndex = owner.videoDBEntity.vEntity.mShortToLongEntity.currentShowIndex;
                // A negative currentShowIndex means no entry is marked as showing, so there is no
                // flag to reset.
                if (currentShowIndex >= 0) {
                    // 将上次视频结束后浮层展现的标识位置为false
                    owner.videoDBEntity.vEntity.mShortToLongEntity.shortDataEntities.get(currentShowIndex).egoodsInfoEntity.isShowing = false;
                }
                owner.videoDBEntity.vEntity.mShortToLongEntity.isTipViewShowing = false;
            }
            // Binding null clears the goods card before it is hidden.
            owner.egoodsContainer.bindData(null, ShortToLongController.ParentPage.FEED);
            owner.egoodsContainer.setVisibility(View.GONE);
            if (owner.videoDBEntity.vEntity.mShortToLongEntity != null) {
                // Brings the overlay back once the goods card is gone, running the same height,
                // data and young-mode checks.
                owner.setupShortToLongView(owner.videoDBEntity.vEntity.mShortToLongEntity);
            }

            //评论+直接入口显示
            if (owner.videoHolder.commentScroll.haloEntryLayout != null) {
                owner.videoHolder.commentScroll.haloEntryLayout.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * Called on progress ticks: while an ad is active and not closed by the user it swaps in the
     * goods card, and otherwise it restores the overlay and the halo entry.
     */
    private void updateDisplayState() {
        if (videoDBEntity.vEntity.mShortToLongEntity.isAdShow && !videoDBEntity.vEntity.mShortToLongEntity.isClosedByUser) {
            // Skipped after auto-play completion or while the goods card is visible, so repeated
            // ticks do not rebind it or restart the timer.
            if (!videoDBEntity.vEntity.isAutoPlayCompletion && egoodsContainer.getVisibility() != View.VISIBLE) {
                egoodsContainer.bindData(videoDBEntity.vEntity, ShortToLongController.ParentPage.FEED);
                egoodsContainer.removeCallbacks(mDismissRunnable);
                // autoDismissDuration is in seconds; for example 5 gives a 5000 ms delay. Any
                // earlier pending dismiss was removed on the line above.
                egoodsContainer.postDelayed(mDismissRunnable, videoDBEntity.vEntity.mShortToLongEntity.autoDismissDuration * 1000);
                shortToLongContainer.setVisibility(GONE);

                //评论+直接入口隐藏
                if (videoHolder.commentScroll.haloEntryLayout != null) {
                    videoHolder.commentScroll.haloEntryLayout.setVisibility(GONE);
                }
            }
        } else {
            // This branch sets the overlay container visible again without rebuilding its child.
            egoodsContainer.setVisibility(GONE);

            shortToLongContainer.setVisibility(VISIBLE);
            if (videoHolder.commentScroll.haloEntryLayout != null) {
                videoHolder.commentScroll.haloEntryLayout.setVisibility(VISIBLE);
            }
        }

    }


    /**
     * duration and bufferingTime are not used; only the played time goes to the controller's
     * check.
     */
    public void onPlayProgress(long duration, long playedTime, long bufferingTime) {
        if (ImmersiveUtils.isSameVideo(videoDBEntity)
                && ShortToLongController.getInstance().shouldShowFloatView(videoDBEntity.vEntity, playedTime)) {
            updateDisplayState();
        }
    }

    public boolean isYoungMode() {
        return YoungModeManager.getInstance().isYoungMode();
    }


    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onClick(View view) {
        // The fast-double-click guard drops repeated taps; type 3 entities open the goods list,
        // and all other entities follow the link chain.
        if (view.getId() == R.id.immersive_short_to_long_for_4_5_root && !ImageUtils2.isFastDoubleClick()) {
            if (videoDBEntity.vEntity.mShortToLongEntity != null && videoDBEntity.vEntity.mShortToLongEntity.type == 3) {
                showEgoodsListDialog();
            } else {
                openShortToLongLink();
            }
        }
    }

    /**
     * 解绑时隐藏浮层，移除自动消失回调，并关闭商品列表弹窗
     */
    public void unBind() {
        // videoDBEntity and videoHolder are kept after unbinding; only visibility, the pending
        // dismiss and the dialog are reset, and the dialog is dismissed only if it is visible.
        if (shortToLongContainer != null) {
            shortToLongContainer.setVisibility(View.GONE);
        }
        if (egoodsContainer != null) {
            egoodsContainer.removeCallbacks(mDismissRunnable);
            egoodsContainer.setVisibility(View.GONE);
        }
        if (egoodsListDialog != null && egoodsListDialog.isVisible()) {
            egoodsListDialog.dismiss();
        }
    }


}
