/*
 * Callback that is told only the new clarity index after a selection.
 */
package com.baidu.haokan.newhaokan.view.widget.clarity;

public interface ClarityListener {
    void onClarityIndexChanged(int clarityIndex);
}
