package com.lorvidor.elvetor.util;

import android.content.Context;
import java.util.List;

public class DeviceInfoUtils {
    private static List<String> avcCodecs;
    private static List<String> hevcCodecs;

    public static String getDeviceId(Context arg0) {
        return null;
    }

    public static List<String> getAvcCodecs() {
        return avcCodecs;
    }

    public static List<String> getHevcCodecs() {
        return hevcCodecs;
    }
}
