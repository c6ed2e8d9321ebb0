/*
 * Builds the local player layout, inflating video_local_layout unless another resource id is
 * given, and creates five components in initViews, which the base constructor calls.
 */
package com.baidu.haokan.app.hkvideoplayer.layout;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.haokan.app.hkvideoplayer.barrage2.FullScreenTopInfoLayer;
import com.baidu.haokan.app.hkvideoplayer.barrage2.StartButtonView;
import com.baidu.haokan.app.hkvideoplayer.faceoverlay.SpeedComponent;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction.BottomProgressBarComponent;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction.MuteButtonLayer;
import com.lorvidor.elvetor.R;

public class LocalLayout extends BaseLayout {

    public FullScreenTopInfoLayer topBar;
    public StartButtonView gestureHelper;
    public SpeedComponent seekBar;
    public MuteButtonLayer errorView;
    public BottomProgressBarComponent loadingView;

    public LocalLayout(Context context) {
        this(context, R.layout.video_local_layout);
    }

    public LocalLayout(Context context, int resId) {
        super(context, resId);
    }

    /**
     * Runs from the base constructor, before this class's own constructor body; the fields carry
     * no initializers, so these assignments survive, and adding one such as = null would wipe them
     * afterwards.
     */
    @Override
    public void initViews(Context context, ViewGroup root) {
        topBar = new FullScreenTopInfoLayer();
        gestureHelper = new StartButtonView();
        seekBar = new SpeedComponent();
        loadingView = new BottomProgressBarComponent(root);
        errorView = new MuteButtonLayer();
    }
}
