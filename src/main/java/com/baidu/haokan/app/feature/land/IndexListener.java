/*
 * Callback contract reporting the integer index that was selected.
 */
package com.baidu.haokan.app.feature.land;

public interface IndexListener {
    public void onIndexSelected(int index);
}
