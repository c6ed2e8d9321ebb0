package com.lorvidor.elvetor.commonlib;

import java.io.File;

public class FileUtil {
    private String path;

    public static void delete(File arg0, boolean arg1) {
    }

    public String getPath() {
        return path;
    }

    public void deleteFile(File arg0) {
    }
}
