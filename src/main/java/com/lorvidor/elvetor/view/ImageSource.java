package com.lorvidor.elvetor.view;

public class ImageSource {
    public ImageSource setPath(String arg0) {
        return null; // GEN
    }

    public void close() {
        // GEN
    }
}
