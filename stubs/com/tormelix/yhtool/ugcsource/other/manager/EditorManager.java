// Stands in for the UGC editor's native editing engine (edit session, filters and rendering of
// the edit into the preview view): a renderer, not rebuilt here. It keeps the view it is given and
// renders nothing; the preview view plays the video itself.
package com.tormelix.yhtool.ugcsource.other.manager;

import android.app.Activity;

import org.elvetor.view.VideoPlayerGLSurfaceView;

public class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();
    private VideoPlayerGLSurfaceView view;

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    public void attach(VideoPlayerGLSurfaceView view, int index) {
        this.view = view;
    }

    public void setup(Activity activity) {
    }

    public void release() {
        view = null;
    }
}
