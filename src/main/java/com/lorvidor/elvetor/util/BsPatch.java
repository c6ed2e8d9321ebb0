/*
 * Exposes a native patch routine whose library the static block loads at class initialisation.
 */
package com.lorvidor.elvetor.util;

public class BsPatch {


    private static BsPatch instance = new BsPatch();

    static {
        System.loadLibrary("native-lib");
    }


    private BsPatch() {

    }


    public static native int doPatch(String oldPath, String newPath, String patchPath);

}
