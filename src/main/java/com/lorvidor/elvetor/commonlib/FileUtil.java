package com.lorvidor.elvetor.commonlib;

import java.io.File;

public class FileUtil {
    public static void delete(File arg0, boolean arg1) {
        // GEN
    }
}
