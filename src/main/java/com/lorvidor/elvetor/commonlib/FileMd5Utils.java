package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import java.io.File;

public class FileMd5Utils {
    private static Object authorTagState;

    public static String md5(File arg0) {
        return null; // GEN
    }

    public static Object getAuthorTagState() {
        return authorTagState;
    }

    public static Object getDir(Context arg0, String arg1) {
        return null; // GEN
    }

    public static String getFileMd5(File arg0) {
        return null; // GEN
    }

    public static String getAudioDir(Context arg0, String arg1) {
        return null; // GEN
    }

    public static void copyFile(String arg0, String arg1) {
        // GEN
    }
}
