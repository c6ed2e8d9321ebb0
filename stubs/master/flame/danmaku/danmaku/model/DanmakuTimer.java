/*
 * Stand-in for DanmakuFlameMaster (bilibili), which no registry serves: the members the sing arena
 * calls. The view keeps its danmakus and time but renders nothing; a renderer is not rebuilt.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
