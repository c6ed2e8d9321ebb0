// Stand-in for the maker's sign-in SDK (sapi2): the look of its pages' title bar.
package com.baidu.sapi2;

import com.baidu.sapi2.callback.TitleBtnCallback;

public class PassportViewManager {
    private static final PassportViewManager INSTANCE = new PassportViewManager();

    public TitleViewModule titleViewModule;
    public TitleBtnCallback titleBtnCallback;

    public static PassportViewManager getInstance() {
        return INSTANCE;
    }

    public void configTitle(TitleViewModule module) {
        titleViewModule = module;
    }

    public void setTitleBtnCallback(TitleBtnCallback callback) {
        titleBtnCallback = callback;
    }

    public static class TitleViewModule {
        public String titleText;
        public int bgColor;
        public int titleTextColor;
        public int leftBtnImgVisible;
        public int rightBtnVisible;
    }
}
