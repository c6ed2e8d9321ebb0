/*
 * Supplies the mosaic parts of the canvas controller: a MosaicModel for each new id, and removal
 * through MosaicController.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.controller;

import com.tormelix.yhtool.ugcsource.other.control.MosaicController;
import com.tormelix.yhtool.ugcsource.other.model.MosaicModel;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

/** The mosaic page's canvas controller: its overlays are mosaics (model type 2). */
public class MosaicCanvasController extends MixtureCanvasController {

    @Override
    protected Model newModel(int id) {
        MosaicModel model = new MosaicModel();
        model.setModelId(id);
        model.setModelType(2);
        return model;
    }

    @Override
    protected void removeModel(int id) {
        // Only the mosaic data is dropped here; onRemove has already removed the view and the bar.
        MosaicController.getInstance().removeMosaic(id);
    }
}
