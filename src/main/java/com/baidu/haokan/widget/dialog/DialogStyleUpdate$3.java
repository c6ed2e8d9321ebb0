/*
 * Reapplies the update dialog's colours on every skin change by passing the dialog's context to
 * DialogStyleUpdate.applySkin. The isSkinChanged flag is not read, so each notification repaints.
 */
package com.baidu.haokan.widget.dialog;

import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.app.feature.skin.views.SkinDialog;

public class DialogStyleUpdate$3 implements SkinChangeListener {

    // 外部实体类
    public final DialogStyleUpdate outer;

    // 对话框实体类
    public final SkinDialog dialog;

    // 构造函数
    public DialogStyleUpdate$3(DialogStyleUpdate dialogStyleUpdate, SkinDialog skinDialog) {
        this.outer = dialogStyleUpdate;
        this.dialog = skinDialog;
    }

    /**
     * 1、实现窗口皮肤改变事件
     * @param isSkinChanged
     */
    @Override
    public void changeSkin(boolean isSkinChanged) {
        this.outer.applySkin(dialog.getContext());
    }
}
