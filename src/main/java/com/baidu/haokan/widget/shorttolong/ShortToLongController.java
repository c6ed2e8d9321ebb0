package com.baidu.haokan.widget.shorttolong;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.ShortTagView;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.shorttolong.shortwithx.ShortWithXView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Runs the cards that a short video links to: asks for them once a video has played enough
 * (ShortToLongLoader), decides when they show, makes the card view for an entity's type, and
 * reports the cards' clicks and displays ("shortreclong/log").
 */
public class ShortToLongController {
    public static final String TAG = "ShortToLongController";

    /**
     * The page a card is on.
     */
    public enum ParentPage {
        FEED,
        VIDEODETAIL
    }

    public static final RequestOptions COVER_OPTIONS = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .centerCrop();
    public static final RequestOptions COVER_REQUEST_OPTIONS = COVER_OPTIONS;
    public static RequestOptions goodsImageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .centerCrop();

    private static final ShortToLongController INSTANCE = new ShortToLongController();

    public String lastError;

    public static ShortToLongController getInstance() {
        return INSTANCE;
    }

    /**
     * The tab name the page's logs carry.
     */
    public String getPageTab(ParentPage page) {
        return page == ParentPage.VIDEODETAIL ? "detail" : "index";
    }

    public String getLogPage(ParentPage page) {
        return getPageTab(page);
    }

    /**
     * The card view for the entity's type: the X card (2), the goods card (3), the tag (4), the
     * simple card, or the long-video card.
     */
    public View createView(Context context, ShortToLongEntity entity, ParentPage page) {
        switch (entity.type) {
            case ShortToLongEntity.TYPE_SHORT_TO_X:
                return new ShortWithXView(context);
            case ShortToLongEntity.TYPE_SHORT_TO_EGOODS:
                return new EGoodsSwitchView(context);
            case ShortToLongEntity.TYPE_SHORT_TAG:
                return new ShortTagView(context);
            default:
                if (entity.isSimpleCard()) {
                    return new ShortToLongSimpleView(context);
                }
                return new ShortToLongView(context);
        }
    }

    /**
     * Asks for the video's cards; the answer (or nothing, on failure) lands in
     * videoEntity.mShortToLongEntity.
     */
    public void checkShortToLong(VideoEntity videoEntity, boolean portrait) {
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.vid)) {
            return;
        }
        ShortToLongLoader.getInstance().loadLongVideo(videoEntity.vid, "", tabOf(videoEntity),
                portrait ? "portrait" : "landscape", new ShortToLongController$1(this, videoEntity));
    }

    /**
     * Asks for the recommended cards after enough of the video has played; the callback hears the
     * video once its entity holds them.
     */
    public void requestRecommendContent(final VideoEntity videoEntity, final ShortToLongCallBack callBack) {
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.vid)) {
            return;
        }
        if (videoEntity.mShortToLongEntity != null) {
            videoEntity.mShortToLongEntity.hasRecContent = true;
        }
        ShortToLongLoader.getInstance().loadLongVideo(videoEntity.vid, "", tabOf(videoEntity), "rec",
                new ShortToLongLoader.LoadCallback() {
                    @Override
                    public void onLoaded(ShortToLongEntity entity) {
                        if (entity == null) {
                            return;
                        }
                        entity.hasRecContent = true;
                        videoEntity.mShortToLongEntity = entity;
                        if (callBack != null) {
                            callBack.onShortRecResult(videoEntity);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        notifyLoadFailed(ShortToLongController.this, error);
                    }
                });
    }

    private static String tabOf(VideoEntity videoEntity) {
        return videoEntity.videoStatisticsEntity == null ? "" : videoEntity.videoStatisticsEntity.tab;
    }

    public static void notifyLoadFailed(ShortToLongController controller, String error) {
        controller.lastError = error;
        Log.w(TAG, "short to long load failed: " + error);
    }

    /**
     * A new play of the video: its cards may show again, from the first entry.
     */
    public void onVideoPrepared(VideoEntity videoEntity) {
        if (videoEntity == null || videoEntity.mShortToLongEntity == null) {
            return;
        }
        ShortToLongEntity entity = videoEntity.mShortToLongEntity;
        entity.currentShowIndex = -1;
        entity.isAdShow = false;
        entity.adShowTime = -1;
        entity.isTipViewShowing = false;
    }

    /**
     * True once the played part (ms) reaches the entity's showTime, a percent of the video.
     */
    public boolean shouldShow(VideoEntity videoEntity, long progressMs) {
        if (videoEntity == null || videoEntity.mShortToLongEntity == null) {
            return false;
        }
        ShortToLongEntity entity = videoEntity.mShortToLongEntity;
        if (!entity.hasData() || !entity.isShow || entity.isClosedByUser) {
            return false;
        }
        return progressMs >= showAtMs(videoEntity, entity.showTime);
    }

    /**
     * The same test for the floating card of the immersive feed; it shows once.
     */
    public boolean shouldShowFloatView(VideoEntity videoEntity, long playedMs) {
        return shouldShow(videoEntity, playedMs) && !videoEntity.mShortToLongEntity.isIndexShowed;
    }

    static long showAtMs(VideoEntity videoEntity, int percent) {
        long durationSeconds;
        try {
            durationSeconds = Long.parseLong(videoEntity.duration);
        } catch (NumberFormatException e) {
            durationSeconds = 0;
        }
        return durationSeconds * 1000L * percent / 100L;
    }

    public void onGoodsClick(ShortDataEntity data) {
        report(data, "click");
    }

    public void onCardClick(ShortDataEntity data) {
        report(data, "click");
    }

    public void onDownloadClick(ShortDataEntity data) {
        report(data, "download");
    }

    public void onEntityClicked(ShortDataEntity data) {
        report(data, "click");
    }

    public void onShortToLongClick(ShortDataEntity data) {
        report(data, "click");
    }

    /**
     * The entry shown changed: it is reported as displayed.
     */
    public void notifyDataChanged(ShortDataEntity data) {
        report(data, "display");
    }

    /**
     * Opens the goods page of the entry.
     */
    public void jumpToDetail(ShortDataEntity data) {
        if (data == null || data.egoodsInfoEntity == null || TextUtils.isEmpty(data.egoodsInfoEntity.link)) {
            return;
        }
        new SchemeBuilder(data.egoodsInfoEntity.link).handle(com.baidu.haokan.Application.get());
        report(data, "click");
    }

    private static void report(ShortDataEntity data, String type) {
        if (data == null || TextUtils.isEmpty(data.vid)) {
            return;
        }
        ShortToLongLoader.getInstance().reportLog(data.vid, type, String.valueOf(data.cardType));
    }

    public interface ShortToLongCallBack {
        void onShortRecResult(VideoEntity entity);
    }
}
