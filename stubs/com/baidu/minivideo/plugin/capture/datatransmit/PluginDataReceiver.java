// Stand-in for the capture plug-in's data channel (com.baidu.minivideo.plugin.capture.datatransmit);
// the capture plug-in drives the camera and is not served. Host listeners wait here, by message
// type, for the plug-in's answers; there is no plug-in on this machine, so none comes.
package com.baidu.minivideo.plugin.capture.datatransmit;

import android.util.SparseArray;

import com.baidu.minivideo.plugin.capture.listener.ApsListener;

import java.util.ArrayList;
import java.util.List;

public final class PluginDataReceiver {

    private static final PluginDataReceiver INSTANCE = new PluginDataReceiver();

    private final SparseArray<List<ApsListener>> listeners = new SparseArray<>();

    private PluginDataReceiver() {
    }

    public static PluginDataReceiver getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(int type, ApsListener listener) {
        if (listener == null) {
            return;
        }
        List<ApsListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }
}
