// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
// The key of one filter value (DuMixController.updateFilter); BeautyType names them.
package com.baidu.ar.filter;

public final class FilterParam {
    private final String name;

    public FilterParam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
