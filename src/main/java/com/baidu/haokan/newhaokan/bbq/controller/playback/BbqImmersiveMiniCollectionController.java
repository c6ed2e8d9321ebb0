/*
 * Turns player callbacks into playback statistics logs, on top of the base controller's own
 * handling. Load-state changes, start and completion stamp playStartTime. Pause, stop and
 * completion call reportPlayTime, which sends an elapsed-time log and then zeroes the stamp, so
 * each interval is reported at most once. onProgress caches the latest progress, and
 * getDurationForLog scales it into a watched duration for the stop, play-end and play-fail logs.
 * Every override calls its superclass first except onError, which logs before delegating.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.text.TextUtils;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateManager;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.newplayer.utils.PlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.BbqIndexImmersiveMiniCollectionBaseVideoHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;

public class BbqImmersiveMiniCollectionController extends ImmersiveVideoBaseController<BbqIndexImmersiveMiniCollectionBaseVideoHolder> {

    /**
     * Wall-clock start, in milliseconds, of the open play interval. A value of 0 means no interval
     * is open, and reportPlayTime then sends nothing.
     */
    public long playStartTime;

    public BbqImmersiveMiniCollectionController() {
        super();
    }

    @Override
    public void onLoadStateChanged(int status, int failedStatus, boolean isShowProgress) {
        super.onLoadStateChanged(status, failedStatus, isShowProgress);
        // Every load-state change, whatever its status, moves the interval start to now and drops
        // any unreported time before it.
        markStartTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause sends two measures: the stop log gets the progress-scaled duration, and
        // reportPlayTime gets wall-clock seconds since playStartTime.
        reportPause();
        reportPlayTime(false);
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        super.setPlaying(isPlaying);
        // Runs only when playback stops. Because reportPlayTime clears the start time, a later
        // pause does not report this interval again.
        if (!isPlaying) {
            reportPlayTime(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        markStartTime();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Order matters here. The finished interval is logged and cleared before the play-end
        // check, then markStartTime opens a new one so any playback after completion is timed from
        // this point.
        reportPlayTime(false);
        reportPlayEnd();
        markStartTime();
    }

    @Override
    public boolean onError(int id, int code) {
        // The failure is logged before the superclass sees the error, so nothing the superclass
        // changes can alter this log.
        reportPlayFail(code);
        return super.onError(id, code);
    }


    /**
     * Sends nothing without an entity. Otherwise it sends a "playfail" event carrying the
     * progress-scaled duration, with the player's error code as the last argument.
     */
    private void reportPlayFail(int code) {
        if (getVideoEntity() == null) {
            return;
        }
        KPILog.sendVideoPlayLog("playfail", getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().contentTag, getVideoEntity().video_src
                , getVideoEntity().vid, getVideoEntity().author, getVideoEntity().tplName, ""
                , getVideoEntity().videoStatisticsEntity.source, getVideoEntity().videoStatisticsEntity.ishand, getVideoEntity().videoStatisticsEntity.preTab
                , getVideoEntity().videoStatisticsEntity.preTag, getVideoEntity().duration, getDurationStrForLog(), ""
                , getVideoEntity().mFte.searchFrom, getVideoEntity().mFte.distingType, getVideoEntity().title, getVideoEntity().videoStatisticsEntity.albumType
                , "", getVideoEntity().liveFrom, String.valueOf(code));
    }

    private void reportPause() {
        VideoStatistics.sendPlayStopLog(getVideoEntity(), getDurationStrForLog());
    }

    private void reportPlayEnd() {
        if (getVideoEntity() == null) {
            return;
        }
        // Playback counts as finished only above 90% of the total. For a total of 100, 100 * 0.9f
        // casts to 90, so 91 sends "playend" and 90 does not. With no known total both sides are 0
        // and nothing is sent.
        if (getDurationForLog() > (int) (getAllDuration() * 0.9f)) { //播放时长大于总时长的90%
            KPILog.sendVideoPlayLog("playend", getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().contentTag, getVideoEntity().url
                    , getVideoEntity().vid, getVideoEntity().author, getVideoEntity().tplName, ""
                    , getVideoEntity().videoStatisticsEntity.source, getVideoEntity().videoStatisticsEntity.ishand, getVideoEntity().videoStatisticsEntity.preTab
                    , getVideoEntity().videoStatisticsEntity.preTag, getVideoEntity().duration, getDurationStrForLog(), ""
                    , getVideoEntity().videoStatisticsEntity.from, getVideoEntity().videoStatisticsEntity.distingType, getVideoEntity().title
                    , getVideoEntity().videoStatisticsEntity.albumType, "", getVideoEntity().liveFrom);
        }
    }

    public String getDurationStrForLog() {
        return String.valueOf(getDurationForLog());   //计算后的实际播放时长
    }

    /**
     * Latest progress from onProgress. getDurationForLog reads it as a fraction of
     * PlayerUtils.getMaxProgress, not as a time.
     */
    public long playProgress;

    @Override
    public void onProgress(long cacheSize, long duration, long currentProgress) {
        super.onProgress(cacheSize, duration, currentProgress);
        playProgress = currentProgress;
    }

    /**
     * 获取实际播放时长,根据播放进度计算..
     */
    public int getDurationForLog() {
        int realDuration = getAllDuration();
        // The float cast keeps the fraction from truncating to 0. With a max progress of 1000,
        // progress 250 and a total of 120, 0.25 * 120 gives 30.
        return (int) ((float) playProgress / PlayerUtils.getMaxProgress(getContext()) * realDuration);
    }

    /**
     * 获取视频的时长
     */
    private int getAllDuration() {
        int allDuration = 0;//总时长
        // A null or non-numeric duration string throws NumberFormatException and falls back to the
        // view's duration, narrowed to int. A missing entity skips both and returns 0.
        try {
            if (getVideoEntity() != null) {
                allDuration = Integer.parseInt(getVideoEntity().duration);
            }
        } catch (NumberFormatException e) {
            if (getVideoView() != null) {
                allDuration = (int) getVideoView().getDuration();
            }
        }
        return allDuration;
    }

    /**
     * Sends one play-time log for the interval since markStartTime. Nothing goes out with no
     * entity, no open interval, or 500 ms or less elapsed, yet the stamp is cleared in every case.
     */
    public void reportPlayTime(boolean isPause) {
        if (getVideoEntity() != null && playStartTime != 0) {
            // The shortest interval sent is 501 ms, which gives (501 + 500) / 1000 = 1 second. An
            // interval of 1,499 ms also gives 1, and 1,500 ms gives 2.
            if (playStartTime + 500 < System.currentTimeMillis()) {
                //将ms转换为s后进行四舍五入得到的整数
                long length = (System.currentTimeMillis() - playStartTime + 500) / 1000;
                String source = getVideoEntity().videoStatisticsEntity.source;
                String preTab = getVideoEntity().videoStatisticsEntity.preTab;

                //连播播放页面，自动播放时，设置source="seamless_play"
                if (getVideoEntity().videoStatisticsEntity.isContinuas) {
                    source = "seamless_play";
                }
                // A last match in VideoPlaybackState overrides any source chosen so far,
                // "seamless_play" included. The page tag's source is used if set, otherwise
                // "auto", and "auto" also when there is no tag. preTab changes only when the tag
                // has a page entry.
                if (VideoPlaybackState.getInstance().isLastMatched()) {
                    if (VideoPlaybackState.getInstance().getPageTag() != null) {
                        PageTag tag = VideoPlaybackState.getInstance().getPageTag();
                        if (tag.getPageEntry() != null) {
                            preTab = tag.getPageEntry();
                        }
                        if (tag.getSource() != null) {
                            source = tag.getSource();
                        } else {
                            source = "auto";
                        }
                    } else {
                        source = "auto";
                    }
                }
                if (source == null) {
                    source = "";
                }
                if (preTab == null) {
                    preTab = "";
                }
                String extOnlyId = "";
                String extPos = "";
                String extFromVid = "";
                // Each ext value stays empty unless the entity's field is non-empty, so none of
                // these three is ever null.
                if (!TextUtils.isEmpty(getVideoEntity().mFte.onlyId)) {
                    extOnlyId = getVideoEntity().mFte.onlyId;
                }
                if (!TextUtils.isEmpty(getVideoEntity().mFte.pos)) {
                    extPos = getVideoEntity().mFte.pos;
                }
                if (!TextUtils.isEmpty(getVideoEntity().mFte.fromVid)) {
                    extFromVid = getVideoEntity().mFte.fromVid;
                }
                String vType = getVideoEntity().videoType;
                // Status -1 goes to the general play-time log, which adds full-screen time and
                // state, live source, the statistics entity and the extra log field. Any other
                // status goes to the column log with a fixed "pay_column" tag and the pay status.
                if (getVideoEntity().status == -1) {
                    KPILog.sendPlayTimeLog(getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().contentTag, getVideoEntity().url
                            , getVideoEntity().vid, getVideoEntity().appid, getVideoEntity().author, getVideoEntity().type
                            , getDefinitionName(ClarityUtils.getSelectedClarity()), source, getVideoEntity().videoStatisticsEntity.ishand
                            , preTab, getVideoEntity().videoStatisticsEntity.preTag, getVideoEntity().duration
                            , String.valueOf(length), String.valueOf(getVideoEntity().fullscreenPlayTime), getVideoEntity().videoStatisticsEntity.recType
                            , getVideoEntity().videoDisplayTypeText, getVideoEntity().proTplName, extOnlyId, extPos, extFromVid
                            , getVideoEntity().mFte.searchFrom, getVideoEntity().mFte.distingType, getVideoEntity().refreshTimeStampMs, vType
                            , ClarityUtils.getClaritySize(getVideoEntity(), ClarityUtils.getSelectedClarity()), getVideoEntity().videoStatisticsEntity.albumType, AutoPlayHelper.isAutoPlay()
                            , getVideoEntity().videoStatisticsEntity.isRecommend, getVideoEntity().liveFrom, getVideoEntity().videoStatisticsEntity, PlayerStateManager.getInstance().getFullScreenState()
                            , getVideoEntity().mFte.logExt);
                } else {
                    KPILog.sendColumnPlayTimeLog(getVideoEntity().videoStatisticsEntity.tab, "pay_column", getVideoEntity().url
                            , getVideoEntity().vid, getVideoEntity().appid, getVideoEntity().author, getVideoEntity().type
                            , getDefinitionName(ClarityUtils.getSelectedClarity()), source, getVideoEntity().videoStatisticsEntity.ishand
                            , preTab, getVideoEntity().videoStatisticsEntity.preTag, getVideoEntity().duration
                            , String.valueOf(length), getVideoEntity().videoStatisticsEntity.recType
                            , getVideoEntity().videoDisplayTypeText, getVideoEntity().proTplName, extOnlyId, extPos, extFromVid
                            , getVideoEntity().mFte.searchFrom, getVideoEntity().mFte.distingType, getVideoEntity().refreshTimeStampMs, vType
                            , ClarityUtils.getClaritySize(getVideoEntity(), ClarityUtils.getSelectedClarity()), getVideoEntity().videoStatisticsEntity.albumType
                            , "", getVideoEntity().payStatus, AutoPlayHelper.isAutoPlay(), getVideoEntity().videoStatisticsEntity.isRecommend);
                }
            }
        }
        // Cleared on every path, skipped sends included, so another report needs a fresh
        // markStartTime first.
        playStartTime = 0;
    }

    private void markStartTime() {
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Codes 0 to 3 get their own labels, and any other code keeps the "sd" default.
     */
    private String getDefinitionName(int definition) {
        String definitionName = "sd";
        switch (definition) {
            case 1:
                definitionName = "hd";
                break;
            case 2:
                definitionName = "sc";
                break;
            case 3:
                definitionName = "fd";
                break;
            case 0:
                definitionName = "sd";
                break;
        }

        return definitionName;
    }

}
