/*
 * Draws time-stamped barrages against a playback clock that the view keeps itself. prepare loads
 * the parser's barrages into one list, and start or seekTo sets the clock and clears all per-run
 * layout state. Each onDraw lays out the barrages that are live at the current time and gives each
 * one a line on its first frame. It then draws them with a shadow and posts another frame while
 * anything is on screen or still to come. The visible list is locked on itself for every read and
 * write, and the callback hears prepared, displayed, error and finished events.
 */
package com.baidu.barrage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.barrage.controller.IBarrageView;
import com.baidu.barrage.core.BarrageDrawer;
import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.BarrageModel;
import com.baidu.barrage.model.CollectionWhitePopup;
import com.baidu.barrage.model.ScrollBarrage;
import com.baidu.barrage.model.android.BarrageContext;
import com.baidu.barrage.model.android.BarrageList;
import com.baidu.barrage.parser.BarrageParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A plain barrage renderer: each barrage crosses the view from right to left, starting at its
 * time on the playback clock, on the line that has been free the longest. The clock runs from the
 * time given to start/seekTo and stops while paused.
 */
public class BarrageView extends View implements IBarrageView {
    /**
     * The crossing time at a scroll speed factor of 1. drawBarrages divides it by the factor, so a
     * factor of 2 gives 4000 ms.
     */
    private static final long CROSS_DURATION_MS = 8000L;
    private static final float BASE_TEXT_SIZE_DP = 14f;

    /**
     * Holds every loaded barrage, whether or not its time has come; prepare and release clear it.
     */
    private final BarrageList barrages = new BarrageList();
    private final List<BarrageItem> visible = new ArrayList<>();
    /**
     * Barrages already reported through onBarrageDisplayed, so each is reported once until the
     * next seek, prepare or release.
     */
    private final Set<BarrageItem> displayed = new HashSet<>();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set to 2 dp at the start of each frame, before the outline span reads it.
     */
    private float shadowRadius;
    /** A dark shadow behind the words that show, so light words read on a light frame too. */
    private final CharacterStyle outline = new CharacterStyle() {
        @Override
        public void updateDrawState(TextPaint paint) {
            // Fully transparent text gets no shadow, so invisible characters leave no dark mark.
            if (Color.alpha(paint.getColor()) == 0) {
                paint.clearShadowLayer();
            } else {
                paint.setShadowLayer(shadowRadius, 0, 0, Color.BLACK);
            }
        }
    };
    private BarrageContext barrageContext = BarrageContext.create();
    private BarrageParser parser;
    private BarrageDrawer.Callback callback;
    private OnBarrageClickListener clickListener;
    private BarrageTouchHelper touchHelper;
    private float xOff;
    private float yOff;
    private boolean prepared;
    private boolean started;
    /**
     * The clock stays frozen until start or resume.
     */
    private boolean paused = true;
    private boolean hideOverflow;
    /**
     * clockBase is the playback time at the moment clockStartUptime was taken. While running, the
     * current time is clockBase plus the uptime elapsed since then.
     */
    private long clockBase;
    private long clockStartUptime;
    /**
     * For each line, the playback time at which its last barrage's tail has passed the right edge.
     * It is replaced by a zeroed array whenever the line count changes.
     */
    private long[] lineFreeAt = new long[0];

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDrawingCache(boolean enabled) {
        setDrawingCacheEnabled(enabled);
    }

    public void setHideOverflow(boolean hide) {
        hideOverflow = hide;
    }

    public void setCallback(BarrageDrawer.Callback callback) {
        this.callback = callback;
    }

    /**
     * The offsets are only stored and exposed through getXOff and getYOff. The touch helper is
     * created once, with the first listener.
     */
    public void setOnBarrageClickListener(OnBarrageClickListener listener, float xOff, float yOff) {
        this.clickListener = listener;
        this.xOff = xOff;
        this.yOff = yOff;
        if (touchHelper == null) {
            touchHelper = BarrageTouchHelper.create(this);
        }
    }

    @Override
    public OnBarrageClickListener getOnBarrageClickListener() {
        return clickListener;
    }

    @Override
    public float getXOff() {
        return xOff;
    }

    @Override
    public float getYOff() {
        return yOff;
    }

    @Override
    public BarrageModel getCurrentVisibleBarrages() {
        BarrageList list = new BarrageList();
        synchronized (visible) {
            for (BarrageItem item : visible) {
                list.addItem(item);
            }
        }
        return list;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the helper only while a listener is set; otherwise the default View
        // handling applies.
        if (touchHelper != null && clickListener != null && touchHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Takes the parser's barrages and the context; the callback hears prepared(). */
    public void prepare(BarrageParser parser, BarrageContext context) {
        this.parser = parser;
        // A null context keeps the current one, and the parser is configured with whichever
        // context is then in use.
        if (context != null) {
            this.barrageContext = context;
        }
        barrages.clear();
        displayed.clear();
        if (parser != null) {
            parser.setConfig(barrageContext);
            addBarrages(parser.getBarrages());
        }
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void addBarrages(BarrageModel model) {
        if (model == null) {
            return;
        }
        for (BarrageItem item : model.getCollection()) {
            addBarrage(item);
        }
    }

    public void addBarrage(BarrageItem item) {
        if (item == null) {
            return;
        }
        barrages.addItem(item);
        invalidate();
    }

    public void invalidateBarrage(BarrageItem item, boolean redraw) {
        if (item != null) {
            // The flag is cleared again the next time the barrage is drawn.
            item.dirty = true;
        }
        invalidate();
    }

    /** The playback time that the view shows, in ms. */
    public long getCurrentTime() {
        // While stopped or paused, the clock reads clockBase unchanged.
        if (!started || paused) {
            return clockBase;
        }
        return clockBase + (SystemClock.uptimeMillis() - clockStartUptime);
    }

    public void start(long time) {
        // The flags are set before seekTo so that the seek restarts an already running clock.
        started = true;
        paused = false;
        seekTo(time);
    }

    public void showAndResumeDrawTask(long time) {
        setVisibility(VISIBLE);
        // The first show starts the clock at time. Later shows resume from where the clock paused
        // and ignore time.
        if (!started) {
            start(time);
        } else {
            resume();
        }
    }

    public void seekTo(long time) {
        // Restarts the clock from time and forgets layout: line assignments, line free times and
        // the displayed set. Barrages are therefore placed and reported anew.
        clockBase = time;
        clockStartUptime = SystemClock.uptimeMillis();
        synchronized (visible) {
            visible.clear();
        }
        displayed.clear();
        // An empty array makes the next frame allocate fresh lines sized to the view.
        lineFreeAt = new long[0];
        for (BarrageItem item : barrages.getCollection()) {
            // A line of -1 marks a barrage that has not yet been placed.
            item.line = -1;
        }
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        // getCurrentTime must be read before paused is set; otherwise it would return the old base
        // and lose the running time.
        clockBase = getCurrentTime();
        paused = true;
    }

    public void resume() {
        // The uptime reference moves only when paused, so the paused interval is not counted.
        // Calling resume while running leaves the clock untouched.
        if (paused) {
            clockStartUptime = SystemClock.uptimeMillis();
            paused = false;
        }
        invalidate();
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void release() {
        // pause freezes the clock first; clearing started then makes onDraw draw nothing.
        pause();
        started = false;
        prepared = false;
        if (parser != null) {
            parser.release();
            parser = null;
        }
        barrages.clear();
        displayed.clear();
        synchronized (visible) {
            visible.clear();
        }
        invalidate();
        if (callback != null) {
            callback.onBarrageFinished();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Nothing is drawn before layout gives the view a width, or before start.
        if (width <= 0 || !started) {
            return;
        }
        try {
            drawBarrages(canvas, width, getCurrentTime());
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onBarrageError(new CollectionWhitePopup(e));
            }
        }
    }

    private void drawBarrages(Canvas canvas, int width, long now) {
        float density = getResources().getDisplayMetrics().density;
        // The text size is 14 dp scaled by the context and global factors. For example, density 2
        // with both factors at 1 gives 28 px.
        float textSize = BASE_TEXT_SIZE_DP * density * barrageContext.scaleTextSize * CollectionWhitePopup.textScale;
        textPaint.setTextSize(textSize);
        shadowRadius = 2 * density;
        // A line is the larger of the configured height and 1.4 times the text size, plus spacing.
        // For 28 px text that is 39 px (39.2 truncated) before spacing.
        int lineHeight = Math.max(barrageContext.lineHeight, (int) (textSize * 1.4f))
                + (int) (barrageContext.lineSpacing * density);
        // The line count is as many lines as fit the height, capped by the context's maximum and
        // never below one. A 200 px view with 39 px lines gives 5.
        int lines = Math.max(1, Math.min(barrageContext.getMaximumLines(1), Math.max(1, getHeight() / lineHeight)));
        if (lineFreeAt.length != lines) {
            lineFreeAt = new long[lines];
        }
        // The speed factor is floored at 0.1, so a zero factor cannot divide by zero and the
        // duration never exceeds 80 s.
        long duration = (long) (CROSS_DURATION_MS / Math.max(0.1f, barrageContext.scrollSpeedFactor));
        List<BarrageItem> nowVisible = new ArrayList<>();
        // Records that some barrage has not started yet, so frames keep coming even when nothing
        // shows.
        boolean pending = false;
        for (BarrageItem item : barrages.getCollection()) {
            long start = item.getTime();
            if (start > now) {
                pending = true;
                continue;
            }
            // A barrage is live from its start up to, but not including, start plus duration.
            if (now >= start + duration) {
                continue;
            }
            // A styled text (the host's icons, sizes and colours) is drawn with its styles.
            CharSequence text = item.text == null ? "" : item.text;
            item.paintWidth = Layout.getDesiredWidth(text, textPaint) + item.leftPadding + item.rightPadding;
            item.paintHeight = textSize + item.topPadding + item.bottomPadding;
            // The speed covers the view width plus the barrage's own width within the duration.
            // For example, a width of 1080 and a barrage of 120 over 8000 ms give 0.15 px per ms.
            float speed = (width + item.paintWidth) / (float) duration;
            if (item instanceof ScrollBarrage) {
                ((ScrollBarrage) item).speed = speed;
            }
            // A line is chosen on the first live frame and kept until a seek.
            if (item.line < 0) {
                int line = freeLine(start);
                if (line < 0) {
                    if (hideOverflow) {
                        continue;
                    }
                    line = 0;
                }
                item.line = line;
                // The line is free again once this barrage's tail has entered the view, paintWidth
                // / speed after its start; for example, 120 / 0.15 gives 800 ms.
                lineFreeAt[line] = start + (long) (item.paintWidth / speed);
            }
            // Type 1 moves left from the right edge by elapsed time times speed. Any other type is
            // centred horizontally and stays put.
            item.left = item.getType() == 1 ? width - (now - start) * speed : (width - item.paintWidth) / 2f;
            item.top = item.line * lineHeight;
            if (barrageContext.backgroundDrawer != null) {
                barrageContext.backgroundDrawer.drawBackground(item, canvas, item.left, item.top);
            }
            // A zero colour falls back to opaque white. setAlpha then replaces the alpha of
            // whichever colour is used.
            textPaint.setColor(item.textColor != 0 ? item.textColor : 0xFFFFFFFF);
            textPaint.setAlpha(item.alpha);
            SpannableString drawn = new SpannableString(text);
            drawn.setSpan(outline, 0, drawn.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The layout is exactly as wide as the text, rounded up and without padding; the
            // padding is applied by the translate below.
            StaticLayout line = new StaticLayout(drawn, textPaint, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            canvas.translate(item.left + item.leftPadding, item.top + item.topPadding);
            line.draw(canvas);
            canvas.restore();
            item.dirty = false;
            nowVisible.add(item);
            // Set.add is true only the first time, so onBarrageDisplayed fires once per barrage
            // until the next seek, prepare or release.
            if (displayed.add(item) && callback != null) {
                callback.onBarrageDisplayed(item);
            }
        }
        synchronized (visible) {
            visible.clear();
            visible.addAll(nowVisible);
        }
        // Frames continue only while running and while something shows or is still to come. After
        // that, the invalidate in addBarrage, seekTo or resume starts them again.
        if (!paused && (pending || !nowVisible.isEmpty())) {
            postInvalidateOnAnimation();
        }
    }

    /** The line whose last barrage has left the right edge by the given time; -1 when none has. */
    private int freeLine(long time) {
        int best = -1;
        for (int i = 0; i < lineFreeAt.length; i++) {
            if (lineFreeAt[i] <= time && (best < 0 || lineFreeAt[i] < lineFreeAt[best])) {
                best = i;
            }
        }
        return best;
    }
}
