/*
 * Builds a list of filter configuration strings from overlay and mosaic units, plus an optional
 * preset effect. It passes them with the source, destination, audio settings and trim range to a
 * native video generator. Progress, completion, stop and failure reach static hooks that forward
 * to one shared listener, which each generateVideoWithFilter call replaces. The cut entry point
 * serializes generation through a class-wide lock.
 */
package org.elvetor.nativePort;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.elvetor.common.FilterObject;

public class CGEFFmpegNativeLibrary {

    static {
        // Runs once at class initialization, so the native methods below are linked before first
        // use.
        NativeLibraryLoader.load();
    }

    public static void setLoadImageCallback(final CGENativeLibrary.LoadImageCallback callback, final Object arg) {
        if (cgeNativeLibrary != null)
            cgeNativeLibrary.setLoadImageCallback(callback, arg);
    }

    /**
     * Held by generateVideoWithFilterStringAndCut for the whole native run, so only one generation
     * through that entry point proceeds at a time.
     */
    static private Lock mLockGen = new ReentrantLock();
    /**
     * Shared by every generation; the hooks do nothing while it is null.
     */
    static private Listener mListener = null;
    static private CGENativeLibrary cgeNativeLibrary = new CGENativeLibrary();

    public static interface Listener {
        public void onGenerateProgress(double progress);

        public void onGenerateCompleted();

        public void onGenerateStoped();

        public void onGenerateFailed(int error, int subError);
    }

    public static native void avRegisterAll();


    /**
     * Each hook checks the listener first, so a call arriving with no listener registered is
     * ignored.
     */
    static void onGenerateProgress(double progress) {

        if (mListener != null)
            mListener.onGenerateProgress(progress);
    }

    static void onGenerateCompleted() {
        if (mListener != null)
            mListener.onGenerateCompleted();
    }

    static void onGenerateStoped() {
        if (mListener != null)
            mListener.onGenerateStoped();
    }

    static void onGenerateFailed(int error, int subError) {
        if (mListener != null)
            mListener.onGenerateFailed(error, subError);
    }

    public static class audioUnit {
        public String audioUrl; // 输入文件地址
        public int mSec;
        public int baseAudioPitch;
        public int addAudioPitch;
    }

    public static class filterUnit {
        public float x;
        public float y;
        public float w;
        public float h;
        public String picUrl;
        public int proType;
        public int index;
        public int start;
        public int end;
    }


    public static boolean generateVideoWithFilterStringAndCut(String src, String dst, audioUnit aunit, List<filterUnit> pList, int effectIndex, long startMs, long endMs, int loop, Listener listener) {
        try {
            if (cgeNativeLibrary != null) {
                // On an exception the catch block releases this lock and the method returns false.
                mLockGen.lock();
                // The watermark flag is fixed to false for this entry point.
                boolean re = generateVideoWithFilter(src, dst, aunit, pList, effectIndex,false,  startMs, endMs, loop, listener);
                mLockGen.unlock();
                return re;
            }
        } catch (Exception e) {
            mLockGen.unlock();
        }
        return false;
    }

    public static boolean generateVideoWithFilter(String src, String dst, audioUnit aunit, List<filterUnit> pList, int effectIndex, boolean waterMark, long startMs, long endMs, int loop, Listener listener) {
        // Set before the native call so that hooks fired during generation reach this listener.
        mListener = listener;
        List<String> filterString = new ArrayList<>();
        if (pList != null && pList.size() > 0) {
            for (int i = 0; i < pList.size(); i++) {
                filterUnit unit = pList.get(i);
                // Only types 1 and 2 produce a config; other types and null entries are skipped.
                String type = "";
                String picUrl = "";
                if (unit != null) {
                    if (unit.proType == 1) {
                        type = "@adjust picOverlay ";
                        picUrl = unit.picUrl + " ";
                    } else if (unit.proType == 2) {
                        type = "@adjust mosaicadjust ";
                    } else {
                        continue;
                    }
                    // For example, type 1 with picUrl a.png, x 0.1, y 0.2, w 0.5, h 0.5, index 3,
                    // start 0 and end 1000 yields "@adjust picOverlay a.png 0.1 0.2 0.5 0.5 3 0
                    // 1000"; type 2 gives the same fields without the picture path.
                    String singleConfig = type + picUrl + unit.x + " " + unit.y + " " + unit.w + " " + unit.h + " " + unit.index + " " + unit.start + " " + unit.end;

                    filterString.add(singleConfig);
                    Log.i("zjzj", "filterS java  ..." + singleConfig);
                }
            }
        }

        // effectIndex is one-based: 1 selects EFFECT_CONFIGS[0], and 0 or any out-of-range value
        // adds no effect. The preset is always appended after the unit configs.
        if (effectIndex >= 1 && effectIndex <= FilterObject.EFFECT_CONFIGS.length) {
            filterString.add(FilterObject.EFFECT_CONFIGS[effectIndex - 1]);
        }

        if (aunit != null) {
            return nativeGenerateVideoWithFilter(src, dst, aunit.audioUrl, aunit.mSec, aunit.baseAudioPitch,
                    aunit.addAudioPitch, filterString, waterMark, startMs, endMs, loop, cgeNativeLibrary);
        } else {
            // Without an audio unit, a null audio path and zero offset and pitches are passed.
            return nativeGenerateVideoWithFilter(src, dst, null, 0, 0,
                    0, filterString, waterMark, startMs, endMs, loop, cgeNativeLibrary);
        }
    }

    private static native boolean nativeGenerateVideoWithFilter(String srcFile, String dstFile, String ext, int mSec, int baseAudioPitch, int addAudioPitch, List<String> filters, boolean removeAudio, long startMs, long endMs, int loop, CGENativeLibrary lock);

    /**
     * Requests a stop from native code without taking the generation lock.
     */
    public static void StopGenerateVideoWithFilter() {
        nativeStopGenerateVideoWithFilter();
    }

    private static native void nativeStopGenerateVideoWithFilter();
}
