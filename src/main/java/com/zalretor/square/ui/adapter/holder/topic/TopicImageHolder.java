/*
 * Binds a topic to a feed row showing its title, description, cover image and join count, plus a
 * voice area where the avatar of the current clip's author spins while the topic's clips play one
 * after another. Holding the input view records a voice reply through Audio gesture callbacks,
 * which swap the hint text and background and pass the finished file to the adapter's listener.
 * Playback state lives in the TopicListController, keyed by topic id, so that bind can either
 * resume or finalize a row after recycling. The holder serves as both AudioPlayer and
 * AudioCallback for its own AudioPlayerController. playAudio, onPlayFinished and finishPlayback
 * share audioIndex and startTime, and each clip that ends or is stopped is logged with its
 * listening time.
 */
package com.zalretor.square.ui.adapter.holder.topic;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.audio.record.Audio;
import com.zalretor.android.lib.audio.record.AudioContract;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.square.R;
import com.zalretor.square.network.entity.TopicBean;
import com.zalretor.square.ui.TopicActivity;
import com.zalretor.square.ui.adapter.TopicListAdapter;
import com.zalretor.square.ui.adapter.audio.AudioCallback;
import com.zalretor.square.ui.adapter.audio.AudioPlayer;
import com.zalretor.square.ui.adapter.controller.AudioPlayerController;
import com.zalretor.square.ui.adapter.controller.TopicListController;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class TopicImageHolder extends TopicBaseHolder implements AudioPlayer, AudioCallback {

    /**
     * Topic from the latest bind. Playback, logging and the record listener all read this field
     * when they run, so they assume bind has already been called.
     */
    private TopicBean topic;
    private TopicListController controller;
    private TopicListAdapter adapter;

    private TextView titleView, contentView, inputView, watchView;
    /**
     * Wall-clock millis when the current clip started playing. Zero means there is no pending
     * listen to report, and each report resets it to zero.
     */
    private long startTime;

    private ImageView playIcon;
    private RoundedImageView coverView, avatarView;
    private View indicatorView;

    /**
     * Texts swapped into inputView by showPressHint, showReleaseHint and showCancelHint as the
     * record gesture changes state.
     */
    private String pressHint = "按住  说话";
    private String releaseHint = "松开结束";
    private String cancelHint = "松手 取消发送";

    /**
     * Index into the topic's audio list of the clip being played or to play next. Bind does not
     * reset it; only reset() zeroes it, playAudio wraps it back to 0 when it runs past the end,
     * and loadAvatar checks it against the list size.
     */
    private int audioIndex = 0;

    /**
     * Left empty, so a notifyStopped forwarded to this holder changes nothing in the row.
     */
    @Override
    public void onPlayReset() {

    }

    private ValueAnimator rotateAnimator;
    /**
     * Creates the animator lazily on first use, so stopAvatarRotation can be called safely before
     * any rotation has started.
     */
    public ValueAnimator getRotateAnimator() {
        if (rotateAnimator == null) {
            rotateAnimator = createRotateAnimator();
        }
        return rotateAnimator;
    }

    /**
     * One full turn every 5000 ms at constant speed, repeating until cancelled.
     * startAvatarRotation overwrites the 0..360 range before each start.
     */
    private ValueAnimator createRotateAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0,360);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5000);
        return animator;
    }

    public void startAvatarRotation() {
        // Starting again while it is already running would restart from the current angle with a
        // fresh range, so a running animation is left alone.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }
        ValueAnimator animator = getRotateAnimator();
        // Starts from the avatar's present angle so a stopped rotation resumes without a jump. For
        // example, an avatar at 90 degrees animates from 90 to 450.
        animator.setFloatValues(avatarView.getRotation(), avatarView.getRotation() + 360f);
        // The animator is reused across starts, so old listeners are dropped to avoid stacking
        // duplicate rotation updates.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                avatarView.setRotation((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void stopAvatarRotation() {
        // Cancelling leaves the avatar at whatever angle it had reached. bind and playAudio's next
        // start decide whether that angle is kept.
        getRotateAnimator().cancel();
    }

    /**
     * Created with this holder, which the controller uses as both player and record callback
     * through getPlayer and getRecordCallback.
     */
    private AudioPlayerController audioController;

    public TopicImageHolder(ViewGroup container, int res, View indicatorView,
                              TopicListController controller, TopicListAdapter adapter) {
        super(container, res);
        this.adapter = adapter;
        this.controller = controller;
        // The controller is created before bindViews, and the indicator is stored before bind runs
        // initAudioRecorder, which hands it to Audio.
        this.audioController = new AudioPlayerController(this);
        setIndicatorView(indicatorView);
        bindViews();
    }

    private void bindViews() {
        titleView = itemView.findViewById(R.id.title);
        contentView = itemView.findViewById(R.id.content);
        coverView = itemView.findViewById(R.id.cover);
        inputView = itemView.findViewById(R.id.tv_input);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        playIcon = itemView.findViewById(R.id.iv_play);
        watchView = itemView.findViewById(R.id.tv_watch);
    }

    private TopicImageHolder setIndicatorView(View indicatorView) {
        this.indicatorView = indicatorView;
        return this;
    }

    private void onTitleClick(TopicBean topic) {
        EventLogger.getInstance().log("square_topic_title_clk", "", getLogParams());
        openTopic(topic);
    }

    private void openTopic(TopicBean topic) {
        try {
            // Any exception from starting the topic screen is printed and swallowed, so a bad id
            // or context cannot crash a click.
            TopicActivity.start(getContext(), topic.getTopic_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts below 10000 are shown as plain numbers. Larger ones are cut down to thousands by
     * integer division and then shown in tens of thousands with one decimal and the 万 suffix. For
     * example, 12345 gives 12, then 1.2, then "1.2万", and 19999 gives "1.9万" because the division
     * truncates.
     */
    private String formatJoinCount(long count) {
        if (count < 10000) {
            return count + "";
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        return decimalFormat.format((count / 1000) / 10d) + "万";
    }

    @Override
    public void bind(TopicBean topic, int item) {
        // A null topic leaves the row exactly as it was last bound.
        if (topic == null) return;

        // When the adapter exists and addTopicId returns true, the avatar angle is reset to 0.
        // Otherwise only topics without audio are reset, so a row with clips keeps its current
        // spin angle.
        if (adapter == null || !adapter.addTopicId(topic.getTopic_id())) {
            if (topic.getAudio_list() == null || topic.getAudio_list().isEmpty()) {
                avatarView.setRotation(0);
            }
        } else {
            avatarView.setRotation(0);
        }

        this.topic = topic;
        // Cleared before finishPlayback below, so a listen time left over from the previously
        // bound topic is not reported under this topic.
        startTime = 0;

        //事件上报
        EventLogger.getInstance().log("square_topic_show", "", getLogParams());

        titleView.setText(AppManger.getInstance().getApp().getString(R.string.square_title_signal, topic.getTitle()));
        contentView.setText(topic.getDescrip());
        showPressHint();

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick(topic);
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick(topic);
            }
        });

        // The cover is only touched when the network is available; offline, it is left unchanged.
        // Clearing first cancels any load still pending for this recycled view. The first image's
        // thumbnail is used, or a fixed drawable when there are no images.
        if (coverView.getContext() != null && NetworkUtils2.isAvailable(coverView.getContext())) {
            ImageLoader2.with(coverView).clear(coverView);
            if (topic.getImage_list() != null && !topic.getImage_list().isEmpty()) {
                ImageLoader2.with(coverView)
                    .load(topic.getImage_list().get(0).getThumbnail_url())
                    .placeholder(R.drawable.bg_e6e6e6)
                    .into(coverView);
            } else {
                ImageLoader2.with(coverView)
                    .load(Integer.valueOf(R.drawable.chatroom_img_bg_broken))
                    .into(coverView);
            }
        }

        // Must run before updatePlayIcon, which replaces the avatar with a default voice drawable
        // when the topic has no clips.
        loadAvatar();

        try {
            ViewGroup.LayoutParams layoutParams = inputView.getLayoutParams();
            // Sizes the record button to 46% of the screen width, so 1080 px gives 496 px after
            // the int cast. Any failure is printed and the width is left unchanged.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(AppManger.getInstance().getApp()) * .46f);
            inputView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        watchView.setText(AppManger.getInstance().getApp().getString(R.string.square_tv_watch, formatJoinCount(topic.getJoin_num())));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopic(topic);
            }
        });
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.getInstance().log("square_topic_image_clk", "", getLogParams());
                openTopic(topic);
            }
        });

        // The listener reads the topic field when each callback fires, so it always works on the
        // most recently bound topic.
        initAudioRecorder();

        // A state of 5 (playing) or 2 (paused) in the controller for this topic id means this row
        // should keep playing after rebinding. Any other state is finalized by finishPlayback,
        // which stores 3 and resets the icon, background and rotation.
        if (isPlaying() || isPaused()) {
            playAudio();
        } else {
            finishPlayback(true);
        }

        updatePlayIcon();
    }

    private void updatePlayIcon() {
        // Runs last in bind and in reset, so it has the final say on whether the avatar shows the
        // author icon or the default voice drawable.
        if (topic.getAudio_list() != null && !topic.getAudio_list().isEmpty()) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
            ImageLoader2.with(avatarView).load(Integer.valueOf(R.drawable.square_voice_default)).into(avatarView);
        }
    }

    private void loadAvatar() {
        // Does nothing when the view, its context or the network is missing. Clearing first stops
        // an earlier avatar request from landing in this recycled view.
        if (avatarView != null && avatarView.getContext() != null && NetworkUtils2.isAvailable(avatarView.getContext())) {
            ImageLoader2.with(avatarView).clear(avatarView);
            // Shows the icon of the author of clip audioIndex, but only when that index is inside
            // the list and both the clip and its user are present. Otherwise the default avatar is
            // loaded.
            if (topic.getAudio_list() != null && !topic.getAudio_list().isEmpty()
                && audioIndex < topic.getAudio_list().size()
                && topic.getAudio_list().get(audioIndex) != null
                && topic.getAudio_list().get(audioIndex).getUser() != null) {
                ImageLoader2.with(avatarView)
                    .load(topic.getAudio_list().get(audioIndex).getUser().getUser_icon())
                    .placeholder(R.drawable.bg_e6e6e6)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning true tells Glide the failure is handled here, so Glide
                            // skips its own error handling for the target and the default avatar
                            // set here stays.
                            avatarView.setImageDrawable(AppManger.getInstance().getApp().getResources().getDrawable(R.drawable.v8_author_avatar_default));
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the view as
                            // usual.
                            return false;
                        }
                    }).into(avatarView);
            } else {
                ImageLoader2.with(avatarView).load(Integer.valueOf(R.drawable.v8_author_avatar_default)).into(avatarView);
            }
            // Attached only inside the network check, so offline binds keep whatever click
            // listener the view already had.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAvatarClick();
                }
            });
        }
    }

    private void initAudioRecorder() {
        // Attaches the hold-to-record gesture to inputView and the recording indicator. Each
        // callback updates the hint and background and, where relevant, the adapter's audio.
        Audio.init()
            .withGesture(inputView)
            .withIndicator(indicatorView)
            .setRecordListener(new AudioContract.Record() {

                @Override
                public void recordShortCancel() {
                    // A very short press does not change the hint. The background returns to
                    // default unless this topic is the adapter's selected one. A null adapter only
                    // prints the resulting exception.
                    try {
                        if (!adapter.isSelectedTopic(topic)) {
                            setDefaultBackground();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void recordStart() {
                    // Recording begins: the release hint is shown, adapter audio is stopped
                    // through notifyRecordStart, the entry is logged, and the button is
                    // highlighted when the topic has clips.
                    showReleaseHint();
                    notifyRecordStart();
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("topic_id", topic.getTopic_id());
                    EventLogger.getInstance().log("square_topic_audio_enter", "topic_feed", maps);
                    updateBackground();
                }

                @Override
                public void recordCancel(boolean fromRecording) {
                    // A cancelled recording restores the press hint and calls the adapter's
                    // pauseAudio, but leaves the background as it is.
                    showPressHint();
                    notifyRecordEnd();
                }

                @Override
                public void recordFinish(int length,String path) {
                    showPressHint();
                    setDefaultBackground();
                    // Hands the clip length and file path, together with this topic's id, to the
                    // adapter listener. Nothing is sent when the adapter or its listener is null,
                    // though the send is still logged.
                    if (adapter != null && adapter.getListener() != null) {
                        adapter.getListener().onSendVoice(length, path, topic.getTopic_id());
                    }

                    Map<String, Object> maps = new HashMap<>();
                    maps.put("topic_id", topic.getTopic_id());
                    EventLogger.getInstance().log("square_topic_send_audio", "topic_feed", maps);
                }

                @Override
                public void maybeCancel() {
                    // The finger has moved into the cancel zone. Only a topic that is not the
                    // selected one loses its highlighted background.
                    showCancelHint();
                    try {
                        if (!adapter.isSelectedTopic(topic)) {
                            setDefaultBackground();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void maybeRecover() {
                    // The finger is back out of the cancel zone, so the release hint and highlight
                    // return.
                    showReleaseHint();
                    try {
                        updateBackground();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void recordError(int errorType) {

                    // Errors are handled the same way as a cancel.
                    showPressHint();
                    notifyRecordEnd();
                }

            });


    }

    /**
     * Called before recording starts, before playback starts from an avatar tap, and in reset,
     * through the adapter's stopAll.
     */
    private void notifyRecordStart() {
        if (adapter != null) {
            adapter.stopAll();
        }
    }

    /**
     * Called after a cancelled recording or a recording error, through the adapter's pauseAudio.
     */
    private void notifyRecordEnd() {
        if (adapter != null) {
            adapter.pauseAudio();
        }
    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public void onPlayerChanged(AudioPlayer player) {

    }

    @Override
    public AudioCallback getRecordCallback() {
        // The holder is its own record callback and player, which is what the
        // AudioPlayerController built in the constructor receives.
        return this;
    }

    @Override
    public AudioPlayer getPlayer() {
        return this;
    }

    /**
     * Restarts this topic from its first clip after calling the adapter's stopAll. playAudio may
     * still decline to play if the adapter is not pinned.
     */
    public void reset() {
        audioIndex = 0;
        notifyRecordStart();
        updatePlayIcon();
        playAudio();
    }

    private void showCancelHint() {
        inputView.setText(cancelHint);
    }

    private void showReleaseHint() {
        inputView.setText(releaseHint);
    }

    private void showPressHint() {
        inputView.setText(pressHint);
    }

    //播放完成自动调用下一个
    @Override
    public void playAudio() {

        // No topic or no clips means there is nothing to play, so the icon, rotation and selection
        // are left untouched.
        if (topic == null || topic.getAudio_list() == null || topic.getAudio_list().isEmpty()) {
            return;
        }
        // Loops the playlist. With three clips, finishing index 2 makes onPlayFinished set 3, and
        // this resets it to 0.
        if (audioIndex >= topic.getAudio_list().size()) {
            audioIndex = 0;
        }
        // Requires a non-null adapter. When the adapter is not pinned, nothing starts, but the
        // wrapped index is kept.
        if(!adapter.isPinned()){
            return;
        }
        startAvatarRotation();
        // Marks the start time that onPlayFinished or finishPlayback uses to compute the listen
        // time they report.
        startTime = System.currentTimeMillis();
        audioController.play(topic.getAudio_list().get(audioIndex).getFile_url()
            , topic.getAudio_list().get(audioIndex).getDuration());


        Map<String, Object> maps = new HashMap<>();
        maps.put("topic_id", topic.getTopic_id());
        EventLogger.getInstance().log("square_topic_audio_play", "topic_feed", maps);

        if (playIcon != null) {
            playIcon.setImageDrawable(AppManger.getInstance().getApp().getResources().getDrawable(R.drawable.square_feed_video_pause));
        }
        // Reloads the avatar so it shows the author of the clip now playing, then highlights the
        // button.
        loadAvatar();
        updateBackground();

        // The previously selected position is read before setSelectedTopic replaces it, and is
        // passed to the listener's onCommentLongPress only when it is inside the adapter's range.
        if (!adapter.isSelectedTopic(topic)) {
            int pos = adapter.getSelectedPosition();
            if (pos >= 0 && pos < adapter.getCount() && adapter.getListener() != null) {
                adapter.getListener().onCommentLongPress(pos);
            }
        }
        adapter.setSelectedTopic(topic);

    }

    @Override
    public void onPlayFinished() {
        // Advancing first means the clip that just ended is audioIndex - 1 in the report below,
        // and playAudio then starts the next clip.
        audioIndex++;
        if (playIcon != null) {
            playIcon.setImageDrawable(AppManger.getInstance().getApp().getResources().getDrawable(R.drawable.square_feed_video_play));
        }
        setDefaultBackground();
        // Stores state 0 for this topic and clears it from the controller's playing set before
        // moving to the next clip.
        saveProgress(0);

        if (getController() != null) {
            getController().clearPlaying(getTopicId());
        }
        try {
            // Listen time is whole seconds: 12.9 s of play reports 12. A failed lookup is printed,
            // and startTime is still left nonzero in that case.
            if (startTime != 0) {
                reportAudioOver(topic.getTopic_id()
                    , topic.getAudio_list().get(audioIndex - 1).getAudio_id()
                    , topic.getAudio_list().get(audioIndex - 1).getDuration()
                    , (System.currentTimeMillis() - startTime) / 1000);
            }
            startTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chains to the next clip, wrapping to the first one after the last.
        playAudio();
    }

    @Override
    public int getPlayCount() {
        if (getController() != null) {
            // Reads this topic's state from the controller, keyed by its id as a string. Returns 0
            // when there is no controller. isPlaying and isPaused compare this value.
            return getController().getState(topic.getTopic_id() + "");
        }
        return 0;
    }

    @Override
    public void saveProgress(int count) {
        try {
            // Stores the state under the topic id. A missing controller or topic only prints the
            // exception.
            getController().setState(topic.getTopic_id() + "", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TopicListController getController() {
        return controller;
    }

    @Override
    public Map<String, Object> getLogParams() {
        // Returns a map holding only topic_id, or an empty map when no topic is bound yet.
        Map<String, Object> maps = new HashMap<>();
        try {
            maps.put("topic_id", topic.getTopic_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    @Override
    public String getTopicId() {
        // Returns an empty string before the first bind, which becomes the key passed to
        // clearPlaying in that case.
        return topic == null ? "" : topic.getTopic_id() + "";
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void stop() {
        // A stop from outside always resets the button background.
        stopAudio(true);
    }

    private void finishPlayback(boolean resetBackground) {
        // State 3 is neither 5 nor 2, so afterwards isPlaying and isPaused both return false for
        // this topic.
        saveProgress(3);

        if (getController() != null) {
            getController().clearPlaying(getTopicId());
        }
        if (playIcon != null) {
            playIcon.setImageDrawable(AppManger.getInstance().getApp().getResources().getDrawable(R.drawable.square_feed_video_play));
        }
        if (resetBackground) {
            setDefaultBackground();
        }
        try {
            if (startTime != 0) {
                // The index has not advanced here, so the stopped clip is audioIndex itself,
                // unlike onPlayFinished.
                reportAudioOver(topic.getTopic_id()
                    , topic.getAudio_list().get(audioIndex).getAudio_id()
                    , topic.getAudio_list().get(audioIndex).getDuration()
                    , (System.currentTimeMillis() - startTime) / 1000);
            }
            startTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Freezes the avatar at its current angle.
        stopAvatarRotation();
    }

    /**
     * Stops the controller's playback and then finalizes the row. fromUser decides only whether
     * the background is reset.
     */
    public void stopAudio(boolean fromUser) {
        if (audioController != null) audioController.stop(false);
        finishPlayback(fromUser);
    }

    public void setDefaultBackground() {
        inputView.setBackground(AppManger.getInstance().getApp().getResources().getDrawable(R.drawable.square_bg_eaebed));
    }

    /**
     * Highlighted only while the topic has clips; otherwise the default background is used.
     */
    private void updateBackground() {
        if (topic != null && topic.getAudio_list() != null && !topic.getAudio_list().isEmpty()) {
            inputView.setBackground(AppManger.getInstance().getApp().getResources().getDrawable(R.drawable.square_bg_ffe54d_ffda00_gradient));
        } else {
            setDefaultBackground();
        }
    }

    @Override
    public void notifyPlayed(AudioPlayer cur) {

        if (cur != null) cur.onPlayFinished();
    }

    @Override
    public void notifyStopped(AudioPlayer cur) {

        if (cur != null) cur.onPlayReset();
    }

    private boolean isPlaying() {
        // 5 and 2 are the two controller states this holder treats as active. bind and
        // handleAvatarClick use them to choose between resuming and stopping.
        return getPlayCount() == 5;
    }

    private boolean isPaused() {
        return getPlayCount() == 2;
    }

    /**
     * Tapping the avatar toggles playback. An active topic is stopped and its highlight restored.
     * An idle topic with clips calls stopAll on the adapter and asks the controller to play this
     * id. An idle topic without clips tells the listener onEmptyTap. Nothing happens without a
     * controller.
     */
    private void handleAvatarClick() {
        if (getController() != null) {
            if (isPlaying() || isPaused()) {
                stopAudio(false);
                getController().clearPlaying(getTopicId());
                updateBackground();
            } else {
                if (topic != null && topic.getAudio_list() != null && !topic.getAudio_list().isEmpty()) {
                    notifyRecordStart();
                    getController().play(getTopicId());
                } else {
                    if (adapter != null && adapter.getListener() != null) {
                        adapter.getListener().onEmptyTap();
                    }
                }

            }
        }
    }

    /**
     * Logs one finished or stopped clip with its id, its length and the time spent listening.
     */
    private void reportAudioOver(long topicId
                                 //音频消息ID
        , String auMessageId
                                 //语音时长
        , long audioDuration
                                 //停留时长（秒），上报时不超过语音时长
        , long duration) {

        Map<String, Object> maps = new HashMap<>();
        maps.put("topic_id", topicId);
        maps.put("au_message_id", auMessageId);
        maps.put("audio_duration", audioDuration >= 0 ? audioDuration : 0);
        // Clamps the listen time into 0..audioDuration, with a negative length counted as 0. For
        // example, 45 s against a 30 s clip reports 30, and -2 s reports 0.
        maps.put("duration", duration <= audioDuration ? (duration >= 0 ? duration : 0) : (audioDuration >= 0 ? audioDuration : 0));
        EventLogger.getInstance().log("square_topic_audio_over", "topic_feed", maps);
    }


}
