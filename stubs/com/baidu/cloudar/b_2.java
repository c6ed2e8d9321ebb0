// Stand-in for the AR SDK's set-up classes (obfuscated names kept as the project's callers, rislib/BDRISLibWrapper,
// spell them), which are not served.
// The folder of the face-tracking models, under the engine's resource root.
package com.baidu.cloudar;

import com.baidu.minivideo.arface.ArFaceSdk;

import java.io.File;

public class b_2 {
    public static String d() {
        return ArFaceSdk.getResConfig().getRootPath() + File.separator + "faceModels";
    }
}
