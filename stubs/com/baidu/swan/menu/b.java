// Stand-in for a piece of the maker's mini-app (swan) menu, which is not served; the callers name it,
// and its members, by the SDK's obfuscated letters. The host's hook into a mini app's menu: f, g and h
// see the item list (to update, add and remove items) before it shows; a handles a tap (true: handled).
package com.baidu.swan.menu;

import java.util.List;

public interface b {
    void f(int type, List<h> list);

    void g(int type, List<h> list);

    void h(int type, List<h> list);

    boolean a(h item);
}
