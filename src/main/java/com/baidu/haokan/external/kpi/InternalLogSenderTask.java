/*
 * Runnable that hands one payload to InternalLogSender.sendLog when run, discarding any exception
 * so nothing propagates to the running thread.
 */
package com.baidu.haokan.external.kpi;

public final class InternalLogSenderTask implements Runnable {
    public final String data;
    public final String rawContent;

    public InternalLogSenderTask(String data, String rawContent) {
        this.data = data;
        this.rawContent = rawContent;
    }

    @Override
    public void run() {
        try {
            InternalLogSender.sendLog(data, rawContent);
        } catch (Exception e) { /* ignored */ }
    }
}
