package com.baidu.haokan.widget.recyclerview;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a list out page by page for a horizontally paged grid.
 */
public class PagingUtils {
    /**
     * The list in the order a horizontal grid needs it, padded with nulls to whole pages; an empty
     * list for null.
     */
    public static <T> List<T> arrange(GridArranger<T> arranger, List<T> items) {
        if (items == null) {
            return new ArrayList<>();
        }
        return arranger.padToGrid(items);
    }
}
