/*
 * Sets the alignment of the dialog's changelog text once it has been laid out: a single line is
 * centred and several lines are left-aligned. inflateDialog registers it, and it removes itself
 * after the first layout pass that produces lines.
 */
package com.baidu.haokan.widget.dialog;

import android.view.Gravity;
import android.view.ViewTreeObserver;

public class DialogStyleUpdate$1 implements ViewTreeObserver.OnGlobalLayoutListener {

    // 外部实体类
    public final DialogStyleUpdate outer;

    // 构造函数
    public DialogStyleUpdate$1(DialogStyleUpdate dialogStyleUpdate) {
        this.outer = dialogStyleUpdate;
    }

    /**
     * 单行内容居中，多行内容左对齐；排版完成后移除监听
     */
    @Override
    public void onGlobalLayout() {
        // getLineCount stays 0 until the text has a layout, so earlier layout passes leave the
        // listener registered.
        if (DialogStyleUpdate.getContentText(outer).getLineCount() > 0) {
            if (DialogStyleUpdate.getContentText(outer).getLineCount() == 1) {
                DialogStyleUpdate.getContentText(outer).setGravity(Gravity.CENTER);
            } else {
                DialogStyleUpdate.getContentText(outer).setGravity(Gravity.LEFT);
            }
            DialogStyleUpdate.getContentText(outer).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
