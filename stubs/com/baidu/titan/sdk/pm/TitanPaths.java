// Stand-in for the Titan hotfix SDK's TitanPaths (the maker's SDK, which no registry serves).
// Only the members that the code calls: where the installed patch's head file would be. The
// stand-in installs no patch, so the file does not exist.
package com.baidu.titan.sdk.pm;

import com.baidu.titan.sdk.initer.TitanIniter;

import java.io.File;

public class TitanPaths {
    public static File getHeadFile() {
        return new File(new File(TitanIniter.getAppContext().getFilesDir(), "titan"), "head");
    }
}
