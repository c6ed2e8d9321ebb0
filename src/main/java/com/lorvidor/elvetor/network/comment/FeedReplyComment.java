/*
 * Holds only a main flag, false by default and read through isMain.
 */
package com.lorvidor.elvetor.network.comment;

public class FeedReplyComment {
    private boolean main;

    public boolean isMain() {
        return main;
    }
}
