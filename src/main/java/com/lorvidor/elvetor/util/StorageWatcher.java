package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.deamon.DeamonService;

public class StorageWatcher {
    public StorageWatcher(DeamonService arg0) {
        // GEN
    }

    public void start() {
        // GEN
    }

    public void stop() {
        // GEN
    }
}
