/*
 * Simulates a click on the thumbnail of the given calibrated row, but only when the calibrator is
 * a TopicItemHolder2; other calibrators and null are ignored.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;

public class TopicListFragment$4
    implements Runnable
{

    public final TopicListFragment fragment;
    public final PositionCalibrator calibrator;

    @Override
    public void run()
    {
        if (calibrator != null && (calibrator instanceof TopicItemHolder2))
            ((TopicItemHolder2)calibrator).getThumbView().performClick();
    }

    public TopicListFragment$4(TopicListFragment fragment, PositionCalibrator calibrator)
    {
        this.fragment = fragment;
        this.calibrator = calibrator;
    }
}
