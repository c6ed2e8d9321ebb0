package com.lorvidor.elvetor.commonlib;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtil {
    public static void closeQuietly(InputStream arg0) {
    }

    public static void closeQuietly(FileOutputStream arg0) {
    }

    public static void close(FileOutputStream arg0) {
    }

    public static void close(FileInputStream arg0) {
    }

    public static void closeQuietly(OutputStream arg0) {
    }

    public static void closeQuietly(FileInputStream arg0) {
    }
}
