/*
 * Runs tap-driven praise animations. Each playAt drops the pending run end, raises count, tells
 * the listener, lazily loads the praise resources and an overlay layer, rebuilds the element
 * groups around the tap, starts the animator and schedules endRun again. The layer's onDraw calls
 * back into drawPraise, which draws each level still short of full progress and keeps invalidating
 * while the animator runs. Taps share count, runStarted, the resources, the layer and the current
 * groups; release removes the layer and frees resources and groups, and the handler runs endRun on
 * the main looper.
 */
package com.baidu.haokan.praiseanim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.praiseanim.animator.AnimatorHost;
import com.baidu.haokan.praiseanim.base.AnimElement;
import com.baidu.haokan.praiseanim.base.ElementParams;
import com.baidu.haokan.praiseanim.element.ActivityCollector;
import com.baidu.haokan.praiseanim.element.NumberAnimElement;
import com.baidu.haokan.praiseanim.element.PraiseLevelAnimElement;
import com.baidu.haokan.praiseanim.element.eruption.ElementGroup;
import com.baidu.haokan.praiseanim.layout.AbstractPraiseLayout;
import com.baidu.haokan.praiseanim.layout.CompactPraiseLayout;
import com.baidu.haokan.praiseanim.layout.DefaultPraiseLayout;
import com.baidu.haokan.praiseanim.layout.MediumPraiseLayout;
import com.baidu.haokan.praiseanim.resource.PraiseResourceManager;
import com.baidu.rm.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the praise animation over an activity: each tap (handleTouchEvent, playAt) raises the
 * praise count and plays the wave, shake, level, count and eruption elements of the installed
 * praise pack around the tapped point, in a layer added to the view given to attachToView. The
 * listener hears the first tap (onPraiseStart), each count, and the end of a run of taps
 * (onPraiseEnd).
 */
public class PraiseAnimManager implements Drawable.Callback {
    /**
     * A run of taps ends this long after the last one's animation.
     */
    public static final long RUN_END_DELAY = 800L;
    /**
     * Size in dp of the box the elements are placed in around a tap; build turns it into pixels
     * with the screen density.
     */
    public static final int ANCHOR_WIDTH_DP = 129;
    public static final int ANCHOR_HEIGHT_DP = 174;

    public Activity activity;
    public String praiseId;
    public String praiseSource;
    public PraiseAnimConfig animConfig;
    public PraiseStateListener praiseListener;
    public ViewGroup host;
    public PraiseLayer layer;
    public ElementParams resources;
    public AnimatorHost animator;
    /**
     * Elements per animation level, rebuilt on each tap; the keys are the levels
     * AnimatorHost.progressOf is asked about.
     */
    public Map<Integer, List<AnimElement>> groups;
    /**
     * Taps in the current run, cleared by endPraise and reset; build reads it for the eruption
     * strength and the level element.
     */
    public long count;
    /** True from a run's first tap until its onPraiseEnd, also after reset zeroes count. */
    public boolean runStarted;
    /**
     * Main-looper handler for the run end and for drawable frames scheduled through this callback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable endRun = new Runnable() {
        @Override
        public void run() {
            endPraise();
        }
    };

    public PraiseAnimManager(Activity activity, String praiseId) {
        this.activity = activity;
        this.praiseId = praiseId;
    }

    /**
     * On when the praise switch is 1 and a pack is installed.
     */
    public static boolean isPraiseAnimEnabled() {
        // Reads both preferences on every call; the -1 default makes an unset switch count as off.
        return PreferenceUtils.getInt("praise_animation_enable", -1) == 1
                && !TextUtils.isEmpty(PreferenceUtils.getString("praise_resource_info"));
    }

    public void attachToView(View view) {
        // A ViewGroup becomes the host itself, any other view lends its root view; with neither,
        // host stays as it was and ensureLayer later falls back to the decor view.
        if (view instanceof ViewGroup) {
            host = (ViewGroup) view;
        } else if (view != null && view.getRootView() instanceof ViewGroup) {
            host = (ViewGroup) view.getRootView();
        }
    }

    public void bindView(View view) {
        attachToView(view);
    }

    public void setPraiseSource(String source) {
        praiseSource = source;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    /**
     * Picks the pack made for this source (the pack folder named after it), or "default".
     */
    public void bindSource(String source) {
        setPraiseSource(source);
        ElementParams params = resources();
        // resources() loads the pack on first use; null means the switch is off or no pack is
        // stored, so nothing can be selected.
        if (params == null) {
            return;
        }
        // Lowercased so the source matches the pack folder names; null is treated as empty. When
        // neither the key nor default exists, the selection is left unchanged.
        String key = source == null ? "" : source.toLowerCase();
        if (params.contains(key)) {
            params.select(key);
        } else if (params.contains("default")) {
            params.select("default");
        }
    }

    /**
     * Stops what plays, starts the count again and binds the source. A pending end of the run is
     * kept, so the listener still hears onPraiseEnd for a run that had started.
     */
    public void reset(String source) {
        cancelAnimation();
        count = 0;
        bindSource(source);
    }

    public void setAnimConfig(PraiseAnimConfig config) {
        animConfig = config;
    }

    public void setPraiseAnimConfig(PraiseAnimConfig config) {
        setAnimConfig(config);
    }

    public void setPraiseListener(PraiseStateListener listener) {
        praiseListener = listener;
    }

    public void setPraiseCountListener(PraiseCountListener listener) {
        setPraiseListener(listener);
    }

    /**
     * A finger down plays one praise at its point.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is consumed; other actions return false so the caller can pass them on.
        // Raw coordinates are on-screen, which build converts using the layer's on-screen offset.
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            playAt((int) event.getRawX(), (int) event.getRawY());
            return true;
        }
        return false;
    }

    /**
     * One praise at the config's start point.
     */
    public void play() {
        if (animConfig != null) {
            playAt(animConfig.getStartX(), animConfig.getStartY());
        }
    }

    public void playAt(int x, int y) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Removing the pending end first keeps rapid taps in one run: each tap pushes the end
        // further out.
        handler.removeCallbacks(endRun);
        count++;
        runStarted = true;
        // count is 1 only on the first tap since the last end or reset, so onPraiseStart fires
        // once per run; after a reset mid-run it fires again while runStarted is still true.
        if (count == 1 && praiseListener != null) {
            praiseListener.onPraiseStart();
        }
        if (praiseListener instanceof PraiseCountListener) {
            ((PraiseCountListener) praiseListener).onCountChanged((int) count);
        }
        ElementParams params = resources();
        // Without resources or a host the count and listener calls still happen; only the drawing
        // is skipped.
        if (params != null && ensureLayer()) {
            build(params, x, y);
            animator.start();
            layer.invalidate();
        }
        // Scheduled whether or not anything was drawn, so a run with no further taps ends
        // durationOf(4) plus RUN_END_DELAY ms after its last tap.
        handler.postDelayed(endRun, AnimatorHost.durationOf(4) + RUN_END_DELAY);
    }

    public boolean isAnimating() {
        // Uses uptimeMillis, the same clock drawPraise passes to the animator.
        return animator != null && animator.isRunning(SystemClock.uptimeMillis());
    }

    public void cancelAnimation() {
        if (animator != null) {
            // Cancelling keeps the groups; the invalidate makes the layer redraw at once with the
            // cancelled animator.
            animator.cancel();
        }
        if (layer != null) {
            layer.invalidate();
        }
    }

    public void release() {
        // The pending run end is dropped here, so a run still in progress gets no onPraiseEnd.
        handler.removeCallbacks(endRun);
        cancelAnimation();
        releaseGroups();
        // The layer leaves its host; ensureLayer builds a new one on the next tap, and resources()
        // reloads the pack likewise, while host is kept.
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
        if (resources != null) {
            resources.releaseResource();
            resources = null;
        }
    }

    private void endPraise() {
        // runStarted keeps an end from firing without a start; count and runStarted are cleared
        // either way.
        if (runStarted && praiseListener != null) {
            praiseListener.onPraiseEnd();
        }
        count = 0;
        runStarted = false;
    }

    private ElementParams resources() {
        // Built once and cached; with the switch off nothing is built and callers get null.
        if (resources == null && isPraiseAnimEnabled()) {
            resources = new PraiseResourceManager.Builder(activity)
                    .setResourcePath(PreferenceUtils.getString("praise_resource_info"))
                    .build();
            resources.load("");
            String key = praiseSource == null ? "" : praiseSource.toLowerCase();
            // The source's pack when present, else default, the same choice bindSource makes.
            resources.select(resources.contains(key) ? key : "default");
        }
        return resources;
    }

    private boolean ensureLayer() {
        if (host == null) {
            // Falls back to the activity's decor view, a ViewGroup, when attachToView was never
            // called.
            attachToView(activity.getWindow().getDecorView());
        }
        if (host == null) {
            return false;
        }
        if (layer == null) {
            layer = new PraiseLayer(activity);
            host.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Laid out by hand at the host's current size so build can read the layer's size and
            // screen position before the host's next layout pass.
            layer.layout(0, 0, host.getWidth(), host.getHeight());
        }
        return true;
    }

    /**
     * Builds the five elements around (x, y): the layout and the eruption come from the third of
     * the screen that was tapped, the eruption's strength from the count.
     */
    private void build(ElementParams params, int x, int y) {
        // Each tap frees the previous tap's elements before building new ones, so only one set is
        // ever held.
        releaseGroups();
        float density = activity.getResources().getDisplayMetrics().density;
        int anchorWidth = (int) (ANCHOR_WIDTH_DP * density);
        int anchorHeight = (int) (ANCHOR_HEIGHT_DP * density);
        int[] offset = new int[2];
        layer.getLocationOnScreen(offset);
        // The tap sits at the box's horizontal center and four fifths of the way down. Example:
        // density 2, tap at (500, 900), layer at screen (0, 100): box 258 x 348, left = 500 - 0 -
        // 129 = 371, top = 900 - 100 - 278 = 522.
        int left = x - offset[0] - anchorWidth / 2;
        int top = y - offset[1] - anchorHeight * 4 / 5;
        Rect anchor = new Rect(left, top, left + anchorWidth, top + anchorHeight);

        ActivityCollector collector = new ActivityCollector(activity)
                .setCallback(this)
                .setLeft(left)
                .setTop(top)
                .setWidth(anchorWidth)
                .setHeight(anchorHeight)
                .setConfig(params)
                .setSize(layer.getWidth(), layer.getHeight());
        groups = collector.build();
        animator = collector.animator;

        // Floored at 1 for a layer that has not been measured yet.
        int width = Math.max(layer.getWidth(), 1);
        String side;
        AbstractPraiseLayout layout;
        // The third of the layer holding the box's center picks layout and eruption side: at width
        // 1080, centers below 360 are Left, below 720 Middle, the rest Right.
        if (anchor.centerX() < width / 3) {
            side = "Left";
            layout = new DefaultPraiseLayout(anchor, x, y, params);
        } else if (anchor.centerX() < width * 2 / 3) {
            side = "Middle";
            layout = new MediumPraiseLayout(anchor, x, y, params);
        } else {
            side = "Right";
            layout = new CompactPraiseLayout(anchor, x, y, params);
        }
        Map<Integer, com.baidu.haokan.praiseanim.base.ActivityCollector> placed = new HashMap<>();
        for (Map.Entry<Integer, List<AnimElement>> entry : groups.entrySet()) {
            // Only each level's first element is handed to the layout for placing.
            placed.put(entry.getKey(), entry.getValue().get(0));
        }
        for (int level = 0; level <= 4; level++) {
            layout.layoutItem(level, placed);
        }
        // Strength follows the run's count, at least 1 here: 1 to 9 is N, 10 to 99 M, 100 and up
        // H; joined with the side it gives strategies such as Middle_M.
        String strength = count < 10 ? "N" : count < 100 ? "M" : "H";
        for (Map.Entry<Integer, List<AnimElement>> entry : groups.entrySet()) {
            for (AnimElement element : entry.getValue()) {
                if (element instanceof NumberAnimElement) {
                    element.loadContent(element.getWidth() / 2);
                } else if (element instanceof PraiseLevelAnimElement) {
                    element.loadContent(count);
                } else {
                    element.loadContent();
                }
                if (element instanceof ElementGroup) {
                    ((ElementGroup) element).setStrategy(side + "_" + strength);
                    for (com.baidu.haokan.praiseanim.base.BaseAnimatedElement child : listOf((ElementGroup) element)) {
                        child.loadContent();
                    }
                }
            }
        }
    }

    /**
     * A group with no element list yields an empty list, so the loop in build loads no children.
     */
    private static List<com.baidu.haokan.praiseanim.base.BaseAnimatedElement> listOf(ElementGroup group) {
        return group.elements == null ? java.util.Collections.<com.baidu.haokan.praiseanim.base.BaseAnimatedElement>emptyList() : group.elements;
    }

    /**
     * Frees each element's resources and drops the map; does nothing when there are no groups.
     */
    private void releaseGroups() {
        if (groups != null) {
            for (List<AnimElement> group : groups.values()) {
                for (AnimElement element : group) {
                    element.releaseResources();
                }
            }
            groups = null;
        }
    }

    private void drawPraise(Canvas canvas) {
        if (animator == null || groups == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        for (Map.Entry<Integer, List<AnimElement>> entry : groups.entrySet()) {
            // Every level has its own progress at the same instant; a level at 1 or beyond is
            // finished and skipped while the others still draw.
            float progress = animator.progressOf(entry.getKey(), now);
            if (progress >= 1f) {
                continue;
            }
            for (AnimElement element : entry.getValue()) {
                element.draw(canvas, progress, count);
            }
        }
        // Asks for the next frame only while the animator runs, so drawing stops by itself once
        // every level is done.
        if (animator.isRunning(now)) {
            layer.postInvalidateOnAnimation();
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (layer != null) {
            layer.invalidate();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Frames are posted with the drawable as token, so unscheduleDrawable removes only that
        // drawable's callbacks.
        handler.postAtTime(what, who, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        handler.removeCallbacks(what, who);
    }

    /**
     * The transparent layer the praise is drawn in; it never takes touches.
     */
    public class PraiseLayer extends View {
        public PraiseLayer(Context context) {
            super(context);
            setClickable(false);
            setFocusable(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawPraise(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Never clickable or focusable and always returning false here, so touches fall
            // through to the views beneath the layer.
            return false;
        }
    }
}
