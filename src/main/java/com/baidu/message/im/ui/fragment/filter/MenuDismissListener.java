package com.baidu.message.im.ui.fragment.filter;

/**
 *
 * 关闭弹窗
 *
 */
public interface MenuDismissListener {
    /**
     * 关闭弹窗
     */
    void onDismiss();
}
