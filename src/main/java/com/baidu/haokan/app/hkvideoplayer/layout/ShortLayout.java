/*
 * Builds the short-video player layout, inflating video_short_layout by default, and creates ten
 * components in initViews; three receive the inflated root, and one is a nested ShortBottomLayout.
 */
package com.baidu.haokan.app.hkvideoplayer.layout;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaLayoutView;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.barrage2.BarrageComponent;
import com.baidu.haokan.app.hkvideoplayer.barrage2.FullScreenTopInfoLayer;
import com.baidu.haokan.app.hkvideoplayer.barrage2.HalfTopInfoLayer;
import com.baidu.haokan.app.hkvideoplayer.barrage2.ShareLayer;
import com.baidu.haokan.app.hkvideoplayer.barrage2.StartButtonView;
import com.baidu.haokan.app.hkvideoplayer.faceoverlay.FaceRecognizePlayerLayer;
import com.baidu.haokan.app.hkvideoplayer.faceoverlay.ScreenshotLayer;
import com.baidu.haokan.app.hkvideoplayer.faceoverlay.SpeedComponent;
import com.lorvidor.elvetor.R;

public class ShortLayout extends BaseLayout {

    public BarrageComponent sideControls;
    public HalfTopInfoLayer gestureOverlay;
    public FullScreenTopInfoLayer topBar;
    public DlnaLayoutView dlnaController;
    public StartButtonView gestureHelper;
    public FaceRecognizePlayerLayer bottomControls;
    public SpeedComponent seekBar;
    public ScreenshotLayer volumeBar;
    /**
     * Declared as AbsLayerComponent but assigned a ShareLayer in initViews.
     */
    public AbsLayerComponent dlnaPanel;
    public ShortBottomLayout shortPanel;

    public ShortLayout(Context context) {
        this(context, R.layout.video_short_layout);
    }

    public ShortLayout(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void initViews(Context context, ViewGroup root) {
        bottomControls = new FaceRecognizePlayerLayer();
        sideControls = new BarrageComponent();
        gestureOverlay = new HalfTopInfoLayer();
        topBar = new FullScreenTopInfoLayer();
        gestureHelper = new StartButtonView();
        seekBar = new SpeedComponent(root);
        volumeBar = new ScreenshotLayer(root);
        dlnaPanel = new ShareLayer(root);
        // Builds a second BaseLayout with its own root inflated from video_short_bottom_layout,
        // ignoring resId; this method does not add that root into root, so shortPanel.mRootView
        // stays detached here.
        shortPanel = new ShortBottomLayout(context);
        dlnaController = new DlnaLayoutView();
    }
}
