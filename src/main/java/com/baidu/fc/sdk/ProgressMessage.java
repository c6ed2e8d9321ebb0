/*
 * Carries either a status code alone or a what/progress pair. Fields the chosen constructor does
 * not set stay zero.
 */
package com.baidu.fc.sdk;

public class ProgressMessage {
    public int what;
    public int progress;
    public int code;
    public ProgressMessage(int code) {
        this.code = code;
    }

    public ProgressMessage(int what, int progress) {
        this.what = what;
        this.progress = progress;
    }
}
