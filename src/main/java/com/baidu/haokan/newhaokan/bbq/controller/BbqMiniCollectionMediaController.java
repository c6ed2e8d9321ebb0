/*
 * Assembles the media controller for a mini collection holder: it names its layout and, on init,
 * gathers three sub-controllers and registers each one with the base controller.
 */
package com.baidu.haokan.newhaokan.bbq.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.controller.playback.BbqImmersiveMiniCollectionController;
import com.baidu.haokan.newhaokan.bbq.holder.minvideo.BbqIndexImmersiveMiniCollectionBaseVideoHolder;
import com.lorvidor.elvetor.R;

public class BbqMiniCollectionMediaController extends BaseVideoMediaController<BbqIndexImmersiveMiniCollectionBaseVideoHolder> {

    public BbqImmersiveMiniCollectionController miniCollectionController;
    public ImmersiveMiniVideoCollectionPlayErrorController playErrorController;
    public PlaybackController playStateController;

    public BbqMiniCollectionMediaController(Context context) {
        super(context);
    }

    public BbqMiniCollectionMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bbq_mini_collection_media_controller;
    }

    @Override
    public void init(Context context) {
        // The parent's setup runs before any lookup or registration below.
        super.init(context);
        this.playStateController = new PlaybackController();
        // Unlike the other two, the error controller is a view looked up by id, so it must exist
        // under that id in the layout from getLayoutId with exactly this type, or the cast fails.
        this.playErrorController = (ImmersiveMiniVideoCollectionPlayErrorController) findViewById(R.id.play_error_controller);
        miniCollectionController = new BbqImmersiveMiniCollectionController();
        addController(playErrorController);
        addController(playStateController);
        addController(miniCollectionController);
    }
}
