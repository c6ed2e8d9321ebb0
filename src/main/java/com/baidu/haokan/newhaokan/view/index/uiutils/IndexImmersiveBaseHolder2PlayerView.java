/*
 * Abstract RelativeLayout base for a view that is bound to one VideoDBEntity and hands itself to
 * the player as the view to add. The constructor stores the context and entity and then calls the
 * subclass's init(). The video view and the tap listener are set afterwards through setters.
 * canHandle decides by vid whether this view belongs to a given video, and onClick and release are
 * empty hooks for subclasses to override.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.newhaokan.view.index.listener.ItemTapListener;

public abstract class IndexImmersiveBaseHolder2PlayerView extends RelativeLayout
        implements View.OnClickListener, PlayerViewProvider {

    public HkBaseVideoView videoView;
    public VideoDBEntity videoEntity;
    public ItemTapListener mvClickListener;
    public Context mContext;

    public IndexImmersiveBaseHolder2PlayerView(Context context, VideoDBEntity videoDBEntity) {
        super(context);
        this.mContext = context;
        this.videoEntity = videoDBEntity;
        // init() runs inside this constructor, before any subclass field initializers, so subclass
        // code in init can rely on mContext and videoEntity but not on its own initialized fields.
        init();
    }

    @Override
    public boolean canHandle(String vid) {
        // Returns false for a null entity or an empty vid; a null argument also gives false
        // because equals(null) is false.
        return videoEntity != null && !TextUtils.isEmpty(videoEntity.vid) && videoEntity.vid.equals(vid);
    }

    public abstract void init();

    public void setVideoView(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    public void setOnImmersiveMVClickListener(ItemTapListener listener) {
        this.mvClickListener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View get2AddPlayerView() {
        // The layout itself is the view the player adds.
        return this;
    }

    public void release() {

    }
}
