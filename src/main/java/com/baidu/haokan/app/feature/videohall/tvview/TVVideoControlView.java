/*
 * Overlay of player controls for a TV video screen: a top bar with back, title and channel-list
 * buttons, and a bottom bar with fullscreen and mute toggles. Clicks are forwarded to a
 * ControlListener. The fullscreen and mute toggles change local state and icons only when a
 * listener is set. Showing the bars posts message 10 to a ControlsHideHandler, which calls
 * setControlsVisible(false) three seconds later; hiding cancels that message.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.controller.ImmersiveStatusBarHelper;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class TVVideoControlView extends RelativeLayout implements View.OnClickListener {
    public boolean fullscreen = false;//全屏/半屏
    public boolean isMute = false;//静音
    /**
     * Starts true, yet no hide timer runs until setControlsVisible(true) is called.
     */
    public boolean isShow = true;

    public ImmersiveStatusBarHelper playerController;

    public ControlListener controlListener;

    public RelativeLayout topContainer;//顶部
    public LinearLayout backButton;
    public ImageView mIvBack;
    public TextView tvTitle;
    public LinearLayout tvListButton;

    public RelativeLayout bottomContainer;//底部
    public ImageView fullscreenButton;
    public ImageView muteButton;

    public String mTab = "";
    public String mTag = "";

    /**
     * Built with this view as owner, so each instance has its own auto-hide timer; a pending
     * message 10 is that timeout.
     */
    public Handler mHandler = new ControlsHideHandler(this);

    public TVVideoControlView(Context context) {
        this(context, null);
    }

    /**
     * Widget fields are filled by init(), so they are non-null only after this constructor
     * returns.
     */
    public TVVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerController = new ImmersiveStatusBarHelper();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tv_video_controller, this);
        initView();
    }

    private void initView() {
        //top container view
        topContainer = (RelativeLayout) findViewById(R.id.rl_top_container);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvListButton = (LinearLayout) findViewById(R.id.btn_tv_list);

        tvListButton.setOnClickListener(this);

        //bottom container view
        bottomContainer = (RelativeLayout) findViewById(R.id.rl_bottom_container);
        fullscreenButton = (ImageView) findViewById(R.id.btn_fullscreen);
        fullscreenButton.setOnClickListener(this);
        muteButton = (ImageView) findViewById(R.id.btn_mute);
        muteButton.setOnClickListener(this);

        // Applies the default half-screen, unmuted state so icons, visibility and sizes match the
        // fields before any click.
        setFullscreen(fullscreen);
        setMute(isMute);
    }


    /**
     * Both values are passed only to KPILog click events; the channel-list event uses just the
     * tag.
     */
    public void setTabTag(String tab, String tag) {
        mTab = tab;
        mTag = tag;
    }

    public void setOnControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                //返回
                if (controlListener != null) {
                    controlListener.back();
                }
                break;
            case R.id.btn_fullscreen:
                //全屏/半屏
                KPILog.sendTVFullScreenClick(mTab, mTag);
                if (controlListener != null) {
                    // The toggled value is reported to the listener first, then applied locally;
                    // with no listener the click only logs and nothing changes.
                    boolean fullscreen = !this.fullscreen;
                    controlListener.onFullscreenChanged(fullscreen);
                    setFullscreen(fullscreen);
                }
                break;
            case R.id.btn_mute:
                //静音
                if (controlListener != null) {
                    // As with fullscreen, a missing listener leaves the mute state and icon
                    // unchanged.
                    boolean mute = !this.isMute;
                    controlListener.mute(mute);
                    setMute(mute);
                }
                break;
            case R.id.btn_tv_list:
                //选台列表
                KPILog.sendTVAllChannelClick("tv_detail", mTag);
                // Hiding first also cancels any pending auto-hide before the listener opens the
                // channel list.
                setControlsVisible(false);
                if (controlListener != null) {
                    controlListener.onTvListClick();
                }
                break;
        }
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // In half screen the back icon and channel-list button are GONE, while the backButton
        // container keeps its own visibility and click listener.
        mIvBack.setVisibility(fullscreen ? VISIBLE : GONE);
        tvListButton.setVisibility(fullscreen ? VISIBLE : GONE);
        fullscreenButton.setImageResource(fullscreen ? R.drawable.video_view_fullscreen_shrink : R.drawable.video_view_fullscreen_enlarge);
        adjustLayoutSizes(fullscreen);
    }

    public void setMute(boolean mute) {
        this.isMute = mute;
        muteButton.setImageResource(mute ? R.drawable.player_mute : R.drawable.player_voice);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public boolean isShow() {
        return isShow;
    }

    public void setControlsVisible(boolean show) {
        this.isShow = show;
        if (isShow) {
            ImmersiveStatusBarHelper.applyStatusBarColor(true, this.getContext(), fullscreen, false);
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            // Removing before re-posting restarts the 3000 ms timer, so repeated show calls keep
            // the bars up three seconds after the latest call instead of stacking timeouts.
            mHandler.removeMessages(10);
            mHandler.sendEmptyMessageDelayed(10, 3000);
        } else {
            // INVISIBLE keeps the bars' space in the layout; the removeMessages call means a later
            // show starts a fresh timer.
            ImmersiveStatusBarHelper.applyStatusBarColor(false, this.getContext(), fullscreen, false);
            topContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
            mHandler.removeMessages(10);
        }
    }

    /**
     * Mutates the existing LayoutParams objects in place rather than assigning new ones.
     */
    private void adjustLayoutSizes(boolean fullscreen) {
        RelativeLayout.LayoutParams paramsBtm = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();

        RelativeLayout.LayoutParams paramsBack = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Fullscreen gives taller bars (top 76, bottom 62) and a wider back-button right margin
        // (150) than half screen (40, 40, 10), each value passed through DisplayUtils.dip2px.
        if (fullscreen) {
            paramsBtm.height = DisplayUtils.dip2px(Application.get(), 62.0F);
            paramsTop.height = DisplayUtils.dip2px(Application.get(), 76.0F);
            paramsBack.rightMargin = DisplayUtils.dip2px(Application.get(), 150.0F);
        } else {
            paramsBtm.height = DisplayUtils.dip2px(Application.get(), 40.0F);
            paramsTop.height = DisplayUtils.dip2px(Application.get(), 40.0F);
            paramsBack.rightMargin = DisplayUtils.dip2px(Application.get(), 10.0F);
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * onFullscreenChanged and mute receive the already-toggled value, before the view updates its
     * own field and icon.
     */
    public interface ControlListener {
        void back();

        void onFullscreenChanged(boolean fullscreen);

        void mute(boolean mute);

        void onTvListClick();
    }
}
