/*
 * Drives the pushing side of a PK video view. It inflates a layout with a GL preview surface and
 * two RTC surfaces, and swaps between them as a PK starts and ends. showPkLayout records the start
 * time, sizes the surface root to pkHeight below topOffset, and shows the RTC surfaces.
 * hidePkLayout reports the finish with its exit source and duration, restores the full-size
 * layout, unmutes and brings back the GL surface. A mute change first passes a confirmation
 * dialog, then reaches the optional SoundSettingCallback and the superclass. initView must have
 * run before either layout method, since both use the views it finds.
 */
package com.zalretor.live.widget.pk;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.zalretor.live.R;
import com.zalretor.live.business.pk.PKController;
import com.zalretor.live.network.entity.live_msg.UserModel;

public class PushStreamPKRtcSurfaceView extends PKRtcSurfaceView {

    private LinearLayout surfaceRoot;
    private GLSurfaceView glSurfaceView;
    private QNSurfaceView remoteSurfaceView, localSurfaceView;

    /**
     * Set by showPkLayout and read by getPkDuration, so a duration only means something after a PK
     * has been shown.
     */
    private long pkStartTime;
    /**
     * When true, getExitSource reports "other" instead of the superclass's own exit source.
     */
    private boolean externalExit;
    private SoundSettingCallback callback;

    public PushStreamPKRtcSurfaceView(Context context) {
        super(context);
    }

    public PushStreamPKRtcSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setSoundSetting(boolean mute) {
        // The dialog needs the activity's support fragment manager, so any other context silently
        // leaves the sound state unchanged.
        if (!(getContext() instanceof AppCompatActivity)) {
            return;
        }

        ConfirmDialog.newInstance("静音", mute ? "是否静音对方？" : "是否取消静音？", "取消", "确定")
                .setDialogClickListener(new DialogListener.DialogClickListener() {
                    @Override
                    public void onCancelClick(View view, DialogFragment fragment) {

                    }

                    @Override
                    public void onConfirmClick(View view, DialogFragment fragment) {
                        // Runs only on confirm; cancel changes nothing. The callback hears the
                        // change before the superclass applies it, and only muting, not unmuting,
                        // is reported as an event.
                        if (callback != null) {callback.onMuteChanged(mute);}
                        PushStreamPKRtcSurfaceView.super.setSoundSetting(mute);
                        if (mute) {
                            PKController.getInstance().getReporter().event("stream_pk_mute").report();
                        }
                    }
                })
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager());
    }

    public boolean initVsAnimation() {
        return soundEnabled;
    }

    public void setCallback(SoundSettingCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initView() {
        super.initView();

        // A ViewStub takes itself out of the hierarchy when inflated, so this lookup only succeeds
        // the first time initView runs on this root view.
        ViewStub viewStub = rootView.findViewById(R.id.surface_stub);
        viewStub.setLayoutResource(com.zalretor.live.R.layout.live_push_surface);
        View surfaceView = viewStub.inflate();

        surfaceRoot = surfaceView.findViewById(R.id.ll_surfaceview_root);
        glSurfaceView = surfaceView.findViewById(R.id.gls_surfaceview);
        remoteSurfaceView = surfaceView.findViewById(R.id.rtc_remote_surfaceview);
        localSurfaceView = surfaceView.findViewById(R.id.rtc_local_surfaceview);
    }

    public @Override
    void showPkLayout() {
        pkStartTime = System.currentTimeMillis();

        ViewGroup.LayoutParams layoutParams = surfaceRoot.getLayoutParams();
        MarginLayoutParams lps;
        // Params that are not already MarginLayoutParams are copied into new ones so that a top
        // margin can be set.
        if (layoutParams instanceof MarginLayoutParams) {
            lps = (MarginLayoutParams) layoutParams;
        } else {
            lps = new MarginLayoutParams(layoutParams);
        }
        lps.height = pkHeight;
        lps.topMargin = topOffset;
        surfaceRoot.setLayoutParams(lps);
        surfaceRoot.setVisibility(VISIBLE);

        remoteSurfaceView.setVisibility(VISIBLE);
        localSurfaceView.setVisibility(VISIBLE);
        glSurfaceView.setVisibility(GONE);

        super.showPkLayout();
    }

    /** The PK's opponent: shown over the remote video and kept by PKController for the PK's logs. */
    public void setOpponent(UserModel user) {
        PKController.getInstance().setPkUser(user);
        setRemoteAnchor(user);
    }

    /**
     * Returns this so it can be chained before hidePkLayout, which is where the flag is read.
     */
    public PushStreamPKRtcSurfaceView setExternalExit(boolean externalExit) {
        this.externalExit = externalExit;
        return this;
    }

    private String getExitSource() {
        if (externalExit) {
            return "other";
        }
        return getPkExitSource();
    }

    public @Override
    void hidePkLayout() {
        // Reported before the layout is restored. Duration is in milliseconds: shown at 1000 and
        // hidden at 61000 reports 60000.
        PKController.getInstance().getReporter().event("stream_pk_finish")
                .source(getExitSource())
                .param("duration", getPkDuration())
                .report();

        remoteSurfaceView.setVisibility(GONE);
        localSurfaceView.setVisibility(GONE);
        glSurfaceView.setVisibility(VISIBLE);

        // 恢复
        ViewGroup.LayoutParams layoutParams = surfaceRoot.getLayoutParams();
        MarginLayoutParams lp;
        if (layoutParams instanceof MarginLayoutParams) {
            lp = (MarginLayoutParams) layoutParams;
        } else {
            lp = new MarginLayoutParams(layoutParams);
        }
        lp.height = LayoutParams.MATCH_PARENT;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.topMargin = 0;
        surfaceRoot.setLayoutParams(lp);
        // Calls the superclass directly, so ending a PK unmutes without the dialog and without
        // notifying the callback.
        super.setSoundSetting(false);
        super.hidePkLayout();
    }

    private long getPkDuration() {
        return System.currentTimeMillis() - pkStartTime;
    }

    public GLSurfaceView getGlSurfaceView() {
        return glSurfaceView;
    }

    public QNSurfaceView getRemoteRtcSurfaceView() {
        return remoteSurfaceView;
    }

    public QNSurfaceView getLocalRtcSurfaceView() {
        return localSurfaceView;
    }

    /**
     * Releases only the two RTC surfaces; the GL surface is not touched here.
     */
    public void releaseSurfaces() {
        localSurfaceView.release();
        remoteSurfaceView.release();
    }

    public interface SoundSettingCallback {
        void onMuteChanged(boolean mute);
    }
}
