/*
 * A cast control panel that mirrors and drives the shared DlnaPlayer instance. initView inflates
 * the layout, wires every control back to this view and registers it as the player's listener, so
 * the player's progress and state callbacks update the texts, seek bar and icons. The host plugs
 * in through ControllerCallback, which supplies the video entities and local position and receives
 * saved progress. DlnaListener hears each cast position change, and a one-shot PositionCallback
 * can take the position instead when the panel closes. show() pauses the local player and calls
 * initData, while close() and hide() hand the cast position back. Progress on the seek bar uses a
 * 0..10000 scale in both directions.
 */
package com.baidu.haokan.app.hkvideoplayer.dlna;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.floating.manager.ScreenFloatManager;
import com.baidu.haokan.widget.CustomSeekbar;
import com.lorvidor.elvetor.R;

import java.util.Map;

public class DlnaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DlnaPlayer.PlayerListener {

    public ImageView mBackBtn;
    public ImageView closeBtn;
    public ImageView playStateBtn;
    public TextView currentPosText;
    public TextView durationText;
    public CustomSeekbar progressSeekBar;
    public TextView clarityText;
    /**
     * Host link; most methods return early or skip their work while it is null, so it must be set
     * before show() for the panel to fill in.
     */
    public ControllerCallback callback;
    /**
     * Clarity level saved with progress on close or hide; set by initData and by the clarity
     * view's callback, with 0..3 mapped to labels in getClarityLabel.
     */
    public int clarity;
    public DlnaClarityView clarityView;
    public TextView deviceNameText;
    public View ctrlRoot;
    public TextView playEndText;
    public TextView changeDeviceText;
    public TextView reconnectText;
    public TextView connectText;
    public ImageView connectFailedIcon;

    public interface ControllerCallback {
        void onBackClick();

        VideoEntity getVideoEntity();

        long getPositionMs();

        void saveProgress(int clarity, long pos);

        void pause();

        VideoEntity getCurrentEntity();

        void replayCurrent();

    }

    /**
     * What the player under the cast view is told: the cast position moved, the user went back to
     * the local player, or the cast wants the play url.
     */
    public interface DlnaListener {
        void onReLocate(long position);

        void onBackToFullScreen(long position, boolean isStartPlay);

        void onRequestStartPlay();

        boolean requestPlayerIsPlaying();
    }

    public DlnaListener dlnaListener;

    public LottieAnimationView connectLight;

    /**
     * Read only in onProgressChanged, where true stops the dragged time preview from updating.
     */
    public boolean pressed;

    public interface PositionCallback {
        void onPosition(long progress);
    }

    /**
     * One-shot receiver of the position at close(): close() calls it once and then clears it, so
     * later closes fall back to saveProgress.
     */
    public PositionCallback toupingCallback;

    public DlnaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DlnaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DlnaController(Context context) {
        super(context);
        initView();
    }

    /**
     * Called by each constructor. Cancelling the connecting animation leaves the light idle until
     * a reconnect starts it.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dlna_controller_layout, this);
        closeBtn = (ImageView) findViewById(R.id.iv_close);
        playStateBtn = (ImageView) findViewById(R.id.video_state_btn);
        currentPosText = (TextView) findViewById(R.id.current_pos);
        durationText = (TextView) findViewById(R.id.video_duration);
        progressSeekBar = (CustomSeekbar) findViewById(R.id.dlna_progress_skb);
        clarityText = (TextView) findViewById(R.id.video_clarity);
        clarityView = (DlnaClarityView) findViewById(R.id.clarity_view);
        deviceNameText = (TextView) findViewById(R.id.device_name);
        ctrlRoot = findViewById(R.id.ctrl_root);
        playEndText = (TextView) findViewById(R.id.play_end_text);
        changeDeviceText = (TextView) findViewById(R.id.change_device);
        reconnectText = (TextView) findViewById(R.id.dlna_reconnect);
        connectText = (TextView) findViewById(R.id.tv_connect);
        connectFailedIcon = (ImageView) findViewById(R.id.iv_connect_failed);
        connectLight = (LottieAnimationView) findViewById(R.id.connect_light);
        mBackBtn = (ImageView) findViewById(R.id.back_icon);
        closeBtn.setOnClickListener(this);
        playStateBtn.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        clarityText.setOnClickListener(this);
        changeDeviceText.setOnClickListener(this);
        reconnectText.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        connectLight.setImageAssetsFolder("images");
        stopConnectingAnim();
        DlnaPlayer.getInstance().setListener(this);
    }

    @Override
    public void onProgress(long progress, long duration) {
        if (dlnaListener != null) {
            dlnaListener.onReLocate(progress);
        }
        currentPosText.setText(formatTime(progress));
        durationText.setText(formatTime(duration));
        if (duration != 0) {
            progressSeekBar.setProgress((int) (progress * 10000l / duration));
        }
    }

    @Override
    public void onPrepare() {
        ControllerCallback callback = this.callback;
        if (callback != null) {
            long pos = callback.getPositionMs() / 1000;
            DlnaPlayer.getInstance().seek(pos);
        }
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case -1021: // connection failed
                showErrorView();
                break;
            case 0:
                close();
                break;
            case 1:
                playStateBtn.setImageResource(R.drawable.dlna_video_state_pause);
                break;
            case 2:
                playStateBtn.setImageResource(R.drawable.dlna_video_state_play);
                break;
            case 4: // playback finished: cast the next entity or show the end text
                // With no callback a finished cast updates nothing. Unlike showEndView, this path
                // leaves the position text and seek bar where they were.
                if (callback != null) {
                    VideoEntity entity = callback.getCurrentEntity();
                    if (entity != null) {
                        playEntity(entity, true);
                    } else {
                        if (ctrlRoot == null || playEndText == null) return;
                        ctrlRoot.setVisibility(GONE);
                        playEndText.setVisibility(VISIBLE);
                    }
                }
                break;
            case 3: // connected to the device
                connectText.setText(getContext().getString(R.string.is_connected));
                connectFailedIcon.setVisibility(GONE);
                reconnectText.setVisibility(GONE);
                ctrlRoot.setVisibility(VISIBLE);
                clarityText.setVisibility(VISIBLE);
                playStateBtn.setVisibility(VISIBLE);
                playStateBtn.setImageResource(R.drawable.dlna_video_state_pause);
                playEndText.setVisibility(GONE);
                stopConnectingAnim();
                break;
            default:
                break;
        }
    }

    /**
     * Pauses the local player before the cast panel takes over, then refreshes the panel's
     * contents.
     */
    public void show() {
        setVisibility(VISIBLE);
        if (callback != null) {
            callback.pause();
        }
        initData();
    }

    /**
     * Swaps the play controls for the reconnect action and the failure icon and text.
     */
    private void showErrorView() {
        clarityText.setVisibility(GONE);
        playStateBtn.setVisibility(GONE);
        reconnectText.setVisibility(VISIBLE);
        connectText.setText(getContext().getString(R.string.connect_failed));
        connectFailedIcon.setVisibility(VISIBLE);
    }

    /**
     * Shows the end text and sets the time and bar to full, position = duration and bar = 10000.
     */
    private void showEndView() {
        if (ctrlRoot == null || playEndText == null) return;
        ctrlRoot.setVisibility(GONE);
        playEndText.setVisibility(VISIBLE);
        currentPosText.setText(formatTime(DlnaPlayer.getInstance().getDuration()));
        progressSeekBar.setProgress(10000);
    }

    public void playEntity(VideoEntity entity, boolean replay) {
        // Returns silently without an entity or host. With replay true, the host is also told to
        // replay its current entity after the new url is cast.
        if (entity == null || callback == null) return;
        DlnaPlayer.getInstance().castAtTime(entity.video_src, -1);
        if (replay) {
            callback.replayCurrent();
        }
    }

    public void initData() {
        // Resets to the control view, then error takes precedence over the end view when both
        // apply.
        if (ctrlRoot == null || playEndText == null || callback == null) return;
        ctrlRoot.setVisibility(VISIBLE);
        playEndText.setVisibility(GONE);
        clarity = getClarity();
        clarityText.setText(getClarityLabel(getClarity()));
        deviceNameText.setText(DlnaPlayer.getInstance().getDeviceName());
        if (DlnaPlayer.getInstance().isPaused()) {
            playStateBtn.setImageResource(R.drawable.dlna_video_state_play);
        }
        // setClarity updates both the field and the label, so the next close or hide saves the
        // clarity the user picked.
        clarityView.setiDlanClarityCallback(new DlnaClarityView.ClarityCallback() {
            @Override
            public VideoEntity getVideoEntity() {
                return callback.getVideoEntity();
            }

            @Override
            public int getClarity() {
                return DlnaController.this.getClarity();
            }

            @Override
            public void setClarity(int clarity) {
                DlnaController.this.clarity = clarity;
                clarityText.setText(getClarityLabel(clarity));
            }
        });
        if (shouldShowError()) {
            showErrorView();
        } else if (shouldShowEnd()) {
            showEndView();
        }
    }

    /**
     * Without a host it returns 1; otherwise it reads the "clarity" entry of the source map built
     * from the host's entity and the selected clarity, cast to int.
     */
    private int getClarity() {
        if (callback == null) {
            return 1;
        }
        Map<String, Object> map = ClarityUtils.getVideoSourceMap(callback.getVideoEntity(), ClarityUtils.getSelectedClarity());
        return (int) map.get("clarity");
    }

    private boolean shouldShowError() {
        // Because && binds tighter than ||, this is true on state -1021, or on state 5 while the
        // player is not prepared.
        return isDeviceError() || !DlnaPlayer.getInstance().prepared && isDisconnected();
    }

    private boolean isDeviceError() {
        return DlnaPlayer.getInstance().getPlayStateValue() == -1021;
    }

    private boolean isDisconnected() {
        return DlnaPlayer.getInstance().getPlayStateValue() == 5;
    }

    private boolean shouldShowEnd() {
        if (callback == null) return false;
        return isSameVideo(callback.getVideoEntity()) && DlnaPlayer.getInstance().isCompleted();
    }

    private boolean isSameVideo(VideoEntity entity) {
        // An entity with an empty vid never counts as the video being cast, so the end view is not
        // shown for it.
        return entity != null && !TextUtils.isEmpty(entity.vid)
                && entity.vid.equals(DlnaPlayer.getInstance().getFormattedUrl());
    }

    public void close() {
        // Hides first, so the panel disappears even without a host.
        setVisibility(GONE);
        if (callback == null) {
            return;
        }

        String vid = extractVid(DlnaPlayer.getInstance().getPlayUrl());
        // getCurrentTime is in seconds and is scaled to milliseconds, e.g. 75 becomes 75000.
        long position = DlnaPlayer.getInstance().getCurrentTime() * 1000;
        // Progress goes to saveProgress when the play url has no vid, the host has no entity or no
        // PositionCallback is set; otherwise it goes once to the PositionCallback, which is then
        // dropped.
        if (TextUtils.isEmpty(vid) || callback.getVideoEntity() == null || toupingCallback == null) {
            callback.saveProgress(clarity, position);
        } else {
            toupingCallback.onPosition(position);
            toupingCallback = null;
        }
        // After handing back the position, the clarity view is cleared, the cast stopped and the
        // float ball shown again.
        clarityView.clear();
        DlnaPlayer.getInstance().stop();
        ScreenFloatManager.getInstance().updateBallVisibility(true);
    }

    /**
     * Unlike close(), this leaves the cast running; it only saves progress in milliseconds and
     * shows the float ball.
     */
    public void hide() {
        setVisibility(GONE);
        if (callback == null) {
            return;
        }
        long progress = DlnaPlayer.getInstance().getCurrentTime() * 1000;
        callback.saveProgress(clarity, progress);
        ScreenFloatManager.getInstance().showBall();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                close();
                ProjectionStats.sendPanelClick("sign_out_btn");
                break;
            case R.id.video_state_btn:
                // The icon is swapped at once from the player's current state instead of waiting
                // for onStateChanged.
                if (DlnaPlayer.getInstance().isPlaying()) {
                    DlnaPlayer.getInstance().pause();
                    playStateBtn.setImageResource(R.drawable.dlna_video_state_play);
                } else {
                    DlnaPlayer.getInstance().play();
                    playStateBtn.setImageResource(R.drawable.dlna_video_state_pause);
                }
                break;
            case R.id.video_clarity:
                clarityView.show();
                break;
            case R.id.change_device:
                // vid is null when the play url is empty or has no vid parameter, and is passed on
                // as is.
                String vid = extractVid(DlnaPlayer.getInstance().getPlayUrl());
                DlnaPlayer.getInstance().openSearchPage(vid, "dlna_change_device");
                ProjectionStats.sendPanelClick("change_device_btn");
                break;
            case R.id.dlna_reconnect:
                // Updates the screen as though reconnecting will work and starts the connecting
                // light. 60000 ms later it checks the player state again and shows the error view
                // if the failure persists.
                if (reconnectText == null || clarityText == null || playStateBtn == null)
                    return;
                DlnaPlayer.getInstance().reconnect();
                reconnectText.setVisibility(GONE);
                clarityText.setVisibility(VISIBLE);
                playStateBtn.setVisibility(VISIBLE);
                connectFailedIcon.setVisibility(GONE);
                connectText.setText(getContext().getString(R.string.is_connecting));
                startConnectingAnim();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldShowError()) {
                            showErrorView();
                        }
                    }
                }, 60 * 1000);
                break;
            case R.id.back_icon:
                if (callback != null) {
                    callback.onBackClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!pressed && fromUser) {
            long playPosition = (long) ((progress / 10000.0f) * DlnaPlayer.getInstance().getDuration());
            currentPosText.setText(formatTime(playPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = DlnaPlayer.getInstance().getDuration();
        long playPosition = (long) ((seekBar.getProgress() / 10000.0f) * duration);
        DlnaPlayer.getInstance().seek(playPosition);
    }

    public void setiDlnaControllerCallback(ControllerCallback callback) {
        this.callback = callback;
    }

    /**
     * true hides the float ball through updateBallVisibility(false); false shows it again.
     */
    public static void setFloatBallStatus(boolean hide) {
        if (hide) {
            ScreenFloatManager.getInstance().updateBallVisibility(false);
        } else {
            ScreenFloatManager.getInstance().showBall();
        }
    }

    /**
     * Input is in seconds. The hour field is omitted when zero, e.g. 95 gives "01:35" and 3725
     * gives 1 h, 2 min, 5 s, "01:02:05".
     */
    public String formatTime(long position) {
        long hour = position / 3600;
        long minute = (position % 3600) / 60;
        long second = (position % 3600) % 60;
        if (hour == 0) {
            return String.format("%02d:%02d", minute, second);
        }
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Levels 0..3 map to the sd, hd, sc and fd strings. Any other level, or no host, returns null,
     * which setText shows as empty text.
     */
    private String getClarityLabel(int clarity) {
        if (callback == null) {
            return null;
        }
        if (clarity == 0) {
            return getContext().getResources().getString(R.string.video_view_clarity_sd);
        } else if (clarity == 1) {
            return getContext().getResources().getString(R.string.video_view_clarity_hd);
        } else if (clarity == 2) {
            return getContext().getResources().getString(R.string.video_view_clarity_sc);
        } else if (clarity == 3) {
            return getContext().getResources().getString(R.string.video_view_clarity_fd);
        }
        return null;
    }

    /**
     * Returns null for an empty url; otherwise the url's vid query parameter, which is null when
     * the parameter is absent.
     */
    public static String extractVid(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("vid");
    }

    public void setDlnaListener(DlnaListener listener) {
        this.dlnaListener = listener;
    }

    public void setiToupingCallback(PositionCallback callback) {
        this.toupingCallback = callback;
    }

    private void startConnectingAnim() {
        connectLight.loop(true);
        connectLight.playAnimation();
    }

    private void stopConnectingAnim() {
        connectLight.cancelAnimation();
    }

    /**
     * True only when the entity's source equals one of the two float-view source strings; a null
     * entity is false.
     */
    public static boolean isFromFloatView(VideoEntity entity) {
        if (entity == null) return false;
        return TextUtils.equals("dlna_open_from_float_view", entity.getSource()) ||
                TextUtils.equals("open_from_dlan_float_view", entity.getSource());
    }
}
