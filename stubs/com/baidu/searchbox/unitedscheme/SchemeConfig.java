// Stand-in for the maker's scheme dispatch SDK (com.baidu.searchbox.unitedscheme), which is not
// served: the scheme that the host program answers to (set by the host; the program's own scheme
// by default).
package com.baidu.searchbox.unitedscheme;

public final class SchemeConfig {
    private static String sSchemeHead = "baidulazymelon";

    private SchemeConfig() {
    }

    public static String getSchemeHead() {
        return sSchemeHead;
    }

    public static void setSchemeHead(String head) {
        sSchemeHead = head;
    }
}
