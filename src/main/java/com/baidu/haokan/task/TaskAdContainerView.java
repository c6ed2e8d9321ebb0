/*
 * Runs the overlay for a rewarded task ad. bindAd fills an in-play card and an end-play card from
 * the first ad material, starts their looping Lottie animations and starts the countdown in
 * TaskAdTimerView. Any tap on the view is reported to the AdContainerListener as an ad click, with
 * the down and up points and a URL chosen by interact type. Pressing the timer's close button
 * closes the ad once no seconds are left; otherwise it pauses the countdown and builds a retain
 * dialog. playCollapseAnimation swaps the in-play card for the end-play card and then restarts the
 * countdown, and the host's resume, pause and destroy calls start or stop the timer with the
 * screen.
 */
package com.baidu.haokan.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.adsdk.sdkpackage.entity.GetAdMaterialsResp;
import com.baidu.adsdk.sdkpackage.entity.GetTaskRewardResp;
import com.baidu.haokan.Application;
import com.baidu.haokan.task.adlog.AdVideoLogger;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.CustomDialog;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

/**
 * Custom views and listener calls are wired once in the constructor, so every public method
 * assumes the inflated layout exists.
 */
public class TaskAdContainerView extends FrameLayout {

    /**
     * Card shown while the ad video plays; it is hidden for good by the collapse animation.
     */
    private LinearLayout inPlayContainer;
    private MyImageView inPlayIcon;
    private TextView inPlayTitle;
    private TextView inPlayContent;
    private LottieAnimationView inPlayDownload;

    /**
     * Card shown after collapse; it stays INVISIBLE until the collapse animation starts.
     */
    private LinearLayout endPlayContainer;
    private MyImageView endPlayIcon;
    private TextView endPlayTitle;
    private TextView endPlayContent;
    private TextView endPlayContent1;
    private LottieAnimationView endPlayDownload;

    /**
     * Owns the countdown and close button; this view only starts and pauses it and reacts to its
     * callbacks.
     */
    private TaskAdTimerView timerView;
    /**
     * May be null; every call through it is guarded, so events before setOnAdContainerListener are
     * dropped.
     */
    private AdContainerListener adListener;

    private RelativeLayout networkErrorLayout;
    private TextView adText;

    private LinearLayout takeRewardContainer;
    private MyImageView takeRewardIcon;
    private TextView takeRewardTxt;

    /**
     * Kept so isDialogShowing and resume can tell whether the user is still deciding.
     */
    private CustomDialog retainDialog;
    /**
     * Null until a valid bindAd; getUrl returns null in that state.
     */
    private GetAdMaterialsResp.Material material;
    /**
     * Compared against "coin", "draw" and "checkin" to pick toast and dialog texts; any other
     * value falls through to defaults.
     */
    private String rewardType;

    /**
     * Becomes true only when the collapse animation set ends; after that, further calls to
     * playCollapseAnimation return at once.
     */
    private boolean collapsing = false;
    /**
     * Set by bindAd, so resume does not start a countdown for an ad that was never bound.
     */
    private boolean adShown = false;

    /**
     * Coin amount from the ad response, passed to the timer and used in the coin retain title.
     */
    private String coinNum;

    /**
     * Shared by both icon loads: full disk caching, no Glide animation, and corners rounded with
     * radius 5.
     */
    private RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().transform(new RoundCornerTransform(Application.get(), 5));

    /**
     * Callbacks to the host, which decides how clicks, continuing and closing are handled.
     */
    public interface AdContainerListener {
        void onCountdownUpdate();
        void onCountdownComplete();
        void onAdClicked(String url, int downX, int downY, int upX, int upY);
        void onContinueWatch();
        void close();
    }

    public TaskAdContainerView(Context context) {
        this(context, null);
    }

    public TaskAdContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come first so the lookups in initViews succeed, and initViews must precede
     * initListeners because the timer listener is set on timerView.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_task_ad_container, this);
        initViews();
        initListeners();
    }

    private void initViews() {
        timerView = (TaskAdTimerView) findViewById(R.id.id_view_timer);

        takeRewardContainer = (LinearLayout) findViewById(R.id.id_toast_take_reward_container);
        takeRewardIcon = (MyImageView) findViewById(R.id.id_take_reward_icon);
        takeRewardTxt = (TextView) findViewById(R.id.id_take_reward_txt);

        inPlayContainer = (LinearLayout) findViewById(R.id.id_in_play_container);
        inPlayIcon = (MyImageView) findViewById(R.id.id_in_play_icon);
        inPlayTitle = (TextView) findViewById(R.id.id_in_play_title);
        inPlayContent = (TextView) findViewById(R.id.id_in_play_content);
        inPlayDownload = (LottieAnimationView) findViewById(R.id.id_in_play_download);

        endPlayContainer = (LinearLayout) findViewById(R.id.id_end_play_container);
        endPlayIcon = (MyImageView) findViewById(R.id.id_end_play_icon);
        endPlayTitle = (TextView) findViewById(R.id.id_end_play_title);
        endPlayContent = (TextView) findViewById(R.id.id_end_play_content);
        endPlayContent1 = (TextView) findViewById(R.id.id_end_play_content1);
        endPlayDownload = (LottieAnimationView) findViewById(R.id.id_end_play_download);

        networkErrorLayout = (RelativeLayout) findViewById(R.id.id_rl_network_error);
        adText = (TextView) findViewById(R.id.id_ad_text);
    }

    /**
     * Returning true for every event keeps this view receiving the gesture through ACTION_UP; with
     * no movement check, any tap, even a drag, counts as a click.
     */
    private void initListeners() {
        setOnTouchListener(new View.OnTouchListener() {
            // Fields of the listener object, so the down point survives until the matching up
            // event.
            private int downX, downY, upX, upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = (int) event.getX();
                        upY = (int) event.getY();
                        if (adListener != null) {
                            adListener.onAdClicked(getUrl(), downX, downY, upX, upY);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Bridges the timer's close and completion events to the host listener.
        timerView.setOnAdTimeListener(new TaskAdTimerView.CountdownListener() {
            @Override
            public void onCloseClick(int leftSeconds) {
                // No time left means the reward is earned, so close goes straight to the host
                // without a dialog.
                if (leftSeconds <= 0) {
                    if (adListener != null) {
                        adListener.close();
                    }
                } else {
                    // With time left, the countdown is paused inside showRetainDialog before the
                    // host is told.
                    showRetainDialog(leftSeconds);
                    if (adListener != null) {
                        adListener.onCountdownUpdate();
                    }
                }
                // Logged in both branches, after the listener calls.
                AdVideoLogger.logCloseClick();
            }

            @Override
            public void onComplete() {
                if (adListener != null) {
                    adListener.onCountdownComplete();
                }
            }
        });
    }

    /**
     * Hides the "ad" label and lets the timer show its own error state; bindAd clears the error
     * layout again.
     */
    public void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        adText.setVisibility(View.GONE);
        timerView.showNetworkError();
    }

    public void hideNetworkError() {
        networkErrorLayout.setVisibility(View.GONE);
    }



    /**
     * Uses only the first entry of the ad list, and returns without touching any view when that
     * entry lacks material or video info, leaving adShown unchanged.
     */
    public void bindAd(GetAdMaterialsResp.Data data, String reward) {
        if (data == null || data.getAdInfo() == null || data.getAdInfo().size() <= 0) {
            return;
        }
        if (data.getAdInfo().get(0) == null || data.getAdInfo().get(0).getMaterial() == null
                || data.getAdInfo().get(0).getMaterial().getVideoInfo() == null) {
            return;
        }

        // A successful bind replaces any network error shown earlier.
        hideNetworkError();
        GetAdMaterialsResp.Material material = data.getAdInfo().get(0).getMaterial();
        this.material = material;
        this.rewardType = reward;
        this.coinNum = data.getCoinNum();
        if (timerView != null) {
            timerView.setCoin(coinNum);
            timerView.setReward(reward);
        }
        //播放时素材
        String title = material.getName();
        // Empty texts leave whatever the TextViews held before, so rebinding with partial data can
        // show stale text.
        if (!TextUtils.isEmpty(title)) {
            inPlayTitle.setText(title);
            endPlayTitle.setText(title);
        }
        String ggt = material.getTitle();
        if (!TextUtils.isEmpty(ggt)) {
            inPlayContent.setText(ggt);
            endPlayContent.setText(ggt);
            // The second end-play line is hidden only when a title is present.
            endPlayContent1.setVisibility(GONE);
        }


        String inPlayAnimUrl;
        String endPlayAnimUrl;
        // Interact type 0 picks the look animations; any other value picks the download ones,
        // matching the URL choice in getUrl.
        if (material.getInteractType() == 0) {
            //看一看
            inPlayAnimUrl = "task_ad_look_in_play.json";
            endPlayAnimUrl = "task_ad_look_end_play.json";
        } else {
            //下载
            inPlayAnimUrl = "task_ad_download_in_play.json";
            endPlayAnimUrl = "task_ad_download_end_play.json";
        }
        // The asset names are loaded from the app's assets and both cards loop until the view is
        // dropped.
        inPlayDownload.setAnimation(inPlayAnimUrl);
        inPlayDownload.loop(true);
        inPlayDownload.playAnimation();

        endPlayDownload.setAnimation(endPlayAnimUrl);
        endPlayDownload.loop(true);
        endPlayDownload.playAnimation();

        // The same icon URL is loaded once per card, each with a 300 ms cross-fade.
        String icon = material.getVideoInfo().getIcon();
        if (!TextUtils.isEmpty(icon)) {
            HaokanGlide.with(Application.get()).load(icon).apply(glideOptions).transition(new DrawableTransitionOptions().crossFade(300)).into(inPlayIcon);
            HaokanGlide.with(Application.get()).load(icon).apply(glideOptions).transition(new DrawableTransitionOptions().crossFade(300)).into(endPlayIcon);
        }

        // INVISIBLE, not GONE, keeps the end card in layout so its measured height is available to
        // playCollapseAnimation.
        endPlayContainer.setVisibility(View.INVISIBLE);
        inPlayContainer.setVisibility(View.VISIBLE);

        adText.setVisibility(View.VISIBLE);
        // The countdown starts as soon as the ad is bound.
        startTimer();
        adShown = true;
    }

    /**
     * Returns the click link for interact type 0 and the download URL for every other type.
     */
    private String getUrl() {
        if (material == null) {
            return null;
        }
        if (material.getInteractType() == 0) {
            return material.getClickLink();
        } else {
            return material.getDownloadUrl();
        }
    }

    /**
     * Runs two 100 ms animators in parallel: the in-play card is hidden and its offset animated,
     * while the end-play card slides up into place. Heights come from measure, so calling this
     * before layout gives 0 and no visible movement.
     */
    public void playCollapseAnimation() {
        if (collapsing) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        float bottomViewHeight = (float) inPlayContainer.getMeasuredHeight();
        ValueAnimator bottomAnimator = ValueAnimator.ofFloat(0, bottomViewHeight);
        bottomAnimator.setDuration(100);
        bottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                inPlayContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                inPlayAnimEnd();
            }
        });
        bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Value runs 0 to h, so the offset runs h to 0; for a height of 200, offsets go
                // 200, 100, 0 while the card is already invisible.
                inPlayContainer.setTranslationY(bottomViewHeight - animatedValue);
            }
        });

        float topViewHeight = endPlayContainer.getMeasuredHeight();
        ValueAnimator topAnimator = ValueAnimator.ofFloat(topViewHeight, 0);
        topAnimator.setDuration(100);
        topAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The end card is made visible and pushed down by its full height at the same
                // moment, so it does not flash in its final spot.
                endPlayContainer.setVisibility(View.VISIBLE);
                endPlayContainer.setTranslationY(topViewHeight);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                endPlayAnimEnd();
            }
        });
        topAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // For a height of 150 the card moves from 150 down to 0, rising into place.
                endPlayContainer.setTranslationY(animatedValue);
            }
        });

        animatorSet.playTogether(bottomAnimator, topAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The countdown is restarted only after both cards have finished moving.
                collapsing = true;
                if (timerView != null) {
                    timerView.startCountdown();
                }
                startTimer();//两个动画执行完成后计时器才开始倒计时
            }
        });
        animatorSet.start();
        // Logged when the animation starts, not when it ends.
        AdVideoLogger.logEndPageShow();
    }

    /**
     * A null response or missing data shows nothing.
     */
    public void showTaskReward(GetTaskRewardResp resp) {
        if (resp != null && resp.getData() != null) {
            showRewardToast(resp.getData());
        }
    }

    /**
     * Builds the toast text for the current reward type; for an unknown type the text is empty but
     * the container is still shown.
     */
    private void showRewardToast(GetTaskRewardResp.Data data) {
        String type = rewardType;
        SpannableStringBuilder toastTxt = new SpannableStringBuilder();
        if ("coin".equals(type)) {
            String coinNum = data.getCoin();
            toastTxt.append(getContext().getResources().getString(R.string.task_ad_time_take_coin_toast, coinNum));
            int color = getContext().getResources().getColor(R.color.color_ff9e43);
            // The span assumes the formatted string puts the coin number at index 4; with coin
            // "50" it colors indices 4 and 5.
            toastTxt.setSpan(new ForegroundColorSpan(color), 4, coinNum.length()+ 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            takeRewardIcon.setVisibility(VISIBLE);
        } else if ("draw".equals(type)) {
            String timeNum = "" + data.getDrawTimes();
            toastTxt.append(getContext().getResources().getString(R.string.task_ad_time_take_time_toast, timeNum));
            takeRewardIcon.setVisibility(GONE);
        } else if ("checkin".equals(type)) {
            toastTxt.append(getContext().getResources().getString(R.string.task_ad_time_take_retroactive_toast));
            takeRewardIcon.setVisibility(GONE);
        }
        takeRewardContainer.setVisibility(VISIBLE);
        takeRewardTxt.setText(toastTxt);
        // Posted on this view, so the toast hides 2000 ms later on the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                takeRewardContainer.setVisibility(GONE);
            }
        }, 2000);
    }

    /**
     * Pauses the countdown first so time does not run while the user decides, then picks a title
     * by reward type, with a generic title as the default.
     */
    private void showRetainDialog(int leftSecond) {
        if (leftSecond <= 0) {
            return;
        }
        pauseTimer();
        String titleText = getContext().getResources().getString(R.string.task_ad_retain_title, leftSecond + "");
        if ("coin".equals(rewardType)) {
            titleText = getContext().getResources().getString(R.string.task_ad_retain_coin_dialog_title, leftSecond + "", coinNum + "");
        } else if ("draw".equals(rewardType)) {
            titleText = getContext().getResources().getString(R.string.task_ad_retain_retroactive_dialog_title, leftSecond + "");
        } else if ("checkin".equals(rewardType)) {
            titleText = getContext().getResources().getString(R.string.task_ad_retain_time_dialog_title, leftSecond + "");
        }
        String button1 = getContext().getResources().getString(R.string.task_ad_continue_watch);
        String button2 = getContext().getResources().getString(R.string.task_ad_cruel_leave);

        retainDialog = new CustomDialog(getContext())
                .setTitle(titleText)
                .setMessageRes(R.string.task_ad_retain_message)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setRightTextColor(getContext().getResources().getColor(R.color.color_ff4141))
                .setRightButton(button1, new CustomDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, View v) {
                        startTimer();
                        dialog.dismiss();
                        if (adListener != null) {
                            adListener.onContinueWatch();
                        }
                        AdVideoLogger.logStayClick();
                    }
                }).setLeftButton(button2, new CustomDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                        if (adListener != null) {
                            adListener.close();
                        }
                        AdVideoLogger.logLeaveClick();
                    }
                });
        AdVideoLogger.logRetainDialogShow();
    }

    /**
     * Null-safe helper; the timer resumes from where pauseCountdown left it.
     */
    private void startTimer() {
        if (timerView!= null) {
            timerView.startCountdown();
        }
    }

    private void pauseTimer() {
        if (timerView != null) {
            timerView.pauseCountdown();
        }
    }

    /**
     * Reset to GONE with offset 0, so the in-play card no longer takes space or touch area.
     */
    private void inPlayAnimEnd() {
        inPlayContainer.setVisibility(View.GONE);
        inPlayContainer.setTranslationY(0);
    }

    /**
     * Leaves the end card visible in its laid-out place.
     */
    private void endPlayAnimEnd() {
        endPlayContainer.setTranslationY(0);
    }

    /**
     * Checks the platform dialog inside CustomDialog, since the wrapper alone may exist after
     * dismissal.
     */
    public boolean isDialogShowing() {
        return retainDialog != null && retainDialog.dialog != null && retainDialog.dialog.isShowing();
    }

    /**
     * Restarts only when an ad is bound and no retain dialog is open, so returning to the screen
     * does not run time behind the dialog.
     */
    public void resume() {
        if (!isDialogShowing() && adShown) {
            startTimer();
        }
    }

    public void pause() {
        pauseTimer();
    }

    /**
     * Only stops the countdown; animations and pending toasts are not cancelled here.
     */
    public void destroy() {
        pauseTimer();
    }

    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setOnAdContainerListener(AdContainerListener listener) {
        adListener = listener;
    }
}
