/*
 * Overlay that shows a video's recommendation type and score, each after a label from string
 * resources. It starts hidden, and setData decides what is visible. The whole view hides when the
 * debug switch is off or when both values are empty. Otherwise each line shows only if its own
 * value is non-empty.
 */
package com.baidu.haokan.debugtools;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.lorvidor.elvetor.R;

public class StrategyDebugView extends FrameLayout {
    public VideoPlayerInfo videoView;
    public TextView recTypeView;
    public TextView scoreView;
    public Context mContext;

    public StrategyDebugView(Context context) {
        this(context, null);
    }

    public StrategyDebugView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrategyDebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The layout is inflated with this view as root, so its children join this FrameLayout and
        // the lookups below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.strategy_debug_layout, this);
        recTypeView = (TextView) findViewById(R.id.rec_type_name);
        scoreView = (TextView) findViewById(R.id.gr_ext_score);
        // The view stays hidden until setData finds something to show.
        setVisibility(View.GONE);
    }

    public void setData(VideoEntity data) {
        // The switch is checked here as well, so callers other than the controller also respect
        // it.
        if (!DebugSwitch.getInstance().isOpen()) {
            setVisibility(View.GONE);
            return;
        }

        // For example, recType "a" with an empty grExtScore passes this check: the type line shows
        // and the score line hides.
        if (data == null || data.videoStatisticsEntity == null ||
                (TextUtils.isEmpty(data.videoStatisticsEntity.recType)
                        && TextUtils.isEmpty(data.videoStatisticsEntity.grExtScore))) {
            setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(data.videoStatisticsEntity.recType)) {
            // The label and the raw value are joined directly, with no separator added.
            String s = getResources().getString(R.string.strategy_video_rec_type) + data.videoStatisticsEntity.recType;
            recTypeView.setText(s);
            recTypeView.setVisibility(VISIBLE);
        } else {
            recTypeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.videoStatisticsEntity.grExtScore)) {
            String s = getResources().getString(R.string.strategy_video_score) + data.videoStatisticsEntity.grExtScore;
            scoreView.setText(s);
            scoreView.setVisibility(VISIBLE);
        } else {
            scoreView.setVisibility(View.GONE);
        }

        // The container is shown only after at least one line has been filled.
        setVisibility(VISIBLE);
    }

    public void setVideoView(VideoPlayerInfo videoView) {
        this.videoView = videoView;
    }
}
