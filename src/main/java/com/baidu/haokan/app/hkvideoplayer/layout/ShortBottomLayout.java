/*
 * Builds the short-video bottom layout, inflating video_short_bottom_layout by default, and
 * creates six components in initViews, five of which receive the inflated root.
 */
package com.baidu.haokan.app.hkvideoplayer.layout;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction.AuthorTipLayer;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction.BottomProgressBarComponent;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction.ClarityLayer;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction.FullScreenInteractLayer;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction.GoodsTipLayer;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction.MuteButtonLayer;
import com.lorvidor.elvetor.R;

public class ShortBottomLayout extends BaseLayout {

    public FullScreenInteractLayer titleView;
    public AuthorTipLayer networkTip;
    public BottomProgressBarComponent loadingView;
    public ClarityLayer replayView;
    public MuteButtonLayer errorView;
    public GoodsTipLayer progressBar;

    public ShortBottomLayout(Context context) {
        this(context, R.layout.video_short_bottom_layout);
    }

    public ShortBottomLayout(Context context, int resId) {
        super(context, resId);
    }

    /**
     * Called from the base constructor; with a resId of 0 the root passed here is null, so each
     * component built with root gets null too, and the fields are set during super(), so they must
     * stay without initializers.
     */
    @Override
    public void initViews(Context context, ViewGroup root) {
        loadingView = new BottomProgressBarComponent(root);
        errorView = new MuteButtonLayer(root);
        // AuthorTipLayer is the only component here built without the root.
        networkTip = new AuthorTipLayer();
        replayView = new ClarityLayer(root);
        titleView = new FullScreenInteractLayer(root);
        progressBar = new GoodsTipLayer(root);
    }
}
