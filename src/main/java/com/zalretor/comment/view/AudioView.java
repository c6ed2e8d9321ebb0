/*
 * A RelativeLayout widget that shows a video's audio comments as a rotating avatar, a loading
 * spinner, a progress view and a formatted clip count. setVideoData looks up cached AudioData by
 * video id and switches between the has-data and no-data layouts, which setAudioNum also toggles
 * whenever the count changes. Root clicks pass through a static 500 ms debounce, clear
 * AudioPlayFragment's static playback flags, post a PlayStateEvent(false) on EventBus and log
 * "listen" or "input" depending on the count. The send*Log methods log events only once videoData
 * is set, and a Handler polls AudioPlayer every 100 ms to turn its position into a progress
 * percentage.
 */
package com.zalretor.comment.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.R;
import com.zalretor.comment.event.PlayStateEvent;
import com.zalretor.comment.bean.AudioData;
import com.zalretor.comment.bean.log.AudioClickLog;
import com.zalretor.comment.bean.log.AudioEnterLog;
import com.zalretor.comment.bean.log.AudioPostLog;
import com.zalretor.comment.bean.log.AudioPostStatusLog;
import com.zalretor.comment.fragment.AudioPlayFragment;
import com.bumptech.glide.Glide;
import com.zalretor.comment.util.AudioDataCacheUtil;
import com.lorvidor.elvetor.log.EventLogger;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

public class AudioView extends RelativeLayout {
    private Context context;
    private View rootView;
    private AudioProgressView progressView;
    private TextView audioNumText;
    private ImageView headImage;
    private View loadingView;
    private View coverView;
    private View listenerView;
    private View hasDataLayout;
    private View noDataLayout;

    ObjectAnimator headAnimator;
    ObjectAnimator loadingAnimator;
    private float loadingRotation;
    private float headRotation;
    /**
     * Holds -1 until setVideoData runs; -1 makes setVideoData stop before it touches any layout.
     */
    private long videoId = -1L;
    private boolean paused = false;
    private boolean finished = false;
    private boolean cancelled = false;
    /**
     * Reset to 0 on every setVideoData call, so a new video always starts at the first clip index.
     */
    private int selectIndex;
    private long nextPageCursor;
    private VideoData videoData;
    /**
     * Besides driving the count text, this value picks the click log label: above zero logs
     * "listen", otherwise "input".
     */
    private long audioNum = 0;
    /**
     * Kept in milliseconds; getPlayDuration divides it by 1000 to report seconds.
     */
    private float duration;

    public AudioView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The argument must be non-null because getVid is called on it directly. videoData is stored
     * before the -1 check, so the log methods still fire for a video whose id is -1.
     */
    public void setVideoData(VideoData videoData) {
        selectIndex = 0;
        this.videoData = videoData;
        videoId = videoData.getVid();
        if (videoId == -1) {
            return;
        }
        // A cache miss falls through to the no-data layout and leaves the loading and progress
        // views visible; only a cache hit hides them.
        AudioData data = AudioDataCacheUtil.getInstance().getAudioData(videoId);
        if (data != null) {
            setAudioNum(data.getTotalNum());
            loadingView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            if (data.getTotalNum() > 0) {
                hasDataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                listenerView.setVisibility(View.VISIBLE);
            } else {
                hasDataLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                listenerView.setVisibility(View.GONE);
            }
        } else {
            hasDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            listenerView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so the debounce is shared by every AudioView: a tap on one view can suppress a tap
     * on another within 500 ms.
     */
    private static long lastClickTime;

    /**
     * The timestamp is updated even when a click is rejected, so steady rapid tapping keeps being
     * rejected. With taps at 1000 ms and 1300 ms the difference is 300, under 500, so it returns
     * true; the first call ever compares against 0 and returns false.
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        lastClickTime = currentTime;
        return timeDiff < 500;
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this view and returns it, so
        // rootView and the click listener below belong to the AudioView itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_audio_main, this);
        hasDataLayout = rootView.findViewById(R.id.fl_audio_havadata);
        noDataLayout = rootView.findViewById(R.id.fl_audio_nodata);
        coverView = rootView.findViewById(R.id.v_cover);
        headImage = rootView.findViewById(R.id.iv_voice_head);
        loadingView = rootView.findViewById(R.id.v_loading);
        audioNumText = rootView.findViewById(R.id.v_dage_num);
        progressView = rootView.findViewById(R.id.v_progress);
        listenerView = rootView.findViewById(R.id.v_listener);
        // Builds both infinite rotation animators here so headAnimator and loadingAnimator are
        // non-null from construction onward.
        startHeadAnimation(headImage);
        startLoadingAnimation(loadingView);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                AudioPlayFragment.autoPlayNext = false;
                AudioPlayFragment.isReplaying = false;
                EventBus.getDefault().post(new PlayStateEvent(false));

                // Nothing is logged before setVideoData has run. Example: a count of 0 means there
                // are no clips yet, so the click is logged as "input".
                if (videoData != null) {
                    if (audioNum > 0) {
                        EventLogger.getInstance(AppManger.getInstance().getApp()).log(
                                new AudioClickLog("listen", videoData)
                        );
                    } else {
                        EventLogger.getInstance(AppManger.getInstance().getApp()).log(
                                new AudioClickLog("input", videoData)
                        );
                    }
                }
            }
        });
    }

    public void setHeadSource(String res) {
        // Glide is tied to the application object rather than to this view's context; when that
        // object is null the avatar keeps whatever image it already has.
        if (AppManger.getInstance().getApp() != null) {
            Glide.with(AppManger.getInstance().getApp())
                    .asBitmap()
                    .transition(BitmapTransitionOptions.withCrossFade(300))
                    .load(res)
                    .circleCrop()
                    .placeholder(R.drawable.v8_author_avatar_default)
                    .dontAnimate()
                    .into(headImage);
        }
    }

    private void startLoadingAnimation(final View view) {
        // Runs from 1 to 360 degrees in 3000 ms at a linear rate, and a repeat count of -1
        // (ValueAnimator.INFINITE) makes it loop. The listener copies each angle into
        // loadingRotation.
        loadingAnimator = ObjectAnimator.ofFloat(view, "rotation", 1.0f, 360f);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimator.setInterpolator(interpolator);
        loadingAnimator.setDuration(3000);
        loadingAnimator.setRepeatCount(-1);
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                loadingRotation = (float) animation.getAnimatedValue();
                view.setRotation(loadingRotation);
            }
        });
    }

    private void startHeadAnimation(final View view) {
        // Runs on the same pattern as the spinner, but one turn takes 5000 ms; headRotation tracks
        // the current angle.
        headAnimator = ObjectAnimator.ofFloat(view, "rotation", 1.0f, 360f);
        LinearInterpolator interpolator = new LinearInterpolator();
        headAnimator.setInterpolator(interpolator);
        headAnimator.setDuration(5000);
        headAnimator.setRepeatCount(-1);
        headAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headRotation = (float) animation.getAnimatedValue();
                view.setRotation(headRotation);
            }
        });
    }

    /**
     * 设置音频数量
     */
    public void setAudioNum(long audioNum) {
        this.audioNum = audioNum;
        // Zero makes the count INVISIBLE, which keeps its layout space, and shows the no-data
        // layout. Negative counts take the else branch and show "0" via formatCount. The zero
        // branch leaves listenerView as it was.
        if (this.audioNum == 0) {
            audioNumText.setVisibility(View.INVISIBLE);
            noDataLayout.setVisibility(View.VISIBLE);
            hasDataLayout.setVisibility(View.GONE);
        } else {
            audioNumText.setVisibility(View.VISIBLE);
            String text = formatCount(audioNum);
            audioNumText.setText(text);
            noDataLayout.setVisibility(View.GONE);
            hasDataLayout.setVisibility(View.VISIBLE);
            listenerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置loading progress
     * in percentage
     */
    public void setProgress(float progress) {
        progressView.setProgress(progress);
    }

    private void getNextPageData() {
        // Fetches the next page from nextPageCursor through the shared cache utility; the false
        // flag is passed through as it stands.
        AudioDataCacheUtil.getInstance().requestAudioList(nextPageCursor, false);
    }

    /**
     * 获取当前选中的音频片段的index
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    public void sendEnterLog() {
        if (videoData != null) {
            EventLogger.getInstance(getContext()).log(
                    new AudioEnterLog("mic", videoData)
            );
        }

    }

    public void sendPostLog() {
        if (videoData != null) {
            EventLogger.getInstance(getContext()).log(
                    new AudioPostLog("mic", videoData)
            );
        }
    }

    public void sendPostCancelLog() {
        if (videoData != null) {
            EventLogger.getInstance(getContext()).log(
                    new AudioPostStatusLog("audio_cancel", videoData)
            );
        }
    }

    public void sendPostShortLog() {
        if (videoData != null) {
            EventLogger.getInstance(getContext()).log(
                    new AudioPostStatusLog("audio_short", videoData)
            );
        }
    }

    public double getPlayCount() {
        return 0;
    }

    public double getPlayDuration() {
        // Converts milliseconds to seconds and keeps at most two decimals, so a duration of 1500
        // gives 1.5.
        float d = duration / 1000f;
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");
        return Double.valueOf(decimalFormat.format(d));
    }

    /**
     * Counts use 10000 ("w") and 100000000 ("亿") steps. 9999 gives "9999". 12000 leaves a
     * remainder of 2000, which is at least 1000, so it gives "1.2w". 10500 leaves a remainder
     * under 1000, so it gives "1w". 250000 gives "25w". 150000000 gives "1.5亿", and 2500000000
     * falls through to the last line as "25亿".
     */
    private String formatCount(long audioNum) {
        if (audioNum <= 0) {
            return "0";
        } else if (audioNum >= 1 && audioNum < 10000) {
            return String.valueOf(audioNum);
        } else if (audioNum >= 10000 && audioNum < 10_0000) {
            if (audioNum % 10000 == 0) {
                return String.format("%dw", audioNum / 10000);
            } else if (audioNum % 10000 < 1000) {
                return String.format("%dw", audioNum / 10000);
            } else {
                return String.format("%.1fw", audioNum / 10000f);
            }
        } else if (audioNum >= 10_0000 && audioNum < 1_0000_0000) {
            return String.format("%dw", audioNum / 10000);
        } else if (audioNum >= 1_0000_0000 && audioNum < 10_0000_0000) {
            if (audioNum % 1_0000_0000 == 0) {
                return String.format("%d亿", audioNum / 1_0000_0000);
            } else {
                return String.format("%.1f亿", audioNum / 1_0000_0000f);
            }
        }
        return String.format("%d亿", audioNum / 1_0000_0000);
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int total = (int) (AudioPlayer.getInstance().getDuration());
                    int cur = (int) (AudioPlayer.getInstance().getCurrentPosition());
                    // A zero duration would divide by zero, so the handler returns and polling
                    // stops until another message 1 is sent.
                    if (total == 0) return;
                    // 转换为百分比
                    setProgress(cur * 100 / total);
                    // Polling continues every 100 ms until the reported position equals the
                    // duration.
                    if (cur != total) {
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1), 100);
                    }
                    break;
                default:
            }
        }
    };
}
