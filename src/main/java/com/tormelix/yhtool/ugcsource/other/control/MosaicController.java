package com.tormelix.yhtool.ugcsource.other.control;

import com.tormelix.yhtool.ugcsource.other.model.ModelManager;

/** The mosaics of the edit: removeMosaic drops one from the edit's models. */
public class MosaicController {
    private static final MosaicController INSTANCE = new MosaicController();

    public static MosaicController getInstance() {
        return INSTANCE;
    }

    public void removeMosaic(int id) {
        ModelManager.getInstance().removeModel(id);
    }
}
