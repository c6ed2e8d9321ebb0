/*
 * Player control overlay made of a mute button and a bottom bar inside a root layout. A mute tap
 * flips isMute, reports the new value to a registered ControlListener and swaps the icon. A
 * message with what equal to 10 sent to mHandler hides the bottom bar through setControlsVisible,
 * which also records isShow and updates the status bar colour through ControllerHelper using
 * isFullScreen.
 */
package com.baidu.haokan.newhaokan.view.television.tvvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.hkvideoplayer.controller.ControllerHelper;
import com.lorvidor.elvetor.R;

public class TelevisionVideoControllerView extends RelativeLayout implements View.OnClickListener {
    public ControlListener controlListener;
    public ImageView muteButton;
    public RelativeLayout bottomContainer;
    public RelativeLayout mRootView;
    public boolean isFullScreen = false;
    public boolean isMute = false;
    public boolean isShow = true;
    public ControllerHelper playerController = new ControllerHelper();
    public String mTab = "";
    public String mTag = "";
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this view, and handleMessage runs on that thread.
     */
    public Handler mHandler = new Handler() {
        @Override  // from class: android.os.Handler
        public void handleMessage(Message message) {
            // 消息 10：隐藏控制栏
            if (message.what == 10) {
                setControlsVisible(false);
            }
        }
    };

    public interface ControlListener {
        void mute(boolean mute);

        void onRootClick();
    }

    public TelevisionVideoControllerView(Context context) {
        super(context);
        init();
    }

    public TelevisionVideoControllerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.television_video_control_layout, this);
        initView();
    }

    private void initView() {
        this.bottomContainer = (RelativeLayout) findViewById(R.id.rl_bottom_container);
        this.muteButton = (ImageView) findViewById(R.id.btn_mute);
        this.muteButton.setOnClickListener(this);
        this.mRootView = (RelativeLayout) findViewById(R.id.rl_root);
        // Applies the starting value false, so the button shows the voice icon before any tap.
        setMute(this.isMute);
    }

    public void setTabTag(String tab, String tag) {
        this.mTab = tab;
        this.mTag = tag;
    }

    public void setOnControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override  // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mute:
                // With no listener set, a tap does nothing: isMute and the icon stay as they were.
                if (this.controlListener != null) {
                    // Example: isMute false gives mute true; the listener hears true first, then
                    // the icon switches to player_mute.
                    boolean mute = !this.isMute;
                    this.controlListener.mute(mute);
                    setMute(mute);
                    return;
                }
                return;
            case R.id.rl_root:
                if (this.controlListener != null) {
                    this.controlListener.onRootClick();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void setMute(boolean mute) {
        this.isMute = mute;
        if (mute) {
            this.muteButton.setImageResource(R.drawable.player_mute);
        } else {
            this.muteButton.setImageResource(R.drawable.player_voice);
        }
    }

    public void setControlsVisible(boolean visible) {
        this.isShow = visible;
        if (visible) {
            // The status bar colour follows the controls, true here and false when hiding, with
            // the current isFullScreen passed through.
            ControllerHelper.applyStatusBarColor(true, getContext(), this.isFullScreen, false);
            this.bottomContainer.setVisibility(View.VISIBLE);
            return;
        }
        ControllerHelper.applyStatusBarColor(false, getContext(), this.isFullScreen, false);
        // INVISIBLE, not GONE, so the bottom bar keeps its space and the layout does not shift
        // when it hides.
        this.bottomContainer.setVisibility(View.INVISIBLE);
    }
}
