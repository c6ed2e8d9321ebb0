package com.tormelix.yhtool.ugcsource.mixture.view.listener;

import com.tormelix.yhtool.ugcsource.mixture.view.contract.MixtureCanvas;

/**
 * Hears the canvas's overlay selection: an overlay tapped, let go of, or removed with its delete
 * corner (MixtureCanvasViewImpl).
 */
public interface SelectionListener {

    void onSelected(MixtureCanvas canvas, int id);

    void onDeselected(MixtureCanvas canvas, int id);

    void onRemove(MixtureCanvas canvas, int id);
}
