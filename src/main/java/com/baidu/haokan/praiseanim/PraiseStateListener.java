/*
 * Callbacks that mark when a praise action starts and when it ends.
 */
package com.baidu.haokan.praiseanim;

public interface PraiseStateListener {
    void onPraiseStart();

    void onPraiseEnd();
}
