/*
 * Sends playback statistics through KPILog as player callbacks arrive: a loading log when
 * buffering before the first frame lasts 600 ms, a playfail log once retries are used up, a
 * playend log when most of the video was watched, and a play-time log on pause, stop and
 * completion. playStartTime is the shared state: first frame, start and completion open an
 * interval, and every sendPlayTimeLog closes it by resetting to 0, so a second report without a
 * new start sends nothing. The latest progress value from onProgress drives the watched-duration
 * fields.
 */
package com.baidu.haokan.newhaokan.bbq.controller.playback;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.newplayer.utils.PlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerLogUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.bbq.controller.base.ImmersiveVideoBaseController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.utils.WeakHandler;

public class PlayLogController extends ImmersiveVideoBaseController<ImmersiveBaseShortVideoHolder>
        implements WeakHandler.IHandler {
    /**
     * Wall-clock millis when the current play interval opened; 0 means no open interval.
     */
    public long playStartTime;
    /**
     * Last progress reported by the player, in the units of PlayerUtils.getProgressScale.
     */
    public long progress;
    /**
     * True from the first frame until the next onPrepared; gates the delayed loading log.
     */
    public boolean hasStarted = false;
    /**
     * WeakHandler delivers message 104 back to handleWeakMessage, which sends the loading log.
     */
    public Handler mHandler = new WeakHandler(this);

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Reset so buffering of the newly prepared source can again schedule a loading log.
        hasStarted = false;
    }

    @Override
    public void onFirstFrame(int videoWidth, int videoHeight, boolean isAutoPlay) {
        super.onFirstFrame(videoWidth, videoHeight, isAutoPlay);
        markPlayStart();
        hasStarted = true;
        // playback has begun, the pending loading log is no longer needed
        if (mHandler.hasMessages(104)) {
            mHandler.removeMessages(104);
        }
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // buffering before playback started: report loading if it lasts 600 ms
        if (what == 701 && !hasStarted) {
            // If the first frame arrives within 600 ms, onFirstFrame removes the pending message
            // and no loading log is sent.
            mHandler.sendEmptyMessageDelayed(104, 600L);
        }
        // The super result is returned unchanged, so this hook only observes.
        return super.onInfo(what, extra);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause log is sent first, then play time; sendPlayTimeLog resets playStartTime, and
        // onStart opens the next interval.
        sendPauseLog();
        sendPlayTimeLog(false);
    }

    /**
     * A stop releases the player: the play time so far is reported (see onRelease).
     */
    @Override
    public void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
        super.onPlayStatusChanged(oldStatus, newStatus);
        if (newStatus == PlayStatus.STOP) {
            onRelease(true);
        }
    }

    /**
     * The flag is ignored; the play time is always reported with the paused flag inverted.
     */
    public void onRelease(boolean flag) {
        sendPlayTimeLog(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        markPlayStart();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Completion reports the play time, then checks for playend, then reopens the interval so
        // a replay is timed from here.
        sendPlayTimeLog(false);
        sendPlayEndLog();
        markPlayStart();
    }

    @Override
    public boolean onError(int what, int extra) {
        // Logged before super handles the error, so the retry count seen is the one before any
        // retry.
        sendPlayFailLog(what, extra);
        return super.onError(what, extra);
    }

    @Override
    public void handleWeakMessage(Message message) {
        if (message.what == 104) {
            sendLoadingLog();
        }
    }

    private void sendPlayFailLog(int what, int extra) {
        // Codes 38 and -38 never produce a playfail log.
        if (what != 38 && what != -38) {
            if (getVideoEntity() == null) {
                return;
            }
            // While retries remain, the failure is not logged; only the final failure is.
            if (canRetry()) {
                return;
            }
            KPILog.sendVideoPlayLog("playfail", getVideoEntity().videoStatisticsEntity.tab,
                    getVideoEntity().contentTag, getVideoEntity().video_src, getVideoEntity().vid,
                    getVideoEntity().author, getVideoEntity().tplName, "",
                    getVideoEntity().videoStatisticsEntity.source, getVideoEntity().videoStatisticsEntity.ishand,
                    getVideoEntity().videoStatisticsEntity.preTab, getVideoEntity().videoStatisticsEntity.preTag,
                    getVideoEntity().duration, getDurationStrForLog(), "", getVideoEntity().mFte.searchFrom,
                    getVideoEntity().mFte.distingType, getVideoEntity().title,
                    getVideoEntity().videoStatisticsEntity.albumType, "", getVideoEntity().liveFrom,
                    String.valueOf(extra));
        }
    }

    /**
     * True while mRetryTimes is below 5: at 4 the failure is suppressed, at 5 it is logged. A null
     * entity gives false.
     */
    public boolean canRetry() {
        VideoEntity videoEntity = getVideoEntity();
        if (videoEntity == null) {
            return false;
        }
        return getVideoEntity().mRetryTimes < 5;
    }

    private void sendPauseLog() {
        PlayerLogUtils.sendPauseLog(getVideoEntity(), getDurationStrForLog());
    }

    private void sendPlayEndLog() {
        if (getVideoEntity() == null) {
            return;
        }
        // only counts as finished when at least 90% was watched
        if (getDurationForLog() > (int) (getAllDuration() * 0.9F)) {
            KPILog.sendVideoPlayLog("playend", getVideoEntity().videoStatisticsEntity.tab,
                    getVideoEntity().contentTag, getVideoEntity().url, getVideoEntity().vid,
                    getVideoEntity().author, getVideoEntity().tplName, "",
                    getVideoEntity().videoStatisticsEntity.source, getVideoEntity().videoStatisticsEntity.ishand,
                    getVideoEntity().videoStatisticsEntity.preTab, getVideoEntity().videoStatisticsEntity.preTag,
                    getVideoEntity().duration, getDurationStrForLog(), "",
                    getVideoEntity().videoStatisticsEntity.from, getVideoEntity().videoStatisticsEntity.distingType,
                    getVideoEntity().title, getVideoEntity().videoStatisticsEntity.albumType, "",
                    getVideoEntity().liveFrom);
        }
    }

    public String getDurationStrForLog() {
        return String.valueOf(getDurationForLog());
    }

    @Override
    public void onProgress(long current, long total, long progress) {
        super.onProgress(current, total, progress);
        this.progress = progress;
    }

    /**
     * Scales progress into the video's duration. For example, with a scale of 1000, progress 500
     * and a duration of 60, the result is 0.5 * 60 = 30.
     */
    public int getDurationForLog() {
        int allDuration = getAllDuration();
        return (int) ((float) progress / PlayerUtils.getProgressScale(getContext()) * allDuration);
    }

    /**
     * Parses the entity's duration string. A non-numeric or null string throws
     * NumberFormatException and falls back to the view's duration; with no entity the result is 0.
     */
    private int getAllDuration() {
        int duration = 0;
        try {
            if (getVideoEntity() != null) {
                duration = Integer.parseInt(getVideoEntity().duration);
            }
        } catch (NumberFormatException e) {
            if (getVideoView() != null) {
                duration = (int) getVideoView().getDuration();
            }
        }
        return duration;
    }

    /**
     * Reports only an open interval older than 500 ms, rounded to the nearest second: 1499 ms
     * gives (1499 + 500) / 1000 = 1, and 1500 ms gives 2. playStartTime is reset at the end even
     * when nothing was sent.
     */
    public void sendPlayTimeLog(boolean flipPausedState) {
        if (getVideoEntity() != null) {
            long startTime = this.playStartTime;
            if (startTime != 0L && startTime + 500L < System.currentTimeMillis()) {
                long playSeconds = (System.currentTimeMillis() - this.playStartTime + 500L) / 1000L;
                String source = getVideoEntity().videoStatisticsEntity.source;
                String preTab = getVideoEntity().videoStatisticsEntity.preTab;
                // Continuous playback is tagged "seamless_play" unless the last-matched rule below
                // overrides it.
                if (getVideoEntity().videoStatisticsEntity.isContinuas) {
                    source = "seamless_play";
                }
                // When the last playback matched, the page tag overrides the seamless source. A missing tag or tag
                // source yields "auto".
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
                String fromVid = "";
                // Nulls become empty strings so the log carries no null fields.
                if (source == null) {
                    source = "";
                }
                if (preTab == null) {
                    preTab = "";
                }
                String onlyId;
                if (!TextUtils.isEmpty(getVideoEntity().mFte.onlyId)) {
                    onlyId = getVideoEntity().mFte.onlyId;
                } else {
                    onlyId = "";
                }
                String pos;
                if (!TextUtils.isEmpty(getVideoEntity().mFte.pos)) {
                    pos = getVideoEntity().mFte.pos;
                } else {
                    pos = "";
                }
                if (!TextUtils.isEmpty(getVideoEntity().mFte.fromVid)) {
                    fromVid = getVideoEntity().mFte.fromVid;
                }
                String videoType = getVideoEntity().videoType;
                // Entities with status -1 use the regular play-time log; any other status uses the
                // column log, tagged "pay_column" and carrying payStatus.
                if (getVideoEntity().status == -1) {
                    // flipPausedState inverts the paused flag: paused true gives 0 when flipped
                    // and 1 when not, and paused false gives the reverse.
                    int pausedFlag = flipPausedState ? (paused ? 0 : 1) : (paused ? 1 : 0);
                    KPILog.sendPlayTimeLog(getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().contentTag,
                            getVideoEntity().url, getVideoEntity().vid, getVideoEntity().appid,
                            getVideoEntity().author, getVideoEntity().type,
                            getClarityName(ClarityUtils.getSelectedClarity()), source,
                            getVideoEntity().videoStatisticsEntity.ishand, preTab,
                            getVideoEntity().videoStatisticsEntity.preTag, getVideoEntity().duration,
                            String.valueOf(playSeconds), "", getVideoEntity().videoStatisticsEntity.recType,
                            getVideoEntity().videoDisplayTypeText, getVideoEntity().proTplName, onlyId, pos, fromVid,
                            getVideoEntity().mFte.searchFrom, getVideoEntity().mFte.distingType,
                            getVideoEntity().refreshTimeStampMs, videoType,
                            ClarityUtils.getClaritySize(getVideoEntity(), ClarityUtils.getSelectedClarity()),
                            getVideoEntity().videoStatisticsEntity.albumType,
                            AutoPlayHelper.isAutoPlay(),
                            getVideoEntity().videoStatisticsEntity.isRecommend, getVideoEntity().liveFrom,
                            getVideoEntity().videoStatisticsEntity, pausedFlag, getVideoEntity().mFte.logExt);
                } else {
                    KPILog.sendColumnPlayTimeLog(getVideoEntity().videoStatisticsEntity.tab, "pay_column",
                            getVideoEntity().url, getVideoEntity().vid, getVideoEntity().appid,
                            getVideoEntity().author, getVideoEntity().type,
                            getClarityName(ClarityUtils.getSelectedClarity()), source,
                            getVideoEntity().videoStatisticsEntity.ishand, preTab,
                            getVideoEntity().videoStatisticsEntity.preTag, getVideoEntity().duration,
                            String.valueOf(playSeconds), getVideoEntity().videoStatisticsEntity.recType,
                            getVideoEntity().videoDisplayTypeText, getVideoEntity().proTplName, onlyId, pos, fromVid,
                            getVideoEntity().mFte.searchFrom, getVideoEntity().mFte.distingType,
                            getVideoEntity().refreshTimeStampMs, videoType,
                            ClarityUtils.getClaritySize(getVideoEntity(), ClarityUtils.getSelectedClarity()),
                            getVideoEntity().videoStatisticsEntity.albumType, "", getVideoEntity().payStatus,
                            AutoPlayHelper.isAutoPlay(),
                            getVideoEntity().videoStatisticsEntity.isRecommend);
                }
            }
        }
        // Closing the interval here is what stops a duplicate report from a following pause, stop
        // or completion.
        this.playStartTime = 0L;
    }

    private void markPlayStart() {
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Reports a play time of "0". videoType is passed only when it equals "tv", otherwise it is
     * empty, and null source and preTab become empty strings.
     */
    public void sendLoadingLog() {
        if (getVideoEntity() != null) {
            String rawSource = getVideoEntity().videoStatisticsEntity.source;
            String rawPreTab = getVideoEntity().videoStatisticsEntity.preTab;
            String source = rawSource == null ? "" : rawSource;
            String preTab = rawPreTab == null ? "" : rawPreTab;
            String onlyId = !TextUtils.isEmpty(getVideoEntity().mFte.onlyId) ? getVideoEntity().mFte.onlyId : "";
            String pos = !TextUtils.isEmpty(getVideoEntity().mFte.pos) ? getVideoEntity().mFte.pos : "";
            String fromVid = !TextUtils.isEmpty(getVideoEntity().mFte.fromVid) ? getVideoEntity().mFte.fromVid : "";
            String videoType = "tv".equals(getVideoEntity().videoType) ? getVideoEntity().videoType : "";
            KPILog.sendPlayLoadingLog(getVideoEntity().videoStatisticsEntity.tab, getVideoEntity().contentTag,
                    getVideoEntity().url, getVideoEntity().vid, getVideoEntity().appid, getVideoEntity().author,
                    getVideoEntity().type, getClarityName(ClarityUtils.getSelectedClarity()), source,
                    getVideoEntity().videoStatisticsEntity.ishand, preTab,
                    getVideoEntity().videoStatisticsEntity.preTag, getVideoEntity().duration, String.valueOf(0),
                    getVideoEntity().videoStatisticsEntity.recType, getVideoEntity().videoDisplayTypeText,
                    getVideoEntity().proTplName, onlyId, pos, fromVid, getVideoEntity().mFte.searchFrom,
                    getVideoEntity().mFte.distingType, getVideoEntity().refreshTimeStampMs, videoType,
                    getVideoEntity().liveFrom);
        }
    }

    /**
     * 1 maps to "hd", 2 to "sc", 3 to "fd", and 0 or any other value to "sd".
     */
    private String getClarityName(int clarity) {
        String name = "sd";
        if (clarity == 1) {
            name = "hd";
        } else if (clarity != 0) {
            if (clarity == 2) {
                name = "sc";
            } else if (clarity == 3) {
                name = "fd";
            }
        }
        return name;
    }
}
