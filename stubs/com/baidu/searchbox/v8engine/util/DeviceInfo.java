// Stand-in for the maker's script-engine device helper (com.baidu.searchbox.v8engine.util.DeviceInfo),
// which no registry serves: the CPU core count that the thread pools size themselves by.
package com.baidu.searchbox.v8engine.util;

import java.io.File;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    /** The cores that the kernel lists (/sys/devices/system/cpu/cpuN), else the VM's count. */
    public static int getNumberOfCPUCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(f -> CPU.matcher(f.getName()).matches());
        if (cpus != null && cpus.length > 0) {
            return cpus.length;
        }
        return Runtime.getRuntime().availableProcessors();
    }
}
