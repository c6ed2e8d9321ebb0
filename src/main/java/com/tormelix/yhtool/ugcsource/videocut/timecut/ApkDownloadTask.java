package com.tormelix.yhtool.ugcsource.videocut.timecut;

import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.view.scroll.HVScrollView;
import com.tormelix.yhtool.ugcsource.other.view.seekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The video cut page's time cut: the frame strip shows the whole video at the editor's pixels per
 * second, the visible window (one screen, at most the video) is the range bar's 0..100, and the
 * strip's scroll plus the bar's two thumbs give the chosen part of the video.
 */
public class ApkDownloadTask {
    /** The shortest part of a video that can be chosen, in ms. */
    public static final double MIN_CUT_MS = 3000;

    public interface OnTimeCutListener {
        void onScrollChanged(HVScrollView view, int l, int t, int oldl, int oldt);

        void onRangeChanging(RangeSeekBar view, float min, float max, boolean isFromUser);

        void onRangeStopped(RangeSeekBar view, boolean isLeft);

        /**
         * The chosen part, in ms: its length (the page's label), then where it starts in the video
         * and how long it lasts (the segment the page plays).
         */
        void onRangeChanged(double length, double startMs, double lengthMs);
    }

    private final List<OnTimeCutListener> listeners = new ArrayList<>();
    private double cutLength;
    private double windowMs;
    private double scrollMs;
    private float left = 0, right = 100;

    public void setOnTimeCutListener(OnTimeCutListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnTimeCutListener(OnTimeCutListener listener) {
        listeners.remove(listener);
    }

    /** Works out the strip's width, a frame's width and the bar's smallest span from the video. */
    public void prepare() {
        UgcGlobal g = UgcGlobal.getInstance();
        double pxPerSecond = g.playback.pixelsPerSecond;
        double duration = g.video.duration;
        cutLength = duration / 1000.0 * pxPerSecond;
        windowMs = Math.min(duration, pxPerSecond > 0 ? g.screen.width / pxPerSecond * 1000.0 : 0);
        g.timeCut.frameSize = g.playback.seekbarHeight > 0 ? g.playback.seekbarHeight : (int) pxPerSecond;
        g.timeCut.minRangeInterval = Math.min(100.0, 100.0 * MIN_CUT_MS / windowMs);
    }

    /** The frame strip's width in pixels. */
    public double getCutLength() {
        return cutLength;
    }

    public HVScrollView.OnScrollChangeListener getScrollListener() {
        return new HVScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(HVScrollView view, int x, int y, int oldX, int oldY) {
                double pxPerSecond = UgcGlobal.getInstance().playback.pixelsPerSecond;
                scrollMs = pxPerSecond > 0 ? x / pxPerSecond * 1000.0 : 0;
                for (OnTimeCutListener l : new ArrayList<>(listeners)) l.onScrollChanged(view, x, y, oldX, oldY);
                changed();
            }
        };
    }

    public RangeSeekBar.OnRangeChangedListener getRangeListener() {
        return new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                left = leftValue;
                right = rightValue;
                for (OnTimeCutListener l : new ArrayList<>(listeners)) l.onRangeChanging(view, leftValue, rightValue, isFromUser);
                changed();
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                for (OnTimeCutListener l : new ArrayList<>(listeners)) l.onRangeStopped(view, isLeft);
            }
        };
    }

    private void changed() {
        double start = scrollMs + windowMs * left / 100.0;
        double end = scrollMs + windowMs * right / 100.0;
        for (OnTimeCutListener l : new ArrayList<>(listeners)) l.onRangeChanged(end - start, start, end - start);
    }
}
