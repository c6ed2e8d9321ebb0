/*
 * Looks up decoder names by scanning all media codecs on the first request and caches each list in
 * a static field, so later calls return that same list. The device id is read through AppInfoUtil.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/** The device's id and the names of its H.264 (AVC) and H.265 (HEVC) video decoders, for the codec report. */
public class DeviceInfoUtils {
    private static List<String> avcCodecs;
    private static List<String> hevcCodecs;

    public static String getDeviceId(Context context) {
        return AppInfoUtil.getDeviceId(context);
    }

    /**
     * Synchronized, so two threads cannot both scan; each type is scanned once per process.
     */
    public static synchronized List<String> getAvcCodecs() {
        if (avcCodecs == null) {
            avcCodecs = decoders("video/avc");
        }
        return avcCodecs;
    }

    public static synchronized List<String> getHevcCodecs() {
        if (hevcCodecs == null) {
            hevcCodecs = decoders("video/hevc");
        }
        return hevcCodecs;
    }

    /**
     * Names follow the codec list's order. An empty list means no matching decoder, and that empty
     * result is cached too.
     */
    private static List<String> decoders(String mimeType) {
        List<String> names = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            // Encoders are skipped because only decoders of the type are wanted.
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The match ignores case, so a codec that reports "video/AVC" still counts.
                if (type.equalsIgnoreCase(mimeType)) {
                    names.add(info.getName());
                    // Stops after the first match, so a codec that lists the type twice is added
                    // only once.
                    break;
                }
            }
        }
        return names;
    }
}
