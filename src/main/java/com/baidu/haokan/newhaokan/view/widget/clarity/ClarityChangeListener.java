/*
 * Callback that receives a newly applied clarity index with its label and source URL.
 */
package com.baidu.haokan.newhaokan.view.widget.clarity;

public interface ClarityChangeListener {
    void onClarityChanged(int clarity, String label, String url);
}
