// Stand-in for the maker's novel reader SDK (com.baidu.searchbox.novel), which no registry serves: the
// host hook's answer channel.
package com.baidu.searchbox.novel.api;

public interface IBoxNovelContextCallback {
    void onResult(int code, String data);
}
