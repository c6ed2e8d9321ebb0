package com.lorvidor.elvetor.commonlib;

import java.io.FileInputStream;

public class CloseUtils {
    public static void closeQuietly(FileInputStream arg0) {
    }
}
