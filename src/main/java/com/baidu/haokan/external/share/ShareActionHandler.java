/*
 * Handles actions chosen from the share-more popup for one video, using the Context passed at
 * construction for toasts, string lookups and page launches. Several callbacks are empty, and the
 * rest each hand off to one helper: the follow callback collects or uncollects, the favorite
 * callback dislikes, the download callback calls share(), and the more callback opens the report
 * page. collectVideo acts through a result callback that shows a toast and, on success, posts an
 * event on the default EventBus and logs statistics. dislike either puts a reason panel inside a
 * container or submits the dislike at once.
 */
package com.baidu.haokan.external.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.FavoriteSync;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.dislike.DislikeLoader;
import com.baidu.haokan.app.feature.dislike.DislikeViewFactory;
import com.baidu.haokan.app.feature.dislike.DisLikeEntity;
import com.baidu.haokan.app.feature.downloader.DownloadHelper;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Handle share action invoke from share more POPUP
 */

public class ShareActionHandler implements ShareManager.VideoActionListener {

    /**
     * Set once by the constructor. dislike checks it for null and for being an Activity, but
     * collectVideo, share and onMoreClicked use it with no check.
     */
    public Context context;

    public ShareActionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onLikeClicked(VideoEntity entity) {
    }

    @Override
    public void onDislikeClicked(VideoEntity entity) {
    }

    @Override
    public void onCollectClicked(final VideoEntity entity) {
    }

    @Override
    public void onDownloadClicked(final VideoEntity entity) {
        // Starts a download of the entity through share(), tagged with source "full_screen" and
        // the MODE_SHARE_ONLY mode.
        share(entity, "full_screen", ShareMorePopupView.MODE_SHARE_ONLY);
    }

    @Override
    public void onFavoriteClicked(final VideoEntity entity) {
        // Passes no container and no listener, using mode MODE_SHARE_ONLY.
        dislike(null, entity);
    }

    @Override
    public void onFollowStateChanged(VideoEntity entity, boolean follow) {
        // true collects the video and false removes it. The empty source skips the feed-only
        // branches in collectVideo, so both outcomes show a toast.
        collectVideo(entity, follow, "", ShareMorePopupView.MODE_SHARE_ONLY);
    }

    @Override
    public void onMoreClicked(final VideoEntity entity) {
        ShareUtils.openReportPage(context, entity, entity.vid);

        FullscreenStatistics.logReport(entity, ShareMorePopupView.MODE_SHARE_ONLY);
    }

    @Override
    public void onReportClicked(VideoEntity entity) {
    }

    @Override
    public void onShareToolResult(VideoEntity video, String shareResult) {
    }

    @Override
    public void onSharePlatformSelected(VideoEntity video, String name) {
    }

    @Override
    public void onShareCountUpdated(final VideoEntity entity) {
    }

    @Override
    public void onRefreshClicked(VideoEntity entity) {
    }

    @Override
    public void onCommentClicked(VideoEntity entity) {

    }

    @Override
    public void onPlayClicked(VideoEntity entity) {

    }

    /**
     * Does nothing for a null entity. mode is only passed to the statistics log on success.
     * Example: collect true with source "feed" sets the title to "feed" and type 8 and shows no
     * toast; collect false with any source shows the removal toast and sets type 9.
     */
    public void collectVideo(final VideoEntity entity, final boolean collect, final String source, final int mode) {
        if (entity == null) {
            return;
        }

        VideoCollector.collectVideo(context, entity, collect, new FavoriteSync.SyncCallback() {
            @Override
            public void onSuccess() {

                // Payload for the type 10012 event posted below. It carries url, vid, the type
                // and, for the feed source only, the title marker.
                FeedVideoInfo videoInfo = new FeedVideoInfo();
                videoInfo.setUrl(entity.url);
                videoInfo.setVid(entity.vid);
                // isEmpty also guards against a null source before equals is called on it.
                if (!TextUtils.isEmpty(source) && source.equals("feed")) {
                    videoInfo.setTitle("feed");
                }
                if (collect) {
                    videoInfo.setType(8);
                    if (!"feed".equals(source)) {
                        MToast.showFullScreenToastMessage(context, context.getResources().getString(R.string.add_collection_text));
                    }
                } else {
                    MToast.showFullScreenToastMessage(context, context.getResources().getString(R.string.del_collection_text));
                    videoInfo.setType(9);
                }
                videoInfo.setRefresh(false);
                // Posted after the toast; the statistics log follows the post.
                EventBus.getDefault().post(new TabParamBuilder().setObj(videoInfo).setType(10012));
                FullscreenStatistics.logCollection(entity, collect, mode);
            }

            @Override
            public void onFailure() {
                // Failure text is read from the application's resources, while success text comes
                // from the handler's context.
                if (collect) {
                    MToast.showFullScreenToastMessage(context, Application.get().getResources().getString(R.string.add_collection_fail_text));
                } else {
                    MToast.showFullScreenToastMessage(context, Application.get().getResources().getString(R.string.del_collection_fail_text));
                }
            }
        });
    }

    /**
     * A null container, as passed from onFavoriteClicked, always leads to the direct-submit branch
     * of the full method.
     */
    public void dislike(ViewGroup container, final VideoEntity entity) {
        dislike(container, entity, ShareMorePopupView.MODE_SHARE_ONLY, null);
    }

    /**
     * Does nothing for a null entity. Otherwise the dislike is logged first, then reasons are
     * parsed from the entity's JSON string. When a listener is given it receives 9 before the
     * dislike is submitted, either when the user submits the panel or at once in the direct
     * branch.
     */
    public void dislike(ViewGroup container, final VideoEntity entity, int mode, final ShareManager.ShareTypeListener listener) {

        if (entity != null) {
            ShareUtils.logDislike(entity, mode);

            List<DisLikeEntity> dislikes = DislikeLoader.loadDislikes(entity.disLikeJSONArrayStr);
            // The reason panel appears only when all of these hold: a container is given, the context
            // is an Activity, at least one reason is parsed, and the type is not "mv". Otherwise the
            // dislike is submitted directly with no reasons.
            if (container != null && context != null && context instanceof Activity && dislikes.size() > 0 && !entity.type.equals("mv")) {
                // Counts the panel as shown; entity.videoStatisticsEntity must be non-null here.
                KPILog.sendDislikeShow(entity.videoStatisticsEntity.tab, entity.contentTag, entity.vid, entity.videoType);

                // Built with the container's context. Nothing is submitted until the user
                // completes the panel, and then only the chosen reasons are sent.
                View dislikeLayout = DislikeViewFactory.createDislikeView(container.getContext(), dislikes, new DislikeLoader.DislikeSubmitListener() {

                    @Override
                    public void onSubmit(List<DisLikeEntity> disLikeEntities) {

                        if (listener != null) {
                            // 9 marks the dislike action
                            listener.onShareSelected(9);
                        }

                        ShareUtils.submitDislike(entity, disLikeEntities);
                        MToast.showFullScreenToastMessage(context, context.getResources().getString(R.string.reduce_recommend));

                    }
                });
                container.addView(dislikeLayout);

            } else {
                if (listener != null) {
                    listener.onShareSelected(9);
                }

                // With no context the listener is still notified, but no dislike is submitted and
                // no toast appears.
                if (context != null && entity != null) {
                    ShareUtils.submitDislike(entity, null);
                    MToast.showFullScreenToastMessage(context, context.getResources().getString(R.string.reduce_recommend));
                }
            }
        }

    }

    /**
     * Starts a download and logs the click only when DownloadHelper reports the video as not yet
     * downloaded. entity must be non-null. download_type is turned into text by appending an empty
     * string.
     */
    public void share(VideoEntity entity, String source, int mode) {

        if (!DownloadHelper.isDownloaded(entity.url, entity.vid, source, entity.download_style, entity.download_type + "")) {
            DownloadManager2.getInstance().download(entity, source, context, null);
            FullscreenStatistics.logDownloadClick();
        }

    }

}
