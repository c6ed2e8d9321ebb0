package com.lorvidor.elvetor.security;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the device facts that the device analysis reports: sensors, hooking tools mapped into the
 * process, su binaries, tracing and the build's identity.
 */
public final class DeviceProbe {
    private static final String[] HOOK_LIBS = {"frida", "xposed", "substrate", "edxp", "riru"};
    private static final String[] SU_FILES = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/app/Superuser.apk", "/data/local/tmp/frida-server"};

    private DeviceProbe() {
    }

    /** Names of the device's sensors. */
    public static List<String> getSensors(Context context) {
        List<String> names = new ArrayList<>();
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            for (Sensor sensor : sm.getSensorList(Sensor.TYPE_ALL)) {
                names.add(sensor.getName());
            }
        }
        return names;
    }

    /** 1 when a test monkey drives the app. */
    public static int checkMonkey(Context context) {
        return ActivityManager.isUserAMonkey() ? 1 : 0;
    }

    /** Hooking libraries found in this process's memory map, comma separated. */
    public static String getMaps() {
        Set<String> found = new LinkedHashSet<>();
        File maps = new File("/proc/self/maps");
        if (maps.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(maps))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    for (String lib : HOOK_LIBS) {
                        if (lower.contains(lib)) {
                            found.add(lib);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return join(found);
    }

    /** 1 when another process traces this one (TracerPid in /proc/self/status), else 0. */
    public static int getMask() {
        File status = new File("/proc/self/status");
        if (status.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(status))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("TracerPid:")) {
                        return "0".equals(line.substring("TracerPid:".length()).trim()) ? 0 : 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /** The su and hooking-tool files present on the device, comma separated. */
    public static String getFile() {
        Set<String> found = new LinkedHashSet<>();
        for (String path : SU_FILES) {
            if (new File(path).exists()) {
                found.add(path);
            }
        }
        return join(found);
    }

    /** 1 when an su binary is present. */
    public static int isR() {
        for (String path : SU_FILES) {
            if (path.endsWith("/su") && new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getDescription() {
        return Build.DISPLAY;
    }

    /** 1 while a Java debugger is attached. */
    public static int javaDebug(Context context) {
        return Debug.isDebuggerConnected() ? 1 : 0;
    }

    private static String join(Set<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
