package com.tormelix.yhtool.ugcsource.mixture.view.controller;

import com.tormelix.yhtool.ugcsource.mixture.view.canvas.MixtureCanvasViewImpl;
import com.tormelix.yhtool.ugcsource.mixture.view.contract.MixtureCanvas;
import com.tormelix.yhtool.ugcsource.mixture.view.frameseek.SeekbarRelativeLayout;
import com.tormelix.yhtool.ugcsource.mixture.view.listener.SeekbarListener;
import com.tormelix.yhtool.ugcsource.mixture.view.listener.SeekbarSelectListener;
import com.tormelix.yhtool.ugcsource.mixture.view.listener.SelectionListener;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

/**
 * Ties an overlay page's canvas (the overlays on the video) to its timeline bars: an overlay added
 * gets its model, its view and its bar; selecting one on either side selects it on the other; the
 * canvas's delete corner removes all three.
 */
public abstract class MixtureCanvasController implements SelectionListener, SeekbarSelectListener {
    protected MixtureCanvasViewImpl canvas;
    protected SeekbarRelativeLayout seekbars;

    /** A new overlay's model. */
    protected abstract Model newModel(int id);

    /** Drops an overlay's model (and what the video shows of it). */
    protected abstract void removeModel(int id);

    public void bind(MixtureCanvasViewImpl canvas, SeekbarRelativeLayout seekbars) {
        this.canvas = canvas;
        this.seekbars = seekbars;
        canvas.setOnChikenListener(this);
        seekbars.setOneggListener(this);
    }

    public void addMixture(int id) {
        addMixture(id, newModel(id));
    }

    public void addMixture(int id, Model model) {
        ModelManager.getInstance().addModel(id, model);
        canvas.showMixtureView(id);
        seekbars.onSeekBarAdd(id);
    }

    public void removeMixture(int id) {
        canvas.removeMixtureView(id);
        seekbars.onSeekBarRemove(id);
    }

    /** The play position (ms) moved: a selection outside it is let go. */
    public void showMixtureAt(int time) {
        canvas.deselectIfOutOfTime(time);
        seekbars.onPlayPositionChanged(time);
    }

    @Override
    public void onSelected(MixtureCanvas canvas, int id) {
        seekbars.requestSelect(id);
    }

    @Override
    public void onDeselected(MixtureCanvas canvas, int id) {
        seekbars.requestDeselect(id);
    }

    @Override
    public void onRemove(MixtureCanvas canvas, int id) {
        removeMixture(id);
        removeModel(id);
    }

    @Override
    public void onSelected(SeekbarListener seekbars, int id) {
        canvas.selectIfHidden(id);
    }

    @Override
    public void onDeselected(SeekbarListener seekbars, int id) {
        canvas.deselectIfShown(id);
    }
}
