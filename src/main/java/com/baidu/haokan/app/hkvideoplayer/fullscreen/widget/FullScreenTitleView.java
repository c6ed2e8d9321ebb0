/*
 * Full-screen player title bar: it inflates a layout holding a title, a "more" control, a
 * screen-cast button and two back controls, and passes their clicks to a LogicListener. setTouPing
 * stores the video entity and shows the cast button only when DLNA projection is enabled and the
 * entity's status is -1. The setVisibility override sends a projection-button display stat when
 * the bar becomes visible. That stat needs a stored entity, so it can fire only after setTouPing
 * has received a non-null one.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.dlna.ProjectionStats;
import com.lorvidor.elvetor.R;

public class FullScreenTitleView extends FrameLayout implements View.OnClickListener {

    public TextView titleView;
    public View moreTitleView;
    public ImageView screenCastButton;
    public View mBackBtn;
    public View rootView;
    public LogicListener logicListener;

    public VideoEntity videoEntity;

    public FullScreenTitleView(Context context) {
        this(context, null);
    }

    public FullScreenTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so the child views are found before any setter can be called.
     */
    public FullScreenTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this view itself, so rootView is this
        // FrameLayout and the children are looked up inside it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_full_screen_title_view,
                this, true);
        titleView = rootView.findViewById(R.id.full_title_tv);
        moreTitleView = rootView.findViewById(R.id.full_more_title);
        screenCastButton = rootView.findViewById(R.id.full_for_screen);
        mBackBtn = rootView.findViewById(R.id.full_back_btn);
        moreTitleView.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        // This id gets the same listener as full_back_btn, so onClick treats either one as a back
        // click.
        rootView.findViewById(R.id.id_back_vi).setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setMoreVisibility(int visibility) {
        moreTitleView.setVisibility(visibility);
    }

    public void setTouPing(VideoEntity videoEntity){
        // A null entity returns early and keeps the earlier entity and cast-button state.
        if (videoEntity == null)
            return;
        this.videoEntity = videoEntity;
        if (DlnaPlayer.getInstance().isScreenProjectionEnabled() && videoEntity.status == -1)
            screenCastButton.setVisibility(VISIBLE);
        else
            screenCastButton.setVisibility(GONE);
    }

    public void setLogicListener(LogicListener logicListener) {
        this.logicListener = logicListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks made before setLogicListener, or after it is set to null, are dropped.
        switch (v.getId()) {
            case R.id.full_more_title:
                if (logicListener != null) {
                    logicListener.onMoreClick();
                }
                break;

            case R.id.full_back_btn:
            case R.id.id_back_vi:
                if (logicListener != null) {
                    logicListener.onBackClick();
                }
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // getVisibility is read after the super call, so it checks the new value. The stat is sent
        // on every call that leaves the bar visible, repeats included, unless the template name is
        // "pay_column_video".
        if (videoEntity != null && getVisibility() == VISIBLE
                && DlnaPlayer.getInstance().isScreenProjectionEnabled() && !TextUtils.equals("pay_column_video", videoEntity.tplName)) {
            ProjectionStats.sendDisplay("projection_screen_btn", "full_screen", "", "more_zone");
        }
    }

    public interface LogicListener {
        void onBackClick();

        void onMoreClick();
    }
}
