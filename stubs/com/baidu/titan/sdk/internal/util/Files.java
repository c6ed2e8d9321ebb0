// Stand-in for the Titan hotfix SDK's Files (the maker's SDK, which no registry serves). Only the
// members that the code calls: a small text file read whole, as UTF-8; null when it cannot be read.
package com.baidu.titan.sdk.internal.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Files {
    public static String getFileStringContent(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
