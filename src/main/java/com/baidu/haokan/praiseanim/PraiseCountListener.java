/*
 * Praise start and end listener that is also told the updated praise count.
 */
package com.baidu.haokan.praiseanim;

public interface PraiseCountListener extends PraiseStateListener {

    void onCountChanged(int count);
}
