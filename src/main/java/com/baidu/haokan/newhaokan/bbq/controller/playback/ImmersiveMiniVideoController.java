/*
 * Turns player callbacks for a mini-video holder into playback statistics logs, after the base
 * controller has handled each callback. playStartTime opens an interval on load-state change,
 * start and completion. Pause, stop and completion close it through reportPlayTime, which logs the
 * elapsed time once and then sets the stamp back to 0. Each onProgress call stores the current
 * progress. getDurationForLog converts that into a watched duration used by the stop, play-end and
 * play-fail logs. Only onError reports before calling its superclass; every other override calls
 * the superclass first.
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
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.ImmersiveMiniVideoHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;

public class ImmersiveMiniVideoController extends ImmersiveVideoBaseController<ImmersiveMiniVideoHolder> {

    /**
     * Millisecond wall-clock stamp marking where the current interval began. Zero means no
     * interval is open, and reportPlayTime then sends nothing.
     */
    public long playStartTime;

    public ImmersiveMiniVideoController() {
        super();
    }

    @Override
    public void onLoadStateChanged(int status, int failedStatus, boolean isShowProgress) {
        super.onLoadStateChanged(status, failedStatus, isShowProgress);
        // Any load-state change, whatever its status, restarts the interval at now, so time before
        // this call that was never reported is dropped.
        markStartTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Two figures leave on pause. The stop log takes the duration scaled from progress, and
        // reportPlayTime takes wall-clock seconds since playStartTime.
        reportPause();
        reportPlayTime(false);
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        super.setPlaying(isPlaying);
        // Reports only when playback stops, then clears the start time so a later pause cannot
        // report this interval again.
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
        // This order is needed. The finished interval is reported and cleared before the play-end
        // check, then markStartTime opens a new interval so playback after completion is counted
        // from here.
        reportPlayTime(false);
        reportPlayEnd();
        markStartTime();
    }

    @Override
    public boolean onError(int id, int code) {
        // Reporting comes before the superclass handles the error, so anything it changes cannot
        // affect this log.
        reportPlayFail(code);
        return super.onError(id, code);
    }


    /**
     * Returns without an entity. Otherwise it sends a "playfail" event with the progress-scaled
     * duration and, last, the player's error code.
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
        // Only watched time above 90% of the total counts. For a total of 100, 100 * 0.9f casts to
        // 90, so 91 sends "playend" but 90 does not. When no total is known both sides are 0 and
        // no log goes out.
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
     * Most recent progress from onProgress. getDurationForLog treats it as a share of
     * PlayerUtils.getMaxProgress, not as time.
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
        // Casting to float keeps the share from truncating to 0. With a max progress of 1000,
        // progress 500 and a total of 60, 0.5 * 60 gives 30.
        return (int) ((float) playProgress / PlayerUtils.getMaxProgress(getContext()) * realDuration);
    }

    /**
     * 获取视频的时长
     */
    private int getAllDuration() {
        int allDuration = 0;//总时长
        // A null or unparsable duration string raises NumberFormatException and falls back to the
        // view's duration cast to int. With no entity neither source is read and the result is 0.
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
     * Reports the interval since markStartTime as one play-time log and then closes it. No log is
     * sent with no entity, no open interval, or 500 ms or less elapsed, but the stamp is reset
     * regardless.
     */
    public void reportPlayTime(boolean isPause) {
        if (getVideoEntity() != null && playStartTime != 0) {
            // The shortest interval sent is 501 ms, and (501 + 500) / 1000 = 1 second. An interval
            // of 2,499 ms gives 2, and 2,500 ms gives 3.
            if (playStartTime + 500 < System.currentTimeMillis()) {
                //将ms转换为s后进行四舍五入得到的整数
                long length = (System.currentTimeMillis() - playStartTime + 500) / 1000;
                String source = getVideoEntity().videoStatisticsEntity.source;
                String preTab = getVideoEntity().videoStatisticsEntity.preTab;

                //连播播放页面，自动播放时，设置source="seamless_play"
                if (getVideoEntity().videoStatisticsEntity.isContinuas) {
                    source = "seamless_play";
                }
                // When VideoPlaybackState reports a last match, it replaces whatever source was
                // chosen, including "seamless_play". The page tag's source is used when present,
                // otherwise "auto", and "auto" also when no tag exists. preTab changes only if the
                // tag has a page entry.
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
                // The ext values default to empty and take the entity's field only when it is
                // non-empty, so none of the three is null.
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
                // Status -1 sends the general play-time log, which also carries full-screen time
                // and state, live source, the statistics entity and the extra log field. Any other
                // status sends the column log with a fixed "pay_column" tag and the pay status.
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
        // Reset on every path, including skipped sends, so the next report needs a new
        // markStartTime.
        playStartTime = 0;
    }

    private void markStartTime() {
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Codes 0 to 3 each have a label, and every other code keeps the "sd" default.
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
