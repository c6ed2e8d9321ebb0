package com.baidu.minivideo.app.authority;

import java.util.List;
import java.util.Set;

/**
 * 集合处理工具类
 */
public class CollectionUtils2 {


    /**
     * 得到列表长度
     *
     * @param list 列表
     * @param <T>  范型
     * @return 列表长度
     */
    public static <T> int getListSize(List<T> list) {
        // Null counts as size 0.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    /**
     * 列表是否是空
     *
     * @param list 列表
     * @param <T>  范型
     * @return true if list is null or empty, otherwise false
     */
    public static <T> boolean isListEmpty(List<T> list) {
        return getListSize(list) <= 0;
    }

    public static <T> boolean isSetEmpty(Set<T> set) {
        // Null counts as empty.
        return set == null || set.isEmpty();
    }
}
