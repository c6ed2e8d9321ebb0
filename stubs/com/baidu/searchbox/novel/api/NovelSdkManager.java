// Stand-in for the maker's novel reader SDK (com.baidu.searchbox.novel), which no registry serves: the
// reader's entry, which keeps the host's hooks. The reader itself (a separate engine) is not part of
// this build.
package com.baidu.searchbox.novel.api;

import android.content.Context;

import com.baidu.searchbox.novel.api.account.IBoxAccountContext;

public class NovelSdkManager {
    private static final NovelSdkManager INSTANCE = new NovelSdkManager();
    private Context context;
    private IBoxNovelContext novelContext;
    private IBoxAccountContext accountContext;

    public static NovelSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void registerNovelContext(IBoxNovelContext novelContext) {
        this.novelContext = novelContext;
    }

    public void registerBoxAccountContext(IBoxAccountContext accountContext) {
        this.accountContext = accountContext;
    }
}
