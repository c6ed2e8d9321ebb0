package com.tormelix.yhtool.ugcsource.mixture.view.contract;

import com.tormelix.yhtool.ugcsource.mixture.view.listener.SelectionListener;

/**
 * The canvas that shows the editor's overlays (subtitles, mosaics) by id, as MixtureCanvasView
 * implements it.
 */
public interface MixtureCanvas {

    void showMixtureView(int targetId);

    void removeMixtureView(int targetId);

    int getItemVisibility(int targetId);

    void setOnChikenListener(SelectionListener listener);

    void deselectIfOutOfTime(int targetId);

    void selectIfHidden(int targetId);

    void deselectIfShown(int targetId);

    void resetSelection();
}
