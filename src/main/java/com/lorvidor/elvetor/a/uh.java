package com.lorvidor.elvetor.a;

/**
 * The app's native key provider. checkD is implemented in the native library "uh", which derives
 * the request-encryption key from the given parts; that library is not in the tree, and its hidden
 * key is not reproduced here. Without it no key is derived: checkD returns "". Requests then work
 * only where the network layer sends plain JSON (the "elvetor.server" setting turns that on).
 */
public final class uh {

    private uh() {
    }

    public static String checkD(int index, String[] parts) {
        return "";
    }
}
