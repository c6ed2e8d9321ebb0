/*
 * Lets a page move the pager or report a pager reset.
 */
package com.baidu.pass.ecommerce.view.addressdialog;

public interface AddressPagerCallback {
    /**
     * 跳转到指定页面
     */
    void jumpToPage(int pagerIndex);

    void onPagerReset(int endPosition);
}
