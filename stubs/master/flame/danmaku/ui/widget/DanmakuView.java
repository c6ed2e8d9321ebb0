/*
 * Stand-in for DanmakuFlameMaster (bilibili), which no registry serves: the members the sing arena
 * calls. The view keeps its danmakus and time but renders nothing; a renderer is not rebuilt.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private DrawHandler.Callback callback;
    private Danmakus danmakus = new Danmakus();
    private boolean prepared;
    private boolean paused = true;
    private long startTime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * DanmakuFlameMaster parses on its own drawing thread; this stub reads the parser's danmakus
     * at once and only defers prepared() to the view's message queue.
     */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        Danmakus parsed = parser == null ? null : parser.getDanmakus();
        danmakus = parsed == null ? new Danmakus() : parsed;
        post(() -> {
            prepared = true;
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        paused = false;
    }

    @Override
    public void pause() {
        if (!paused) {
            pausedAt = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (paused && prepared) {
            startTime = SystemClock.uptimeMillis() - pausedAt;
            paused = false;
        }
    }

    @Override
    public void release() {
        prepared = false;
        paused = true;
        danmakus.clear();
    }

    /**
     * The flag is ignored, so no frame-rate readout is drawn.
     */
    @Override
    public void showFPS(boolean show) {
    }

    /**
     * The flag is ignored: the stored list is always cleared.
     */
    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        danmakus.clear();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        if (callback != null && !paused) {
            callback.danmakuShown(item);
        }
    }

    @Override
    public long getCurrentTime() {
        if (startTime == 0) {
            return 0;
        }
        return paused ? pausedAt : SystemClock.uptimeMillis() - startTime;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }
}
