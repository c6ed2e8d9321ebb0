/*
 * Holds the state of the current edit as public mutable groups on one lazily created instance,
 * plus static AtomicBoolean flags that any thread can read and set. Screens read and write the
 * groups directly. clear() swaps each group for a new default object, so code that kept a
 * reference to an old group still sees its old values. clear() leaves screen, settings,
 * editorSettings and the id counter as they are.
 */
package com.tormelix.yhtool.ugcsource.other.global;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The state of the one UGC edit in progress, shared by the album, the recorder, the editor and
 * its pages: the video and its sizes, the cut, the timeline scales, the frame bitmaps. clear()
 * starts a new edit. The flags tell the pages that the edit is being set up, reset, released or
 * finished.
 */
public class UgcGlobal {
    private static UgcGlobal sInstance;

    /** Raised while the album screen sets up the UGC managers (UGCHostActivity). */
    public static final AtomicBoolean initializing = new AtomicBoolean(false);
    /** Set while the record screen resets the UGC session (UGCRecordActivity). */
    public static final AtomicBoolean resetting = new AtomicBoolean(false);
    /** Set while the editor releases its resources. */
    public static final AtomicBoolean releasing = new AtomicBoolean(false);
    /**
     * clear() resets this flag and finished to false; it does not touch initializing, resetting or
     * releasing.
     */
    public static final AtomicBoolean finishRequested = new AtomicBoolean(false);
    public static final AtomicBoolean finished = new AtomicBoolean(false);

    public static synchronized UgcGlobal getInstance() {
        if (sInstance == null) {
            sInstance = new UgcGlobal();
        }
        return sInstance;
    }

    public static class Size {
        public int width;
        public int height;
    }

    public static class Video {
        /**
         * These two have non-null defaults, so they can be read on a fresh Video without a null
         * check.
         */
        public String path = "";
        public String fragmentId = "0";
        public String name;
        public String pngPath;
        public String comment;
        public int id;
        public long duration;
        public int width;
        public int height;
        public int layoutMode;
        public int topMargin;
    }

    public static class VideoInfo {
        public String videoPath;
        public int duration;
        public int errorCode;
    }

    public static class EditInfo {
        public String videoPath;
        public String sourceType = "0";
        public int videoDuration;
    }

    public static class TimeCut {
        public double minRangeInterval;
        public int windowType;
        public double cropX;
        public double cropY;
        public int scrollX;
        public int scrollY;
        /**
         * scrollScale starts at 1.0 and frameSize at 1 rather than 0, so dividing by either on a
         * fresh TimeCut does not divide by zero.
         */
        public double scrollScale = 1.0d;
        public int frameSize = 1;
        public int frameCount;
        public double start;
        public double end;
        public double interval;
        public boolean previewZoomed;
    }

    public static class Draft {
        public double scaleRatio = 1.0d;
        public int orientation;
        /**
         * scrollX, scrollY, cutStart and cutEnd start at -1, while the other ints in this group
         * start at 0; clear() restores the -1 values.
         */
        public int scrollX = -1;
        public int scrollY = -1;
        public boolean keepAspect;
        public int seekbarHeight;
        public int titleOffset;
        public int mode;
        public int cutStart = -1;
        public int cutEnd = -1;
    }

    public static class UgcDraftState {
        public long durationMs;
        public int editMode;
        public int topMargin;
        public int startTime;
        public int endTime;
        public int playOffset;
        public int selbarMode;
        /**
         * Holds a fragment reference, which clear() drops by replacing the whole draftState.
         */
        public ISupportFragment cutInfo;
    }

    public static class Mixture {
        public double onePercentScrollWidth;
        public double onePercentFrameUnit;
    }

    public static class Mosaic {
        public double percentUnit;
        public double rangeInterval;
    }

    public static class Timeline {
        public double minSelectPercent;
        public int scrollWidth;
        public double pixelsPerMs;
        public double msPerPercent;
        public int durationSeconds;
        public int viewWidth;
        public double pixelsPerSecond;
        public double pixelsPerPercent;
        public int newYearMode;
    }

    public static class PlaybackSettings {
        public double pixelsPerSecond;
        public int seekbarHeight;
        public double rateFrameTime;
        public int frameWidth;
        public int durationSeconds;
        public double durationPerPercent;
        public double percentPerSecond;
        public double widthPerPercent;
        public int seekWidth;
        public double frameStartRatio;
    }

    public static class Subtitle {
        public int style;
        public double pixelsPerSecond;
        public int seekbarHeight;
    }

    public static class Data {
        public Bitmap defaultBitmap;
        /**
         * ConcurrentHashMap allows access from several threads but rejects null keys and values.
         * clear() replaces these maps without recycling the bitmaps in them.
         */
        public Map<Integer, Bitmap> indexedBitmaps = new ConcurrentHashMap<>();
        public Map<Double, Bitmap> timedBitmaps = new ConcurrentHashMap<>();
    }

    public static class CutParams {
        public long horizontalParam;
    }

    public static class Settings {
    }

    public static class EditorSettings {
    }

    /**
     * screen is the one Size that clear() does not replace.
     */
    public Size screen = new Size();
    public Size layout = new Size();
    public Size canvas = new Size();
    public Size canvasSize = new Size();
    public Size surface = new Size();
    public Video video = new Video();
    public VideoInfo videoInfo = new VideoInfo();
    public EditInfo editInfo = new EditInfo();
    public TimeCut timeCut = new TimeCut();
    public Draft draft = new Draft();
    public UgcDraftState draftState = new UgcDraftState();
    public Mixture mixture = new Mixture();
    public Mosaic mosaic = new Mosaic();
    public Timeline timeline = new Timeline();
    /**
     * playback and playbackSettings are two separate objects, so writing to one does not change
     * the other.
     */
    public PlaybackSettings playback = new PlaybackSettings();
    public PlaybackSettings playbackSettings = new PlaybackSettings();
    public Subtitle subtitle = new Subtitle();
    public Data data = new Data();
    public CutParams cutParams = new CutParams();
    public Settings settings = new Settings();
    public EditorSettings editorSettings = new EditorSettings();

    /**
     * The counter starts at 0, so the first newId() returns 1. clear() does not reset it, so ids
     * stay distinct across edits within the process.
     */
    private final AtomicInteger ids = new AtomicInteger();

    /** A new id for an item (subtitle, mosaic) of this edit. */
    public int newId() {
        return ids.incrementAndGet();
    }

    /**
     * Uses the same counter as newId(), so calls to the two can be mixed without producing
     * duplicate ids.
     */
    public int generateId() {
        return newId();
    }

    /** Starts a new edit: every value back to its start. */
    public void clear() {
        video = new Video();
        videoInfo = new VideoInfo();
        editInfo = new EditInfo();
        timeCut = new TimeCut();
        draft = new Draft();
        draftState = new UgcDraftState();
        mixture = new Mixture();
        mosaic = new Mosaic();
        timeline = new Timeline();
        playback = new PlaybackSettings();
        playbackSettings = new PlaybackSettings();
        subtitle = new Subtitle();
        data = new Data();
        cutParams = new CutParams();
        layout = new Size();
        canvas = new Size();
        canvasSize = new Size();
        surface = new Size();
        finishRequested.set(false);
        finished.set(false);
    }
}
