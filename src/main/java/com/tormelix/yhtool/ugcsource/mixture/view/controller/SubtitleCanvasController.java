package com.tormelix.yhtool.ugcsource.mixture.view.controller;

import com.tormelix.yhtool.ugcsource.other.control.SubtitleController;
import com.tormelix.yhtool.ugcsource.other.model.SubtitleModel;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

/**
 * The subtitle page's canvas controller: its overlays are subtitles (model type 1); commit lets go
 * of the subtitle being edited, which renders its text into the video.
 */
public class SubtitleCanvasController extends MixtureCanvasController {

    @Override
    protected Model newModel(int id) {
        return new SubtitleModel();
    }

    @Override
    public void addMixture(int id, Model model) {
        ((SubtitleModel) model).setModelId(id);
        ((SubtitleModel) model).setModelType(1);
        super.addMixture(id, model);
    }

    @Override
    protected void removeModel(int id) {
        SubtitleController.getInstance().remove(id);
    }

    public void commit() {
        canvas.setSelectedView(null);
    }
}
