/*
 * Lazily creates one shared ShareDelegate with double-checked locking; volatile makes the fully
 * built instance visible to other threads.
 */
package com.baidu.haokan.swan.share;

public class ShareDelegateHolder {

    public static volatile ShareDelegate shareDelegate;

    public static ShareDelegate getInstance() {
        if (shareDelegate == null) {
            synchronized (ShareDelegateHolder.class) {
                if (shareDelegate == null) {
                    shareDelegate = new ShareDelegate();
                }
            }
        }

        return shareDelegate;
    }
}
