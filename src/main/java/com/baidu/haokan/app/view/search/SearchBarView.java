package com.baidu.haokan.app.view.search;

import android.text.TextWatcher;
import android.view.View;

/**
 * Search Bar的View API定义
 */
public interface SearchBarView {

    /**
     * 设置搜索栏右侧按钮是否可见
     *
     * @param show 是否显示右侧按钮
     */
    void setRightBtnVisible(boolean show);

    /**
     * 设置搜索栏文字
     *
     * @param text     设置的文字内容
     * @param clearEdt 设置文字是否清除搜索栏原有内容
     */
    void setSearchText(String text, boolean clearEdt);

    /**
     * open softInput
     */
    void openSoftInput();

    /**
     * 关闭 soft input
     */
    void closeSoftInput();

    /**
     * 设置搜索框内容改变的回调
     *
     * @param watcher 搜索框内容改变的回调
     */
    void setTextChangedListener(TextWatcher watcher);

    /**
     * Receives the search bar's events once registered through setActionCallback. onSearchStarted
     * and onSearchCancelled pair with the soft input opening and closing. onSearchTextChanged
     * reports whether the word came from the hint instead of typing.
     */
    interface SearchActionCallback {
        /**
         * 当搜索框右侧按钮点击的回调
         */
        void onRightButtonClicked();

        /**
         * 当历史搜索列表的Item被点击的回调
         *
         * @param word 搜索词
         */
        void onHistoryItemClicked(String word);

        /**
         * 当搜索文字发生改变的回调
         *
         * @param word   搜索词
         * @param isHint 是否是HintWord输入
         */
        void onSearchTextChanged(String word, boolean isHint);

        /**
         * 当搜索框清空点击的回调
         */
        void onClearClicked();

        /**
         * 当开启soft input, 搜索时调用
         */
        void onSearchStarted();

        /**
         * 当关闭soft input, 退出搜索时调用
         */
        void onSearchCancelled();

        /**
         * Edit box global layout callback;
         */
        void onGlobalLayout();
    }

    /**
     * 注入CallBack
     *
     * @param searchActionCallback  search callback;
     */
    void setActionCallback(SearchActionCallback searchActionCallback);

    /** Hears a search started from the bar: the word typed (or the hint), and its extra. */
    interface ActionCallback {
        void onSearch(View view, String keyword, String extra);
    }

    void setActionCallback(ActionCallback actionCallback);
}
