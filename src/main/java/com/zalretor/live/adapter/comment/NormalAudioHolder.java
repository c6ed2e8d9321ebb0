/*
 * Binds one voice comment row in the live comment list: it shows the truncated sender name with a
 * level span, the clip length, and one of three icon layouts chosen from the comment's audio
 * status. Taps go through the shared AdapterRegistry, which holds the playing position: a tap
 * either stops the row at that position or records this row as the new playing row. While a row is
 * in its playing state, play callbacks update the seconds text and the star animation only if the
 * view's tag still equals the registry's playing position. On completion they mark the comment
 * finished. The isStreamPush flag picks between an immediate play plus a download and a play
 * delayed through a WeakHandler.
 */
package com.zalretor.live.adapter.comment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.live.R;
import com.zalretor.live.audio.player.AudioPlayer;
import com.zalretor.live.audio.voice.AdapterRegistry;
import com.zalretor.live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.LiveMsgType;
import com.zalretor.live.utils.ClickCallback;
import com.zalretor.live.utils.NumberFormatter;
import com.zalretor.live.utils.TextSpanUtils;
import com.zalretor.record.util.ClickThrottle;
import com.zalretor.live.log.LiveLogger;
import com.zalretor.live.widget.user.UserDialogManager;

/**
 * 语音弹幕
 */
@LiveMsgType("live_voice_danmu")
public class NormalAudioHolder extends CommentBaseHolder implements WeakHandler.WeakHandlerCallback{

    /**
     * Handler whose only use here is posting the delayed play Runnable; handleWeakMessage is
     * empty, so sending it a Message does nothing.
     */
    private WeakHandler handler = new WeakHandler(this);

    /**
     * Fixed at construction. It is passed as the first argument to every AdapterRegistry stop and
     * play call, and it selects the immediate or delayed branch in resetPlay.
     */
    private boolean isStreamPush;

    public NormalAudioHolder(View itemView, boolean isHideStarView) {
        super(itemView, isHideStarView);
        // Set by a plain substring test on the activity-name string, so any name containing
        // "LiveStreamPushActivity" turns it on.
        String currentActivity = NumberFormatter.getActivityNames();
        isStreamPush = currentActivity.contains("LiveStreamPushActivity");
    }

    /**
     * Defaults isHideStarView to true; PayedAudioHolder passes false instead.
     */
    public NormalAudioHolder(View itemView) {
        this(itemView, true);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentBaseHolder holder, final int position, final Comment comment) {

        // The position is stored on the comment itself, alongside the position captured by the
        // click and play listeners.
        comment.setPosition(position);

        String nickName = comment.getName() == null ? "" : comment.getName();
        // Names over 10 characters keep their first 10 plus "...", so a 12-character name becomes
        // 13 characters. The empty string substituted for a null name is left alone.
        if(!TextUtils.isEmpty(nickName) && nickName.length() > 10){
            nickName = nickName.substring(0, 10) + "...";
        }

        final String level = String.valueOf(comment.getLevel());
        holder.tvComment.setTextColor(AppManger.getInstance().getApp().getResources().getColor(R.color.live_author_yellow));

        // The name span covers indexes 0 to name length plus level-digit count. For the name
        // "Alice" at level 7 that is 0 to 6. The displayed text adds a full-width colon after the
        // name.
        TextSpanUtils.buildNameSpan(comment.getUid(), 0L,
                level, holder.tvComment,
                nickName + "：", 0, nickName.length() + level.length(),
                AppManger.getInstance().getApp().getResources().getColor(R.color.live_author_yellow), "",
                new ClickCallback() {
                    @Override
                    public void click() {
                        enterDetailFragment(comment);
                    }
                });

        TextView durationView = holder.audioRoot.findViewById(R.id.tv_comment_time);
        durationView.setText(AppManger.getInstance().getApp().getResources().getString(R.string.live_second_str, comment.getDuration()));

        // Status 0 shows the idle icon, 1 starts playback, and 2 or 3 show the finished look. Any
        // other value changes no views, so a recycled row keeps the icons from its previous bind.
        switch (comment.getAudioStatus()){
            case 0:
                resetNormal(holder);
                break;
            case 1:
                resetPlay(comment, comment.getAudioUrl(), holder, position);
                break;
            case 2:
            case 3:
                resetEnd(comment.getDuration(), holder);
                break;
            default:break;
        }

        holder.audioRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickThrottle.isFastDoubleClick()){
                    return;
                }

                // Voice comments are blocked while a confession is playing; the toast asks the
                // user to wait until it ends.
                if (AudioPlayer.getInstance().isConfessionPlaying()) {
                    ToastUtil.show(holder.audioRoot.getContext(), "请告白结束后收听");
                    return ;
                }

                // When this row is not playing, the row at the registry's current playing position
                // is stopped if it is a different row. This position then becomes the playing one
                // and the play is logged. No play call happens in this branch.
                if(comment.getAudioStatus() != 1){
                    if (AdapterRegistry.getInstance().getPlayingPosition() != position) {
                        AdapterRegistry.getInstance().stop(isStreamPush, AdapterRegistry.getInstance().getPlayingPosition(), true);
                    }
                    AdapterRegistry.getInstance().setPlayingPosition(position);
                    // The logged kind is "paid" only for the live_voice_danmu_payed type, and
                    // "normal" for everything else.
                    LiveLogger.logEvent("stream_audio_play",
                            "live_voice_danmu_payed".equals(comment.getType()) ? "paid" : "normal",
                            roomUtils.getRoomId(),
                            roomUtils.getAuthorId(),
                            roomUtils.getSource(),
                            "price", null);
                    return;
                }
                // Status 1 means this row is playing, so a tap stops it.
                AdapterRegistry.getInstance().stop(isStreamPush, position, true);

            }
        });
    }

    /**
     * Idle layout: only the normal icon shows, at full opacity, and any running star animation is
     * cancelled.
     */
    private void resetNormal(@NonNull CommentBaseHolder holder) {
        holder.audioRoot.setVisibility(View.VISIBLE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_normal).setVisibility(View.VISIBLE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_pause).setVisibility(View.GONE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_play).setVisibility(View.GONE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_over).setVisibility(View.GONE);
        holder.audioRoot.setAlpha(1.0f);
        LottieAnimationView starView = holder.audioRoot.findViewById(R.id.sw_comment);
        starView.cancelAnimation();
    }

    /**
     * Playing layout plus the play call. url is used only by the delayed branch; the push branch
     * reads the URL from the comment again.
     */
    private void resetPlay(final Comment comment, final String url, @NonNull final CommentBaseHolder holder, final int position) {
        holder.audioRoot.setVisibility(View.VISIBLE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_normal).setVisibility(View.GONE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_pause).setVisibility(View.GONE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_over).setVisibility(View.GONE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_play).setVisibility(View.VISIBLE);
        holder.audioRoot.setAlpha(1.0f);
        // The callbacks compare this tag with the registry's playing position. A recycled view now
        // tagged with another row, or a row no longer marked as playing, therefore ignores stale
        // updates.
        holder.audioRoot.setTag(position);
        final TextView durationView = holder.audioRoot.findViewById(R.id.tv_comment_time);
        if(!isStreamPush) {
            //延迟65ms播放语音
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdapterRegistry.getInstance().play(false, comment.getType(), position, comment.getDuration(), url, comment.getMd5(), new AdapterRegistry.AudioPlayListener() {
                        // Per-listener flag, so the star animation starts on the first accepted
                        // update only.
                        boolean isplay;

                        @Override
                        public void onUpdate(int current) {
                            // Negative values of current are ignored, and the text shows current
                            // in seconds.
                            if(current>=0 && holder.audioRoot.getTag() != null && AdapterRegistry.getInstance().getPlayingPosition() == (int)holder.audioRoot.getTag()) {
                                durationView.setText(AppManger.getInstance().getApp().getResources().getString(R.string.live_second_str, current));
                                if(!isplay) {
                                    LottieAnimationView animationView = holder.audioRoot.findViewById(R.id.sw_comment);
                                    animationView.playAnimation();
                                    isplay = true;
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            // The status is set to 3 even if the view has moved to another row, so
                            // the next bind of this comment shows the finished state.
                            comment.setAudioStatus(3);
                            if(holder.audioRoot.getTag() != null && AdapterRegistry.getInstance().getPlayingPosition() == (int)holder.audioRoot.getTag()) {
                                resetEnd(comment.getDuration(), holder);
                            }
                        }

                    });
                }
            }, 65);
        }else{
            // Push mode plays at once with true as the first argument; unlike the delayed branch,
            // its update callback has no current >= 0 check.
            String finalAudioUrl = comment.getAudioUrl();
            AdapterRegistry.getInstance().play(true, comment.getType(), position, comment.getDuration(), finalAudioUrl, comment.getMd5(), new AdapterRegistry.AudioPlayListener() {
                boolean isplay;

                @Override
                public void onUpdate(int current) {
                    if(durationView!=null && holder.audioRoot.getTag() != null && AdapterRegistry.getInstance().getPlayingPosition() == (int)holder.audioRoot.getTag()) {
                        durationView.setText(AppManger.getInstance().getApp().getResources().getString(R.string.live_second_str, current));
                        if(!isplay) {
                            LottieAnimationView animationView = holder.audioRoot.findViewById(R.id.sw_comment);
                            animationView.playAnimation();
                            isplay = true;
                        }
                    }
                }

                @Override
                public void onComplete() {
                    comment.setAudioStatus(3);
                    if(holder.audioRoot.getTag() != null && AdapterRegistry.getInstance().getPlayingPosition() == (int)holder.audioRoot.getTag()) {
                        resetEnd(comment.getDuration(), holder);
                    }
                }
            });

            // The download URL swaps ".amr" for ".mp3". replace changes every occurrence, so
            // "x.amr" becomes "x.mp3". The download callbacks are empty, so the result is not
            // checked.
            String tempAudioUrl = finalAudioUrl;
            if(tempAudioUrl.endsWith(".amr")){
                tempAudioUrl = tempAudioUrl.replace(".amr", ".mp3");
            }
            String save = tempAudioUrl;
            UserDialogManager.getInstance().download(save, comment.getMd5(), new IDownloadStatus() {
                @Override
                public void success() {

                }

                @Override
                public void error() {

                }

                @Override
                public void progress(long progress) {

                }
            });
        }
    }

    /**
     * Finished layout: the over icon, half opacity, the full duration restored in place of the
     * last progress value, and the animation cancelled.
     */
    private void resetEnd(int duration, @NonNull CommentBaseHolder holder) {
        holder.audioRoot.setVisibility(View.VISIBLE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_normal).setVisibility(View.GONE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_pause).setVisibility(View.GONE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_play).setVisibility(View.GONE);
        holder.audioRoot.findViewById(R.id.iv_comment_play_over).setVisibility(View.VISIBLE);
        holder.audioRoot.setAlpha(0.5f);
        TextView durationView = holder.audioRoot.findViewById(R.id.tv_comment_time);
        durationView.setText(AppManger.getInstance().getApp().getResources().getString(R.string.live_second_str, duration));
        LottieAnimationView starView = holder.audioRoot.findViewById(R.id.sw_comment);
        starView.cancelAnimation();
        // Resumes the shared AudioPlayer whenever it is paused when a row reaches the finished
        // state.
        if(AudioPlayer.getInstance().isPaused()){
            AudioPlayer.getInstance().resume();
        }
    }

    /**
     * Download status callbacks accepted by UserDialogManager.download.
     */
    public interface IDownloadStatus{
        void success();
        void error();
        void progress(long progress);
    }

    @Override
    public void handleWeakMessage(Message msg) {

    }
}
