/*
 * Keeps a process-wide, eagerly created registry of Volume handlers keyed by a string type.
 * registerVolume replaces any handler already under that key, and getVolume returns null when none
 * is registered. The HashMap is not synchronized.
 */
package com.zalretor.android.lib.audio.volume;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class VolumeManager {

    public static final String TYPE_FEED = "feed_volume";

    private static final VolumeManager manager = new VolumeManager();

    private final Map<String, Volume> volumes;

    private VolumeManager() {
        volumes = new HashMap<>(1);
    }

    public static VolumeManager get() {
        return manager;
    }

    public void onDestroy() {
        volumes.clear();
    }

    public void registerVolume(String type, Volume volume) {
        volumes.put(type, volume);
    }

    public void unregisterVolume(String type) {
        volumes.remove(type);
    }

    @Nullable
    public Volume getVolume(String type) {
        return volumes.get(type);
    }
}
