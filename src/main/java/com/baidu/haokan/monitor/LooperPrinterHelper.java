/*
 * Installs or clears the main looper's message-logging printer; the looper holds one printer, so
 * removal clears whatever is set, whichever printer is passed.
 */
package com.baidu.haokan.monitor;

import android.os.Looper;
import android.util.Printer;

import com.baidu.searchbox.looper.ioc.ILooperNeedContext;

public class LooperPrinterHelper implements ILooperNeedContext {

    @Override
    public void addLooperPrinter(Printer printer) {
        if (printer != null) {
            Looper.getMainLooper().setMessageLogging(printer);
        }
    }

    @Override
    public void removeLooperPrinter(Printer printer) {
        Looper.getMainLooper().setMessageLogging(null);
    }
}
