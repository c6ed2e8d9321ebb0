// Stand-in for the maker's sign-in SDK (sapi2): the title bar buttons of its pages.
package com.baidu.sapi2.callback;

public abstract class TitleBtnCallback {
    public abstract boolean onLeftBtnClick();

    public boolean onRightClick() {
        return false;
    }
}
