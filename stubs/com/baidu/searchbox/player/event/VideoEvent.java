// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.event;

import android.util.SparseArray;

/** An event that goes from the player or a layer to the layers: an action, a type and extras. */
public class VideoEvent {

    public static final int TYPE_CONTROL = 1;
    public static final int TYPE_PLAYER = 2;
    public static final int TYPE_LAYER = 3;
    public static final int TYPE_SYSTEM = 4;
    public static final int TYPE_INTERACTIVE = 5;

    private String mAction;
    private int mType;
    private final SparseArray<Object> mExtras = new SparseArray<>();

    public VideoEvent(String action, int type) {
        mAction = action;
        mType = type;
    }

    public static VideoEvent obtain(String action, int type) {
        return new VideoEvent(action, type);
    }

    public static VideoEvent copy(VideoEvent event) {
        VideoEvent copy = new VideoEvent(event.mAction, event.mType);
        for (int i = 0; i < event.mExtras.size(); i++) {
            copy.mExtras.put(event.mExtras.keyAt(i), event.mExtras.valueAt(i));
        }
        return copy;
    }

    public String getAction() {
        return mAction;
    }

    public int getType() {
        return mType;
    }

    public VideoEvent putExtra(int key, Object value) {
        mExtras.put(key, value);
        return this;
    }

    public Object getExtra(int key) {
        return mExtras.get(key);
    }

    public int getIntExtra(int key) {
        Object value = mExtras.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public void recycle() {
        mExtras.clear();
        mAction = null;
    }
}
