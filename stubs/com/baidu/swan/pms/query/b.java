// Stand-in for a piece of the maker's mini-app (swan) SDK, which is not served; the callers name it, and
// some of its members, by the SDK's obfuscated letters.
package com.baidu.swan.pms.query;

import java.util.ArrayList;
import java.util.List;

/** A batch query for mini-app packages by app key; KS sets its source, KR its from. */
public class b {
    public final List<String> appKeys;
    public String source;
    public String from;

    public b(ArrayList<String> appKeys) {
        this.appKeys = appKeys != null ? new ArrayList<>(appKeys) : new ArrayList<String>();
    }

    public b KS(String source) {
        this.source = source;
        return this;
    }

    public b KR(String from) {
        this.from = from;
        return this;
    }
}
