/*
 * Receives every touch event of LikeLinearLayout; the returned boolean is ignored there.
 */
package com.baidu.haokan.widget.likebutton;

import android.view.MotionEvent;

public interface OnLikeTouchListener {
    boolean onTouchEvent(MotionEvent event);
}
