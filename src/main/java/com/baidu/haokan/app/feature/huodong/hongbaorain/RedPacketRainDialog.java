/*
 * Shows a full-screen red packet rain game built from a JSON config, then reports or shows the
 * result. The constructor reads image URLs, the play time and player flags. It then builds a
 * countdown area of a background image and a Lottie animation, and its end swaps in the rain view
 * and starts it. The rain view's start callback begins a seconds timer and mutes the video player.
 * Each packet click sets a flag and plays a short click animation. When the timer ends, a click
 * goes to the result listener, and no click opens an image popup. Dismissing stops the rain and
 * timer and restores the player.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.callback.DialogCallbacks;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

/**
 * Serves as its own close-button click handler and as the rain view's listener, both registered in
 * setListener.
 */
public class RedPacketRainDialog extends Dialog implements View.OnClickListener, RedpacketView.RedPacketClickListener {
    private Context mContext;
    private View mRoot;
    private LottieAnimationView countdownAnimation;
    private TextView countdownText;
    private FrameLayout clickAnimContainer;
    private RedpacketView redPacketView;
    private RelativeLayout countDownLayout;
    private ImageView closeImage;
    private ImageView backgroundImage;
    public RelativeLayout countDownContainer;
    private CountDownTimer countDownTimer;
    /**
     * Play time in seconds, multiplied by 1000 for the timer. The default stays only if parsing
     * throws before the lottery_time read; a missing key under time_countdown gives 0.
     */
    private int lotteryTime = 100000;
    /**
     * Set by any packet click and read once in the timer's onFinish to choose between the result
     * listener and the popup.
     */
    private boolean hasClicked = false;
    private boolean lotteryDone = false;
    private String packetImageUrl;
    private String backgroundUrl;
    private String unclickImageUrl;
    private int screenWidth;
    private int screenHeight;
    private int bgHeight;
    /**
     * Holds the stream volume read at construction, written back to the player when play ends or
     * the dialog closes.
     */
    private int savedPosition;
    /**
     * Both flags are true when their status key is 0 or absent, because optInt returns 0 for a
     * missing key.
     */
    private boolean videoStopped;
    private boolean voiceStopped;

    private OnLotteryResultListener resultListener;

    public RedPacketRainDialog(Context context, JSONObject data) {
        super(context, R.style.RedPacketRainDialogStyle);
        mContext = context;
        // Reads run in order, so a missing object, for example time_countdown, throws and leaves
        // every later field at its default or null.
        try {
            backgroundUrl = data.getJSONObject("time_countdown").optString("background");
            videoStopped = data.optInt("video_stop_staus") == 0;
            voiceStopped = data.optInt("voice_stop_staus") == 0;
            lotteryTime = data.getJSONObject("time_countdown").optInt("lottery_time");
            packetImageUrl = data.getJSONObject("lottery_imgs").optString("packet");
            unclickImageUrl = data.getJSONObject("lottery_unclick_window").optString("image_url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Screen width drives all sizes of the countdown area in layoutBackground and
        // layoutCountdownAnim.
        screenWidth = ScreenManager.get().getScreenWidth();
        screenHeight = ScreenManager.get().getScreenHeight();
        savedPosition = HkVideoManager.getInstance().getCurrentVolume();
        // The views must exist before setListener registers on them and before setContentView
        // attaches the root.
        initView();
        setListener();
        setContentView(mRoot);
        hideSystemUi();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.red_packet_rain_dialog, null);
        closeImage = (ImageView) mRoot.findViewById(R.id.close_image);
        redPacketView = (RedpacketView) mRoot.findViewById(R.id.red_packet_view);
        countDownLayout = (RelativeLayout) mRoot.findViewById(R.id.count_down_layout);
        countdownText = (TextView)mRoot.findViewById(R.id.red_packet_countdown);
        clickAnimContainer = (FrameLayout)mRoot.findViewById(R.id.click_anmi_container);
        redPacketView.setImageUrl(packetImageUrl);

        countDownContainer = (RelativeLayout) mRoot.findViewById(R.id.red_packet_count_down_container);
        countDownContainer.setVisibility(View.VISIBLE);
        redPacketView.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);

        setupCountdownViews();

        // Shows the configured seconds until the first timer tick replaces it.
        countdownText.setText(String.valueOf(lotteryTime));
    }

    private void setupCountdownViews(){
        try {
            countdownAnimation = new LottieAnimationView(mContext);
            backgroundImage = new ImageView(mContext);
            countdownAnimation = new LottieAnimationView(mContext);
            // Plays the countdown once (no loop), so its end listener fires a single time to start
            // the rain.
            RedPacketRainManager.playLottieAnimation(mContext, countdownAnimation, false, RedPacketRainManager.sCountDownDir, "countdown.json");
            Glide.with(mContext).load(backgroundUrl).into(backgroundImage);

            // Ending the countdown hides its container and shows the rain view and the seconds
            // label; redPacketView.start() leads to onAnimationStart.
            countdownAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    countDownContainer.setVisibility(View.GONE);
                    redPacketView.setVisibility(View.VISIBLE);
                    countDownLayout.setVisibility(View.VISIBLE);
                    redPacketView.start();
                }
            });

            // Must run before layoutCountdownAnim, which reads bgHeight; the background is added
            // first so the animation lies over it.
            layoutBackground();
            layoutCountdownAnim();

        } catch (Exception e){
            // This runs from the constructor, before show(), so a failure here is only logged.
            if(isShowing()){
                dismiss();
            }
            e.printStackTrace();
        }
    }

    private void layoutCountdownAnim(){
        // The square animation is as wide as the screen; with a 1080 px width and bgHeight 1095,
        // topMargin is 1095*3/365 = 9 and leftMargin is 1080*7/360 = 21.
        int size = screenWidth * 360 / 360;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(size, size);
        param.topMargin = bgHeight * 3 / 365;
        param.leftMargin = screenWidth * 7/ 360;
        countdownAnimation.setLayoutParams(param);
        countDownContainer.addView(countdownAnimation);
    }

    private void layoutBackground(){
        // Keeps a 360:365 aspect ratio; a 1080 px width gives a height of 1080*365/360 = 1095.
        bgHeight = screenWidth * 365 / 360;
        RelativeLayout.LayoutParams bgParam = new RelativeLayout.LayoutParams(screenWidth,bgHeight);
        backgroundImage.setLayoutParams(bgParam);
        countDownContainer.addView(backgroundImage);
        backgroundImage.setBackgroundResource(com.baidu.crius.R.color.transparent);
        countDownContainer.setBackgroundResource(com.baidu.crius.R.color.transparent);
        countdownAnimation.setBackgroundResource(com.baidu.crius.R.color.transparent);
    }

    private void setListener() {
        redPacketView.setRedPacketClickListener(this);
        closeImage.setOnClickListener(this);
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the manager's running flag on every dismiss, whether from the close
                // button, the popup or the failure path.
                RedPacketRainManager.sRunning = false;

                if (redPacketView != null) {
                    redPacketView.stop();

                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // Restore the paused player's position, mute state and volume
                HkVideoManager manager = HkVideoManager.getInstance();
                if(!manager.isPlaying()){
                    manager.seekCurrent(manager.getCurrentPosition());
                    manager.applyMute(voiceStopped);
                    manager.setStreamVolume(savedPosition);
                }
            }
        });
    }

    @Override
    public void onAnimationStart() {
        // Called through the RedPacketClickListener registered in setListener; the timer starts
        // here, so it covers only rain time, not the countdown animation.
        hideSystemUi();
        startCountdown();
        HkVideoManager.getInstance().setCurrentPlayerAudio(videoStopped);
        HkVideoManager.getInstance().applyMute(!voiceStopped);
    }

    @Override
    public void onItemClick(RedpacketItem item) {
        try {
            // One click is enough; later clicks only add more animations.
            hasClicked = true;

            View clickView = LayoutInflater.from(mContext).inflate(R.layout.red_packet_click_tip, null);
            clickView.setX(item.x);
            clickView.setY(item.y);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            clickView.setLayoutParams(layoutParams);

            LottieAnimationView animationView = (LottieAnimationView) clickView.findViewById(R.id.red_packet_click_show);
            RedPacketRainManager.playLottieAnimation(mContext, animationView, false, RedPacketRainManager.sClickDir, "redPacketClick.json");
            // The explicit 300 by 500 size passed here takes the place of the WRAP_CONTENT params
            // set above.
            clickAnimContainer.addView(clickView, 300, 500);
            animationView.addAnimatorListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (clickAnimContainer != null) {
                        // Removal is posted so it runs on a later main-loop pass, outside the
                        // animator's end callback.
                        clickAnimContainer.post(new Runnable() {
                            @Override
                            public void run() {

                                if(clickAnimContainer != null)
                                clickAnimContainer.removeView(clickView);

                            }
                        });
                    }
                }
            });

            KPILog.sendRedPacketRain("click", "click_red_rain");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_image) {
            // The dismiss listener also stops the rain and cancels the timer, so these repeated
            // calls only matter if the dialog was not showing.
            if (isShowing()){
                dismiss();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            redPacketView.stop();
            KPILog.sendRedPacketRain("click", "red_rain_floating_shut");
        }
    }

    public void hideSystemUi() {
        // IMMERSIVE_STICKY exists from KitKat on, so older versions get only the hide and
        // fullscreen flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void showDialog(){
        // Shows nothing unless the context is an Activity that is not finishing.
        if(mContext != null && mContext instanceof Activity){
            if(!((Activity) mContext).isFinishing()){
               show();
               // Loads the packet image into cache after show so the rain can draw it from there.
               HaokanGlide.with(getContext()).load(packetImageUrl).preload();
            }
        }
    }

    private void startCountdown() {
        // Ticks every 500 ms; with lotteryTime 10 the timer runs 10000 ms, and a tick at 9500 ms
        // left shows 9 because division truncates.
        countDownTimer = new CountDownTimer(lotteryTime * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                // In the last second the packets are hidden, before onFinish stops the view.
                if(millisUntilFinished < 1000){
                    redPacketView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                countdownText.setText("0");
                HkVideoManager manager = HkVideoManager.getInstance();
                // Same player restore as in the dismiss listener, done here so the player comes
                // back while the popup is still showing.
                if(!manager.isPlaying()){
                    manager.seekCurrent(manager.getCurrentPosition());
                    manager.applyMute(voiceStopped);
                    manager.setStreamVolume(savedPosition);
                }
                redPacketView.stop();
                // The popup shows only if this dialog is still on screen; if it was closed early,
                // nothing further happens.
                if(hasClicked) {
                    // Needs a listener set through setResultListener; only true is passed from
                    // this class.
                    resultListener.onLotteryResult(true);
                } else {
                    if(isShowing()){
                        showImageDialog(unclickImageUrl);
                    }
                }
                countDownTimer.cancel();
            }
        }.start();

    }

    private void showImageDialog(String imageUrl) {
        DialogActionModel model = new DialogActionModel();
        model.setImageUrl(imageUrl);
        // Fixed values configure the popup; setCanTouchOutside(false) keeps an outside tap from
        // closing it.
        model.setId(50001);
        model.setPosition(0);
        model.setStyle(1);
        model.setTotalCount(-1);
        model.setCanTouchOutside(false);
        PopupDialogHelper.showDialogWithCallback(mContext, model, new DialogCallbacks() {
            @Override
            public void onDialogShown(Dialog dialog, DialogActionModel data) {
                if (redPacketView != null) {
                    // The rain views stay hidden while the popup is on screen; closing the popup
                    // closes this dialog through onDialogDismissed or onDialogCancelled.
                    hideCountdownViews();
                }
            }

            @Override
            public void onDialogDismissed(Dialog dialog, DialogActionModel data) {
                dismiss();
            }

            @Override
            public void onDialogCancelled(Dialog dialog, DialogActionModel data) {
                // Any close of the popup closes the rain dialog too.
                if(!lotteryDone) {
                    dismiss();
                }
                lotteryDone = false;
            }
        });
    }

    /**
     * Hides all three rain areas at once, used while the popup covers the dialog.
     */
    public void hideCountdownViews(){
        countDownContainer.setVisibility(View.GONE);
        redPacketView.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
    }

    public void setResultListener(OnLotteryResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Receives the outcome once the timer ends and at least one packet was clicked.
     */
    public interface OnLotteryResultListener{
        void onLotteryResult(boolean hasGift);
    }
}
