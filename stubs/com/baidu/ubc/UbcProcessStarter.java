// Stand-in for the start call of the maker's UBC statistics uploader in the main process (the
// decompiled call names it only by obfuscated letters). The uploader sends to the maker's servers
// and is not rebuilt; starting it does nothing.
package com.baidu.ubc;

public final class UbcProcessStarter {

    private UbcProcessStarter() {
    }

    public static void start() {
    }
}
