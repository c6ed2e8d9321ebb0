package com.tormelix.yhtool.ugcsource.mixture.view.observer;

import android.app.Activity;

import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.seekbar.MixtureRangeSeekBar;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

/**
 * Keeps an overlay model's show times in step with its timeline bar: the bar's range is in
 * percent of the video, the model's times in ms.
 */
public class MixtureTimeObserver {
    private double startPercent, endPercent = 100;
    private Model model;
    private Activity activity;

    public void setTimeRange(double startPercent, double endPercent) {
        this.startPercent = startPercent;
        this.endPercent = endPercent;
    }

    /** The model takes the range set before, as times. */
    public void bindModel(Model model, Activity activity) {
        this.model = model;
        this.activity = activity;
        apply();
    }

    private void apply() {
        if (model == null) {
            return;
        }
        double duration = UgcGlobal.getInstance().video.duration;
        model.setCurrTimeStart(startPercent * duration / 100);
        model.setCurrTimeEnd(endPercent * duration / 100);
        if (activity instanceof UgcEditActivity) {
            ModelManager.getInstance().updateModel((UgcEditActivity) activity, model.getModelId());
        }
    }

    public MixtureRangeSeekBar.OnRangeChangedListener getOnRangeChangedListener() {
        return new MixtureRangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(MixtureRangeSeekBar view, float min, float max, boolean isFromUser) {
                setTimeRange(min, max);
                apply();
            }
        };
    }
}
