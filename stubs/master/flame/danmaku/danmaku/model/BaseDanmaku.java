/*
 * Stand-in for DanmakuFlameMaster (bilibili), which no registry serves: the members the sing arena
 * calls. The view keeps its danmakus and time but renders nothing; a renderer is not rebuilt.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public Object tag;
    public int padding;
    public byte priority;
    public boolean isLive;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
