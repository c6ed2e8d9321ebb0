package com.tormelix.yhtool.ugcsource.other.control;

import com.tormelix.yhtool.ugcsource.other.manager.OverlayManager;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;

/** The subtitles of the edit: remove drops one from the edit's models and from the video. */
public class SubtitleController {
    private static final SubtitleController INSTANCE = new SubtitleController();

    public static SubtitleController getInstance() {
        return INSTANCE;
    }

    public void remove(int id) {
        ModelManager.getInstance().removeModel(id);
        OverlayManager.getInstance().removeOverlay(id);
    }
}
