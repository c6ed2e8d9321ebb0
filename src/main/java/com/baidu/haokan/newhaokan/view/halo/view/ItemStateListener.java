/*
 * Declares a single callback that receives a view and a boolean visibility flag.
 */
package com.baidu.haokan.newhaokan.view.halo.view;

import android.view.View;

public interface ItemStateListener {

  void onItemStateChanged(View view, boolean isVisible);
}
