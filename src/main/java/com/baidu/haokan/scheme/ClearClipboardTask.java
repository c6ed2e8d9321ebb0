/*
 * Runnable that, when run, clears the app-wide clipboard text; the manager posts it with a delay
 * to clear the clipboard a second time.
 */
package com.baidu.haokan.scheme;

import com.baidu.fc.devkit.ClipboardHelper;
import com.baidu.haokan.Application;

public class ClearClipboardTask implements Runnable {
    private final DecodeModeManager manager;
    public ClearClipboardTask(DecodeModeManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        ClipboardHelper.getInstance(Application.get()).setText(null);
    }
}
