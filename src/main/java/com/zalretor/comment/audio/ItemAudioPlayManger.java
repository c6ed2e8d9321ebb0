/*
 * Singleton that tracks which audio comment in the attached adapter is current and keeps each
 * bean's AudioType in step with the shared AudioPlayer. attachAdapter must come first: without an
 * adapter every status method returns early, although the pause and stop helpers still call the
 * player before that check. autoBroadcastPosition holds the current item's index, or -1 for none.
 * Resume sets it, a click on a different item stops the item it points to, and release resets it
 * and clears the adapter's play handler. Pausing also builds a log record from the bean, the
 * header offset and the cached total count.
 */
package com.zalretor.comment.audio;

import com.lorvidor.elvetor.player.AudioPlayer;
import com.lorvidor.elvetor.player.PlayerListener;
import android.util.Log;

import com.lorvidor.elvetor.log.AudioLogParams;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.adapter.AudioCommentAdapter;
import com.zalretor.comment.bean.AudioData;
import com.zalretor.comment.bean.GetAudioListRsp;
import com.zalretor.comment.bean.log.AudioGuideLog;
import com.zalretor.comment.eventbus.AudioVolumeEvent;
import com.zalretor.comment.presenter.MainFeedAudioPresenter;
import com.zalretor.comment.util.AudioDataCacheUtil;
import com.zalretor.comment.util.LogSender;
import com.zalretor.comment.view.SourceProviderImpl;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ItemAudioPlayManger {
    /**
     * 音频点击为true 标识是暂停看音频的全部点击
     */
    private boolean isClickPauseItem = false;
    /**
     * getInstance replaces this executor if it is null or shut down.
     */
    private static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();



    private static class SingletonHolder {

        private static ItemAudioPlayManger instance = new ItemAudioPlayManger();

    }

    private AudioLogParams logBean;

    private ItemAudioPlayManger() {
        logBean = new AudioLogParams();
        logBean.setId("feed");
    }

    public static ItemAudioPlayManger getInstance() {
        if (EXECUTOR == null || EXECUTOR.isShutdown()) {
            EXECUTOR = Executors.newSingleThreadExecutor();
        }
        return SingletonHolder.instance;
    }

    /**
     * Taken from the adapter in attachAdapter and used only to look up the cached total count for
     * the pause log.
     */
    private VideoData videoData;
    /**
     * 当前播放音频的position
     */
    private int autoBroadcastPosition = -1;


    private boolean isAudioPlay;//当前是否有audio在播放 true：播放状态、false：非播放状态


    private AudioCommentAdapter audioCommentAdapter;

    /**
     * Swapping adapters does not reset autoBroadcastPosition, so the old index then refers to the
     * new adapter's list.
     */
    public void attachAdapter(AudioCommentAdapter audioCommentAdapter) {
        this.audioCommentAdapter = audioCommentAdapter;
        if (audioCommentAdapter != null) {
            videoData = audioCommentAdapter.getVideoData();
        }
    }

    /**
     * 播放音频
     */
    public void optionAudioBroadcast(SourceProviderImpl source, PlayerListener listener) {
        AudioPlayer.getInstance().play(source.getSourceLocalPath(), listener);
    }

    /**
     * 通过adapter 过去 设置Audioitem 状态
     */
    public void pauseStatusByPosition(int position, GetAudioListRsp.AudioBean.AudioType audioType) {
        Log.e("tab", "pauseStatusByPosition ---");
        // The player pauses before the adapter check, so playback pauses even with no adapter. The
        // position must not be negative, because only the upper bound is checked.
        AudioPlayer.getInstance().pause();
        if (audioCommentAdapter == null) return;
        List<GetAudioListRsp.AudioBean> audioTypeData = audioCommentAdapter.getDataSet();
        if (audioTypeData != null && audioTypeData.size() > position) {
            audioTypeData.get(position).setAudioType(audioType);
            audioCommentAdapter.notifyItemChanged(position);
        }

    }

    /**
     * 通过adapter 过去 设置Audioitem 状态
     */
    public void stopStatusByPosition(int position, GetAudioListRsp.AudioBean.AudioType audioType) {
        Log.e("tab", "stopStatusByPosition --- 3");
        // Same flow as pauseStatusByPosition, but the player is stopped instead of paused.
        AudioPlayer.getInstance().stop();
        if (audioCommentAdapter == null) return;
        List<GetAudioListRsp.AudioBean> audioTypeData = audioCommentAdapter.getDataSet();
        if (audioTypeData != null && audioTypeData.size() > position) {
            audioTypeData.get(position).setAudioType(audioType);
            audioCommentAdapter.notifyItemChanged(position);
        }

    }

    /**
     * 暂停当前
     */
    public void pauseCurrentAudio(int position) {
        if (audioCommentAdapter == null) return;
        List<GetAudioListRsp.AudioBean> audioBeans = audioCommentAdapter.getDataSet();
        // Guards against -1, an empty list and an index past the end. A null list from getDataSet
        // would fail at size().
        if (position != -1 && audioBeans.size() != 0 && position < audioBeans.size()) {
            // Remembering the paused index lets clickAudioRoot stop this item later, if a
            // different one is tapped.
            autoBroadcastPosition = position;
            pauseStatusByPosition(position, GetAudioListRsp.AudioBean.AudioType.pause);
            //暂停
            LogSender.getInstance().send(new AudioGuideLog("audio_pause"));
            AudioLogParams pauseLog = new AudioLogParams();
            pauseLog.setId("feed");
            pauseLog.setFrom("other");
            pauseLog.setExtra(audioBeans.get(position).getExtra());
            pauseLog.setAb(audioBeans.get(position).getAb());
            // This second setId replaces the "feed" set above with the bean's uid.
            pauseLog.setId(audioBeans.get(position).getUid());
            pauseLog.setCommentId("" + audioBeans.get(position).getComment_id());
            pauseLog.setDuration((double) audioBeans.get(position).getDuration());
            pauseLog.setIsAlive(audioBeans.get(position).getIs_alived());
            // Example: with headerCount 2, position 5 gives pos 3 and index 4. Any position at or
            // before the headers gives index 1.
            int pos = position - MainFeedAudioPresenter.headerCount;
            pauseLog.setIndex(pos > 0 ? pos + 1 : 1);
            if (videoData != null) {
                AudioData audioData = AudioDataCacheUtil.getInstance().getAudioData(videoData.getVid());
                if (audioData != null) {
                    pauseLog.setTotalNum(audioData.getTotalNum());
                }
            }

        }
    }


    /**
     * 继续播放
     *
     * @param isManual 人为点击
     */
    public void resumeCurrentAudio(int position, boolean isManual, boolean isPause) {
        Log.e("tab", "resumeCurrentAudio ---");
        if (audioCommentAdapter == null) return;
        List<GetAudioListRsp.AudioBean> audioBeans = audioCommentAdapter.getDataSet();
        if (position != -1 && audioBeans.size() != 0 && position < audioBeans.size()) {
            // The flag records whether the tapped item was paused, and it is passed to clickItem
            // so the adapter can tell a resume from a fresh play.
            if (audioBeans.get(position) != null && audioBeans.get(position).getAudioType() == GetAudioListRsp.AudioBean.AudioType.pause) {
                isClickPauseItem = true;
            } else {
                isClickPauseItem = false;
            }
            audioBeans.get(position).setReplyStatus(false);
            audioCommentAdapter.clickItem(position, isManual, isClickPauseItem);
            //避免重复发送
            if (ItemAudioPlayManger.getInstance().getAutoBroadcastPosition() == -1 && isManual) {
                EventBus.getDefault().post(new AudioVolumeEvent());
            }
            ItemAudioPlayManger.getInstance().setAutoBroadcastPosition(position);
            // isPause chooses the resume state, and otherwise the item is marked as broadcasting.
            if (isPause) {
                audioBeans.get(position).setAudioType(GetAudioListRsp.AudioBean.AudioType.resume);
            } else {
                audioBeans.get(position).setAudioType(GetAudioListRsp.AudioBean.AudioType.broadcasting);

            }
            audioCommentAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 点击音频切换，停止上一个
     */
    public void clickAudioRoot(int clickPosition) {
        if (audioCommentAdapter == null) return;
        audioCommentAdapter.getDataSet();
        int currentPositon = ItemAudioPlayManger.getInstance().getAutoBroadcastPosition();
        // Only a different, currently tracked item is stopped and marked broadcasted. Tapping the
        // same item, or tapping with nothing tracked, leaves the player alone.
        if (currentPositon != -1 && currentPositon != clickPosition) {
            stopStatusByPosition(currentPositon, GetAudioListRsp.AudioBean.AudioType.broadcasted);
        }
    }

    public boolean isAudioPlay() {
        return isAudioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        isAudioPlay = audioPlay;
    }

    public int getAutoBroadcastPosition() {
        return autoBroadcastPosition;
    }

    public void setAutoBroadcastPosition(int autoBroadcastPosition) {
        this.autoBroadcastPosition = autoBroadcastPosition;
    }

    public boolean isClickPauseItem() {
        return isClickPauseItem;
    }

    public void setClickPauseItem(boolean clickPauseItem) {
        isClickPauseItem = clickPauseItem;
    }

    public void removeMessage() {
        if (audioCommentAdapter == null) {
            return;
        }
        if (audioCommentAdapter.handlerPlay != null) {
            // Drops only the pending messages whose what is 1 or 3, leaving any others on
            // handlerPlay.
            audioCommentAdapter.handlerPlay.removeMessages(1);
            audioCommentAdapter.handlerPlay.removeMessages(3);
        }
    }


    /**
     * 清空播放状态信息
     */
    public void release() {
        // State is reset before the adapter check, so it clears even with no adapter. This does
        // not stop the player or reset isClickPauseItem.
        setAudioPlay(false);
        setAutoBroadcastPosition(-1);

        if (audioCommentAdapter == null) return;
        if (audioCommentAdapter.handlerPlay != null) {
            // A null token removes every pending callback and message on handlerPlay.
            audioCommentAdapter.handlerPlay.removeCallbacksAndMessages(null);
        }
    }
}
