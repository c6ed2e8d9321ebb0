package com.lorvidor.elvetor.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The recorded parts of one UGC recording, in recording order. Each part is one file on disk.
 */
public class MediaObject {
    private final List<MediaPart> medaParts = new ArrayList<>();

    /**
     * Drops all parts; with {@code deleteFiles} their files are deleted as well.
     */
    public void clearAll(boolean deleteFiles) {
        if (deleteFiles) {
            for (MediaPart part : medaParts) {
                part.delete();
            }
        }
        medaParts.clear();
    }

    /**
     * Registers a new part that will be written to {@code path} and returns it.
     */
    public MediaPart buildMediaPart(String path) {
        MediaPart part = new MediaPart();
        part.mediaPath = path;
        part.index = medaParts.size();
        part.startTime = System.currentTimeMillis();
        medaParts.add(part);
        return part;
    }

    /**
     * Removes {@code part}; with {@code deleteFile} its file is deleted as well.
     */
    public void removePart(MediaPart part, boolean deleteFile) {
        if (part == null) {
            return;
        }
        if (medaParts.remove(part) && deleteFile) {
            part.delete();
        }
    }

    public List<MediaPart> getMedaParts() {
        return medaParts;
    }

    public boolean isEmpty() {
        return medaParts.isEmpty();
    }

    public int size() {
        return medaParts.size();
    }

    public MediaPart get(int index) {
        return medaParts.get(index);
    }

    public static class MediaPart {
        public String mediaPath;
        public int index;
        public long startTime;

        void delete() {
            if (mediaPath != null) {
                File file = new File(mediaPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
