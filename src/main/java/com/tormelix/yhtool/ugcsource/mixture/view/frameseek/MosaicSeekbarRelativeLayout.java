/*
 * Sets up each new bar on the mosaic track to cover the whole timeline: both thumbs start at the
 * ends, the bar is centered in this layout, and its time observer spans 0 to 100. When the bar has
 * a model, the observer is bound to it and background music playback is sought near the model's
 * start. The shared setup in SeekbarRelativeLayout runs last and only logs.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.frameseek;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.mixture.view.observer.MixtureTimeObserver;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.seekbar.MixtureRangeSeekBar;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

/**
 * 进行 整个时间轴上 多个马赛克显示和编辑的窗口 。
 * 马赛克轴
 */
public class MosaicSeekbarRelativeLayout extends SeekbarRelativeLayout {
    public MosaicSeekbarRelativeLayout(Context context) {
        super(context);
    }

    public MosaicSeekbarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicSeekbarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupSeekBar(final MixtureRangeSeekBar seekBar) {
        // Computed here only for the base class's log output; the mosaic bar's position does not
        // depend on the scroll offset.
        maskLinePercent = maskLine / UgcGlobal.getInstance().mosaic.percentUnit;
        seekBar.setRangeInterval((float) UgcGlobal.getInstance().mosaic.rangeInterval);

        seekBar.getLeftSeekBar().setProgressPercent(0.0f);
        seekBar.getRightSeekBar().setProgressPercent(1.0f);

        seekBar.setRange((float) rangeStart, (float) rangeEnd);
        seekBar.setSeekBarMode(2);
        seekBar.setProgressHeight(seekbarHeight);
        seekBar.setSeekBarColor(R.color.transparent, seekbarColor);
        seekBar.setmOnSelListener(this);
        // Width comes from initSeekbarSize; centering leaves an icoWidth margin on each side,
        // which matches the offset subtracted from touch x in the base class.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) seekbarWidth, seekbarHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        seekBar.setLayoutParams(params);

        MixtureTimeObserver timeObserver = seekBar.getmMixtureTimeObserver();
        timeObserver.setTimeRange(0.0d, 100.0d);
        Model model = seekBar.getModel();
        if (model != null) {
            timeObserver.bindModel(model, (Activity) getContext());
            int timeStart = (int) (model.getCurrTimeStart() + 10f);
            BgmSelectionController.getInstance().seekTo(timeStart);
        }

        seekBar.setOnRangeChangedListener(timeObserver.getOnRangeChangedListener());
        super.setupSeekBar(seekBar);
    }
}
