package com.lorvidor.elvetor.commonlib;

import java.io.FileOutputStream;

public class IoUtils {
    public static void closeQuietly(FileOutputStream arg0) {
    }
}
