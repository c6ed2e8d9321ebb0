package com.lorvidor.elvetor.util;

public class MediaObject {
    private com.lorvidor.elvetor.util.MediaObject medaParts;
    private boolean empty;

    public void clearAll(boolean arg0) {
        // GEN
    }

    public com.lorvidor.elvetor.util.MediaObject.MediaPart buildMediaPart(String arg0) {
        return null; // GEN
    }

    public void removePart(com.lorvidor.elvetor.util.MediaObject.MediaPart arg0, boolean arg1) {
        // GEN
    }

    public com.lorvidor.elvetor.util.MediaObject getMedaParts() {
        return medaParts;
    }

    public void removePart(MediaPart arg0, boolean arg1) {
        // GEN
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean size() {
        return false; // GEN
    }

    public MediaObject get(int arg0) {
        return null; // GEN
    }

    public Object mediaPath; // GEN

    public static class MediaPart {
    }
}
