/*
 * Finds the CPU core count off the calling thread and saves it, raised to at least 2, in the
 * "HKThreadManager" MMKV store.
 */
package com.baidu.haokan.concurrent;

import com.baidu.searchbox.v8engine.util.DeviceInfo;
import com.tencent.mmkv.MMKV;

public final class CpuCoreCountTask implements Runnable {
    public CpuCoreCountTask() {
    }

    @Override
    public void run() {
        int count = 0;
        // If this call throws, count stays at 0, and the floor below turns it into 2.
        try {
            count = DeviceInfo.getNumberOfCPUCores();
        } catch(Exception e) {}

        if (count < 2) {
            count = 2;
        }

        MMKV.mmkvWithID("HKThreadManager").putInt("cpu_core_number", count);

    }
}
