/*
 * Plays a topic's voice clip through the shared AudioPlayer singleton, shows a status icon, and
 * spins the user's head image with a rotation animator shared by all holders. It also logs play
 * and finish events with the topic id. pauseVoice starts playback and rotation, playVoice stops
 * playback and pauses rotation, and stopVoice stops playback, resets rotation and hides the icon.
 * Progress callbacks keep remainingDuration current, and playVoice and stopVoice report it. The
 * head adapter, when set, decides what plays after completion and which item to pause.
 */
package com.zalretor.square.ui.adapter.holder;

import com.lorvidor.elvetor.player.AudioPlayer;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.audio.AudioProgressListener;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.zalretor.square.R;
import com.zalretor.square.network.entity.AudioData;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.ui.adapter.TopicVoiceHeadAdapter;

import java.util.HashMap;
import java.util.Map;

public class TopicVoiceHolder
                            extends BaseViewHolder {

    public ImageView headImage;
    public View statusView;
    /**
     * Clip duration minus the latest progress from onDuration; starts at 0.
     */
    private long remainingDuration;
    /**
     * Duration of the clip last passed to playAudio, used to compute remainingDuration.
     */
    private long audioDuration;
    private TopicVoiceHeadAdapter adapter;
    private TopicVoiceBean voiceBean;
    private long topicId;

    @Override
    public void setData(Object t) {
        bindVoice((TopicVoiceBean) t);
    }

    public TopicVoiceHolder(View root, long topicId) {
        super(root);
        this.topicId = topicId;
        headImage = root.findViewById(R.id.iv_user_head);
        statusView = root.findViewById(R.id.v_voice_status);
    }

    public void setHeadAdapter(TopicVoiceHeadAdapter headAdapter) {
        adapter = headAdapter;
    }

    /**
     * The bean is kept so the play and stop methods can reach its audio; they skip playback and
     * reporting when the bean or its audio is null.
     */
    public void bindVoice(TopicVoiceBean bean) {
        super.setData(bean);
        this.voiceBean = bean;
    }

    public void playVoice() {
        statusView.setVisibility(View.VISIBLE);
        // Shows the play drawable, stops the player, pauses rotation, then reports the clip as
        // finished with the remaining time.
        statusView.setBackgroundResource(R.drawable.square_voice_play);
        AudioPlayer.getInstance().stop();
        RotationAnimator.pause();
        if (voiceBean != null && voiceBean.getAudio() != null) {
            reportAudioOver(topicId, voiceBean.getAudio(), remainingDuration);
        }
    }

    public void pauseVoice() {
        statusView.setVisibility(View.VISIBLE);
        statusView.setBackgroundResource(R.drawable.square_voice_pause);

        // Rotation starts or resumes before playback begins.
        RotationAnimator.start2(headImage);

        if (voiceBean != null && voiceBean.getAudio() != null) {
            playAudio(voiceBean.getDataPosition(), voiceBean.getAudio(), topicId);
        }
    }

    public void stopVoice() {
        statusView.setVisibility(View.GONE);
        RotationAnimator.reset();
        AudioPlayer.getInstance().stop();
        // Reset runs first so the animator no longer drives the view; the rotation can then be set
        // back to 0.
        headImage.setRotation(0f);
        if (voiceBean != null && voiceBean.getAudio() != null) {
            reportAudioOver(topicId, voiceBean.getAudio(), remainingDuration);
        }
    }

    private void playAudio(final int position, final AudioData voice, final long topicId) {
        this.audioDuration = voice.getDuration();

        AudioPlayer.getInstance().play(voice.getFile_url(), voice.getDuration(), new AudioProgressListener() {

            @Override
            public void onComplete() {
                // The adapter is asked to handle the next position; if it returns false, the
                // current position is paused. The report then passes the full duration as the
                // remaining value.
                if (adapter != null && !adapter.onVoiceClick(position + 1)) {
                    adapter.pauseAt(position);
                }
                reportAudioOver(topicId, voice, voice.getDuration());
            }

            @Override
            public boolean onError() {
                // Only a lost network pauses the item and shows a toast; other errors just return
                // false.
                if (adapter != null) {
                    if (ConnectivityUtil.isNetworkUnavailable()) {
                        adapter.pauseAt(position);
                        ToastUtil.showMessage("网络异常，请稍后重试");
                    }
                }
                return false;
            }

            @Override
            public void onDuration(int duration) {
                super.onDuration(duration);
                // Negative progress is ignored; e.g. audioDuration 60000 and progress 15000 give
                // remainingDuration 45000.
                if (duration >= 0) {
                    remainingDuration = audioDuration - duration;
                    // When the adapter's resetHeader returns true, its playing position is paused.
                    if (adapter != null && adapter.resetHeader()) {
                        adapter.pauseAt(adapter.getPlayingPosition());
                    }
                }
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("topic_id", topicId);
        // One play event is logged per playAudio call, tagged with the topic id.
        EventLogger.getInstance().logEvent("square_topic_audio_play", "topic_page", params);
    }

    private void reportAudioOver(long topicId, AudioData voice, long remain) {
        Map<String, Object> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("au_message_id", voice.getAudio_id());
        params.put("audio_duration", voice.getDuration());
        // A negative remaining time is logged as 0.
        params.put("duration", remain >= 0 ? remain : 0);
        EventLogger.getInstance().logEvent("square_topic_audio_over", "topic_page", params);
    }


    /**
     * Static, so one animator and one pair of flags serve every holder; the animator stays tied to
     * the view it was first created for until reset clears it.
     */
    public static class RotationAnimator {

        private static ObjectAnimator animator;
        private static boolean started;
        private static boolean paused;

        private static ObjectAnimator createAnimator(View v) {
            ObjectAnimator rotate = ObjectAnimator.ofFloat(v, "rotation", 0, 360);
            // Rotates from 0 to 360 degrees every 5000 ms, linearly and without end.
            rotate.setRepeatCount(ObjectAnimator.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(5000);

            return rotate;
        }

        /**
         * The first call after reset starts the animator; later calls only resume it if it was
         * paused.
         */
        public static void start2(View v) {
            if (animator == null) {
                animator = createAnimator(v);
            }

            if (!started) {
                animator.start();
                started = true;
                paused = false;
            } else {
                resume(v);
            }
        }

        public static void resume(View v) {
            if (paused && animator != null) {
                // Animator pause and resume exist only from KitKat on, so below it resume starts a
                // new animator on v from 0 degrees, and pause cancels instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    animator.resume();
                } else {
                    createAnimator(v).start();
                }
                paused = false;
            }
        }

        public static void pause() {
            // Skipped when already paused or when no animator exists.
            if (animator != null && !paused) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    animator.pause();
                } else {
                    animator.cancel();
                }
                paused = true;
            }
        }

        public static void reset() {
            // The flags are cleared before pause so pause sees paused as false and stops a running
            // animator; dropping the animator makes the next start2 build one for its view.
            started = false;
            paused = false;
            pause();
            animator = null;
        }
    }
}
