package com.lorvidor.elvetor.util;

public class MediaObject {
    private Object medaParts;

    public void clearAll(boolean arg0) {
        // GEN
    }

    public com.lorvidor.elvetor.util.MediaObject.MediaPart buildMediaPart(String arg0) {
        return null; // GEN
    }

    public void removePart(com.lorvidor.elvetor.util.MediaObject.MediaPart arg0, boolean arg1) {
        // GEN
    }

    public Object getMedaParts() {
        return medaParts;
    }

    public void removePart(MediaPart arg0, boolean arg1) {
        // GEN
    }

    public static class MediaPart {
    }
}
