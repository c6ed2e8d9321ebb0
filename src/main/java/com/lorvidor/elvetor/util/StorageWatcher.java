/*
 * A watcher built around a DeamonService, with start and stop calls.
 */
package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.deamon.DeamonService;

public class StorageWatcher {
    public StorageWatcher(DeamonService arg0) {
    }

    public void start() {
    }

    public void stop() {
    }
}
