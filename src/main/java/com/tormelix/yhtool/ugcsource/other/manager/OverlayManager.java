package com.tormelix.yhtool.ugcsource.other.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The picture overlays (rendered subtitles) that the video engine draws over the edited video,
 * by model id. The engine is native and not rebuilt here: this keeps the overlays it would be
 * handed (file, place, size, shown from/to ms).
 */
public class OverlayManager {
    private static final OverlayManager INSTANCE = new OverlayManager();
    private final Map<Integer, Object[]> overlays = new ConcurrentHashMap<>();

    public static OverlayManager getInstance() {
        return INSTANCE;
    }

    public void addOverlay(String path, int x, int y, int width, int height, int startMs, int endMs, int id) {
        overlays.put(id, new Object[]{path, x, y, width, height, startMs, endMs});
    }

    public void removeOverlay(int id) {
        overlays.remove(id);
    }
}
