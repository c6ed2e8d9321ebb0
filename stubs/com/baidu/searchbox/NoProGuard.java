// Stand-in for the maker's keep-marker (com.baidu.searchbox.NoProGuard), not served: a class that
// implements it keeps its names through shrinking. No members.
package com.baidu.searchbox;

public interface NoProGuard {
}
