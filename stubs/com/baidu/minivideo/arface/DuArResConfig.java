// Stand-in for the AR face SDK's set-up side (com.baidu.minivideo.arface), which is not served: the beauty
// engine is not rebuilt; this holds the resource paths and the filter keys that rislib/BDRISLibWrapper asks for.
// Where the engine's resources lie, under one root folder.
package com.baidu.minivideo.arface;

import java.io.File;

public class DuArResConfig {
    private final String rootPath;

    public DuArResConfig(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getFilterYuanTuPath() {
        return rootPath + File.separator + "filter" + File.separator + "yuantu";
    }
}
