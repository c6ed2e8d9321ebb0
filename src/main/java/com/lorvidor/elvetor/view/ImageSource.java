package com.lorvidor.elvetor.view;

import top.zibin.luban.InputStreamProvider;

/**
 * A picture on disk handed to the compressor by its path.
 */
public class ImageSource implements InputStreamProvider {

    private String path;

    public ImageSource setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public String getPath() {
        return path;
    }

    /** The compressor opens and closes its own streams, so nothing stays open here. */
    public void close() {
        path = null;
    }
}
