package com.baidu.haokan.praiseanim.animator;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import com.baidu.haokan.praiseanim.base.AnimElement;
import com.baidu.haokan.praiseanim.base.ElementParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The clock of one praise animation: each level's element plays over its own duration from the
 * moment start() is called; draw() draws every bound element at its progress.
 */
public class AnimatorHost {
    /**
     * Play time of each level in ms: wave, shake, level text, count, eruption.
     */
    public static final long[] DURATIONS = {600L, 600L, 1000L, 1000L, 1000L};

    public final int strategy;
    public final Rect bounds;
    public final int width;
    public final int height;
    public final ElementParams config;
    public final Map<Integer, AnimElement> elements = new HashMap<>();
    public long startTime = -1;

    public AnimatorHost(int strategy, Rect bounds, int width, int height, ElementParams config) {
        this.strategy = strategy;
        this.bounds = new Rect(bounds);
        this.width = width;
        this.height = height;
        this.config = config;
    }

    /**
     * Plays the given level's element from the shared map.
     */
    public void bind(int level, Map<Integer, AnimElement> shared) {
        AnimElement element = shared.get(level);
        if (element != null) {
            elements.put(level, element);
        }
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
    }

    public void cancel() {
        startTime = -1;
    }

    public static long durationOf(int level) {
        return level >= 0 && level < DURATIONS.length ? DURATIONS[level] : DURATIONS[DURATIONS.length - 1];
    }

    public float progressOf(int level, long now) {
        if (startTime < 0) {
            return 1f;
        }
        float progress = (now - startTime) / (float) durationOf(level);
        return progress < 0f ? 0f : Math.min(progress, 1f);
    }

    /**
     * True while some level has not reached its end.
     */
    public boolean isRunning(long now) {
        if (startTime < 0) {
            return false;
        }
        for (Integer level : elements.keySet()) {
            if (progressOf(level, now) < 1f) {
                return true;
            }
        }
        return false;
    }

    public void draw(Canvas canvas, long count, long now) {
        for (Map.Entry<Integer, AnimElement> entry : elements.entrySet()) {
            float progress = progressOf(entry.getKey(), now);
            if (progress < 1f) {
                entry.getValue().draw(canvas, progress, count);
            }
        }
    }

    public static class Factory {
        public static AnimatorHost create(int strategy, Rect bounds, int width, int height, ElementParams config) {
            return new AnimatorHost(strategy, bounds, width, height, config);
        }
    }
}
