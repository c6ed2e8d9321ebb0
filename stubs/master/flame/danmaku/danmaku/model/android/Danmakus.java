/*
 * Stand-in for DanmakuFlameMaster (bilibili), which no registry serves: the members the sing arena
 * calls. The view keeps its danmakus and time but renders nothing; a renderer is not rebuilt.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public void addItem(BaseDanmaku item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public List<BaseDanmaku> getItems() {
        return items;
    }
}
