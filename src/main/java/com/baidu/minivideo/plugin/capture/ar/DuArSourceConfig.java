package com.baidu.minivideo.plugin.capture.ar;

import com.baidu.haokan.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Where the AR engine's downloaded files lie: under getArRootDir(), one folder per plug-in
 * package and use, each with a "version" file beside the files. An item is there only once its
 * folder holds files.
 */
public class DuArSourceConfig {
    public static final String CAPTURE_PACKAGE = "com.baidu.capture";
    public static final String LIVE_PACKAGE = "com.baidu.haokan.live";

    public static String getArRootDir() {
        return new File(Application.get().getFilesDir(), "duar").getAbsolutePath();
    }

    /**
     * The AR files of this plug-in for this use, or null when they have not been downloaded.
     */
    public static DuArSourceItem getArSourceItem(String packageName, String type) {
        File dir = new File(new File(getArRootDir(), packageName), type);
        String[] names = dir.list();
        if (names == null || names.length == 0) {
            return null;
        }
        return new DuArSourceItem(packageName, type, readVersion(new File(dir, "version")), dir);
    }

    public static DuArSourceItem getCaptureArSoItem() {
        return getArSourceItem(CAPTURE_PACKAGE, "so");
    }

    public static DuArSourceItem getLiveArSoItem() {
        return getArSourceItem(LIVE_PACKAGE, "so");
    }

    private static String readVersion(File file) {
        if (!file.isFile()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
