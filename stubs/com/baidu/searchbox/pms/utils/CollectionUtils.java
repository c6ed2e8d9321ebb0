// Stand-in for the maker's package-manager SDK helper (com.baidu.searchbox.pms.utils.CollectionUtils),
// which no registry serves: the one collection check that the code calls.
package com.baidu.searchbox.pms.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
