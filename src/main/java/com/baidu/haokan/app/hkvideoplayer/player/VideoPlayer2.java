/*
 * Wraps the universal player with a video entity and four helpers that are each built around this
 * player: playback, clarity, PCDN URL resolution and ad status. setVideoEntity drives loading. The
 * clarity helper picks a URL from the entity and the PCDN resolver rewrites it. The result is
 * stored in the video task and passed to setVideoUrl, which reports empty URLs. The lifecycle
 * overrides call the parent first and then start or cancel the inherited progress helper.
 */
package com.baidu.haokan.app.hkvideoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.haokan.ad.stats.PluginProvider;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.hkvideoplayer.ad.AdStatusHolder;
import com.baidu.haokan.app.hkvideoplayer.ad.AdStatusProvider;
import com.baidu.haokan.app.hkvideoplayer.clarity.ClarityPresenter;
import com.baidu.haokan.app.hkvideoplayer.clarity.ClarityProvider;
import com.baidu.haokan.app.hkvideoplayer.clarity.PlaybackController;
import com.baidu.haokan.app.hkvideoplayer.pcdn.PcdnUrlResolver;
import com.baidu.haokan.app.hkvideoplayer.pcdn.UrlResolver;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.searchbox.player.UniversalPlayer;
import com.baidu.searchbox.player.layer.BaseKernelLayer;

public class VideoPlayer2 extends UniversalPlayer {

    /**
     * Starts non-null, so the vid lookup in setVideoUrl works before any entity is set;
     * setVideoEntity only ever replaces it with a non-null entity.
     */
    public VideoEntity mVideoEntity = new VideoEntity();
    public Context mContext;
    public ClarityProvider mClarityHandler;
    public UrlResolver mPcdnHandler;
    public PlaybackController mResumeHelper;
    public AdStatusProvider mAdAdapter;
    public int mVideoTypePage = 0;

    /**
     * Uses the kernel named "CyberVideoKernel" and paints its content view black. The helpers
     * receive this player, so they are created only after the parent constructor has finished.
     */
    public VideoPlayer2(Context activity) {
        super(activity, new BaseKernelLayer("CyberVideoKernel"));
        if (mKernelLayer != null) {
            mKernelLayer.getContentView().setBackgroundColor(Color.BLACK);
        }
        mContext = activity;
        mResumeHelper = new PlaybackController(this);
        mClarityHandler = new ClarityPresenter(this);
        mPcdnHandler = new PcdnUrlResolver(this);
        mAdAdapter = new AdStatusHolder(this);
    }

    /**
     * Unlike the other constructor, this one uses "NormalVideoKernel", forwards the scheme to the
     * parent and leaves the kernel view background unchanged.
     */
    public VideoPlayer2(Context activity, String scheme) {
        super(activity, new BaseKernelLayer("NormalVideoKernel"), scheme);
        mContext = activity;
        mResumeHelper = new PlaybackController(this);
        mClarityHandler = new ClarityPresenter(this);
        mPcdnHandler = new PcdnUrlResolver(this);
        mAdAdapter = new AdStatusHolder(this);
    }

    @Override
    public void setVideoUrl(String url) {
        super.setVideoUrl(url);
        // The parent still receives the URL. An empty or null URL is only reported, with the
        // current vid (or null) and a stack trace captured at this point.
        if (TextUtils.isEmpty(url)) {
            String vid = null;
            if (mVideoEntity != null) {
                vid = mVideoEntity.vid;
            }
            PlayerKpiReporter.reportPlayerError(false, vid,
                    CommonUtil.getHereStackTrace("BaseVideoPlayer play empty url\n"));
        }
    }

    @Override
    public void setVideoUrl(String url, boolean canResume) {
        super.setVideoUrl(url, canResume);
        if (TextUtils.isEmpty(url)) {
            String vid = null;
            if (mVideoEntity != null) {
                vid = mVideoEntity.vid;
            }
            PlayerKpiReporter.reportPlayerError(false, vid,
                    CommonUtil.getHereStackTrace("BaseVideoPlayer play empty url\n"));
        }
    }

    @Override
    public void start() {
        super.start();
        // Progress updates restart once the parent has started playback; pause, stop, completion
        // and release cancel them.
        mProgressHelper.start();
    }

    @Override
    public void pause() {
        super.pause();
        mProgressHelper.cancel();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        //如果结束了，就强制设置到最后
        getPlayerCallbackManager().onUpdateProgress(getDuration(), getBufferingPosition(), getDuration());
        mProgressHelper.cancel();
    }

    @Override
    public void resume() {
        super.resume();
        mProgressHelper.start();
    }

    @Override
    public void stop() {
        super.stop();
        mProgressHelper.cancel();
    }

    @Override
    public void release() {
        super.release();
        mProgressHelper.cancel();
        // Release also stops orientation tracking, which the other stop paths leave running.
        this.disableOrientationEventHelper();
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        // Progress restarts after any seek, whether or not playback was paused before it.
        mProgressHelper.start();
    }

    @Override
    public void goBackOrForeground(boolean isBackground) {
        super.goBackOrForeground(isBackground);
        if (mResumeHelper != null) {
            mResumeHelper.updatePlayback(isBackground, false);
        }
    }

    @Override
    public void setupPlugin(Context pluginsContext) {
        super.setupPlugin(pluginsContext);
        // The shared plugin from the singleton is added only after the parent has set up its own
        // plugins.
        addPlugin(PluginProvider.PluginHolder.getInstance().getPlugin());
    }

    public void setVideoEntity(VideoEntity mVideoEntity) {
        // Passing the current instance again, or null, is ignored, so the URL is neither
        // re-resolved nor reset.
        if (this.mVideoEntity != mVideoEntity && mVideoEntity != null) {
            this.mVideoEntity = mVideoEntity;
            // With an empty vid, the previous unique key stays in place.
            if (!TextUtils.isEmpty(this.mVideoEntity.vid)) {
                setVideoUniqueKey(this.mVideoEntity.vid);
            }
            this.mVideoTask.title = mVideoEntity.title;

            // The clarity helper chooses the source URL and the PCDN resolver may rewrite it. That
            // final URL is stored in the task before playback so resumeFromError can reuse it.
            String safeResource = mClarityHandler.getVideoUrl(mVideoEntity);
            String pcdnUrl = mPcdnHandler.resolve(mVideoEntity, safeResource);
            this.mVideoTask.videoUrl = pcdnUrl;

            setVideoUrl(pcdnUrl);
            // "95" becomes 95. A non-integer such as "9.5" throws, and the catch sets 0. An empty
            // value keeps the previous duration.
            try {
                if (!TextUtils.isEmpty(mVideoEntity.duration)) {
                    this.mVideoTask.duration = Integer.valueOf(mVideoEntity.duration);
                }
            } catch (Exception e) {
                this.mVideoTask.duration = 0;
            }
            // The stage type is turned into text, for example 2 becomes "2". The title fills the
            // appid parameter.
            setStageInfo(getPlayerStageType() + "", mVideoTask.webUrl, mVideoTask.title);
            mVideoSession.getControlEventTrigger().setDataSource();
        }
    }

    @Override
    public void setStageInfo(String from, String pageUrl, String appid) {
        super.setStageInfo(from, pageUrl, appid);
    }

    @Override
    public final void resumeFromError() {
        setVideoUrl(mVideoTask.videoUrl);
        super.resumePlayer(false);
    }

    public VideoEntity getVideoEntity() {
        return mVideoEntity;
    }

    public boolean isLandScreen() {
        return VideoLayoutHelper.matchesScreenRatio(getVideoWidth(), getVideoHeight());
    }

    @Override
    public int getVideoWidth() {
        // Without a kernel layer this returns 0, and isLandScreen then checks a 0 by 0 size.
        return mKernelLayer != null ? mKernelLayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mKernelLayer != null ? mKernelLayer.getVideoHeight() : 0;
    }

    public Context getContext() {
        return mContext;
    }

    public AdStatusProvider getAdAdapter() {
        return mAdAdapter;
    }

    public int getVideoTypePage() {
        return mVideoTypePage;
    }

    public ClarityProvider getClarityHandler() {
        return mClarityHandler;
    }

    public UrlResolver getPcdnHandler() {
        return mPcdnHandler;
    }

}
