/*
 * Implemented by an activity that can render the back-to-source button; the manager hands info
 * only to a top activity implementing it.
 */
package com.baidu.haokan.app.feature.basefunctions;

public interface BackToComeDisplay {

    void show(BackToComeInfo info);
}
