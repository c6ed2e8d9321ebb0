/*
 * Places each new subtitle bar at the current scroll position with a width of one scroll unit,
 * pulling it back inside the track when it would run past the end. The same start and end
 * fractions set the two thumbs and, scaled by percentScale, the time range of the bar's observer.
 * That observer is then bound to the model and seeks background music near its start. The shared
 * setup runs last and only logs.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.frameseek;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.mixture.view.observer.MixtureTimeObserver;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.seekbar.MixtureRangeSeekBar;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

/**
 * 进行 整个时间轴上 多个字幕显示和编辑的窗口 。
 * 字幕轴
 */

public class SubtitleSeekbarRelativeLayout extends SeekbarRelativeLayout {
    public SubtitleSeekbarRelativeLayout(Context context) {
        super(context);
    }

    public SubtitleSeekbarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleSeekbarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupSeekBar(final MixtureRangeSeekBar seekBar) {
        // Turns the pixel scroll offset into a percent of the timeline.
        maskLinePercent = maskLine / UgcGlobal.getInstance().mixture.onePercentFrameUnit;
        seekBar.setRangeInterval((float) (UgcGlobal.getInstance().mixture.onePercentScrollWidth));
        // Example: maskLinePercent 30, onePercentScrollWidth 10 and percentScale 100 give left
        // 0.30 and end 0.40.
        float endCurrPrecent = (float) ((maskLinePercent + (UgcGlobal.getInstance().mixture.onePercentScrollWidth)) / percentScale);
        float leftPercent = (float) (maskLinePercent / percentScale);
        LogUtils.debug("endCurrPrecent == " + endCurrPrecent + " maskline_percent_value == " + maskLinePercent + " " + UgcGlobal.getInstance().mixture.onePercentScrollWidth);
        // 右端超出时，整段靠右对齐
        if (endCurrPrecent > 0.99f) {
            leftPercent = 1.0f - (float) ((UgcGlobal.getInstance().mixture.onePercentScrollWidth) / percentScale);
            endCurrPrecent = 1.0f;
            seekBar.getLeftSeekBar().setProgressPercent(leftPercent);
            seekBar.getRightSeekBar().setProgressPercent(endCurrPrecent);
        } else {
            seekBar.getLeftSeekBar().setProgressPercent(leftPercent);
            seekBar.getRightSeekBar().setProgressPercent(endCurrPrecent);
        }

        seekBar.setRange((float) rangeStart, (float) rangeEnd);
        seekBar.setSeekBarMode(2);
        seekBar.setProgressHeight(seekbarHeight);
        seekBar.setSeekBarColor(R.color.transparent, seekbarColor);
        seekBar.setmOnSelListener(this);
        // No centering rule here, unlike the mosaic track.
        seekBar.setLayoutParams(new RelativeLayout.LayoutParams((int) seekbarWidth, seekbarHeight));

        MixtureTimeObserver timeObserver = seekBar.getmMixtureTimeObserver();
        // Converts back to percent units, so the first example above gives 30 to 40.
        timeObserver.setTimeRange(leftPercent * percentScale, endCurrPrecent * percentScale);
        Model model = seekBar.getModel();
        if (model != null) {
            timeObserver.bindModel(model, (Activity) getContext());
            int timeStart = (int) (model.getCurrTimeStart() + 10);
            BgmSelectionController.getInstance().seekTo(timeStart);
        }

        seekBar.setOnRangeChangedListener(timeObserver.getOnRangeChangedListener());

        super.setupSeekBar(seekBar);


    }
}
