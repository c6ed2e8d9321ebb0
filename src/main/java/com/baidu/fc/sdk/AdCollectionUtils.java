/*
 * Wraps common List, Collection and array operations so that a null container, an out-of-range
 * index or an exception thrown by the collection gives a neutral result (false, null, 0 or no
 * change) instead of propagating. Each method first checks for null or emptiness with isNull,
 * isListEmpty or isEmpty. Methods that take an index then check its range with isValidIndex or
 * isValidArrayIndex. Only after those checks is the collection called, inside a try block. A
 * caught exception is logged with a fixed tag and message and then handed to logException, whose
 * body is empty, so the exception's own details are never written anywhere.
 */
package com.baidu.fc.sdk;

import android.util.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdCollectionUtils {

    /**
     * Returns the result of List.add. It returns false when the list is null or when add throws,
     * for example on an unmodifiable list. A null item is passed to the list as is.
     */
    public static <T> boolean addItem(List<T> list, T item) {
        if (isNull(list)) {
            return false;
        }
        try {
            return list.add(item);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List add");
            logException(e);
        }

        return false;
    }

    public static <T> void insertItem(List<T> list, int index, T item) {
        if (isNull(list)) {
            return;
        }
        // isValidIndex requires index < size, so inserting at index == size (appending) is
        // rejected here; use addItem to append at the end.
        if (!isValidIndex(list, index)) {
            return;
        }
        try {
            list.add(index, item);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List add");
            logException(e);
        }
    }

    /**
     * Only the target list is checked for null; a null source collection makes addAll throw, which
     * is caught and reported as false.
     */
    public static <T> boolean addAllItems(List<T> cacheTasks, Collection<? extends T> clonedTasks) {
        if (isNull(cacheTasks)) {
            return false;
        }
        try {
            return cacheTasks.addAll(clonedTasks);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List addAll");
            logException(e);
        }
        return false;
    }

    /**
     * Adds the varargs elements through Collections.addAll and returns true only if the collection
     * changed.
     */
    public static <T> boolean addAll(Collection<? super T> collection, T... elements) {
        if (isNull(collection)) {
            return false;
        }
        try {
            return Collections.addAll(collection, elements);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List addAll");
            logException(e);
        }
        return false;
    }

    public static <T> boolean removeAllItems(List<T> list, Collection<?> elements) {
        if (isNull(list)) {
            return false;
        }
        try {
            return list.removeAll(elements);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List removeAll");
            logException(e);
        }
        return false;
    }

    /**
     * Returns null instead of an array when the list is null or when toArray throws, for example
     * an ArrayStoreException when an element does not fit the array's component type. Callers must
     * handle null.
     */
    public static <T, E> E[] toArrayOf(List<T> list, E[] array) {
        if (isNull(list)) {
            return null;
        }
        try {
            return list.toArray(array);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List toArray");
            logException(e);
        }
        return null;
    }

    public static <T> void setArrayItem(T[] elements, int index, T element) {
        if (isNull(elements)) {
            return;
        }
        // An out-of-range index is ignored silently, so the write simply does not happen.
        if (!isValidArrayIndex(elements, index)) {
            return;
        }
        try {
            elements[index] = element;
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when array set");
            logException(e);
        }
    }

    public static <T> T getItem(List<T> list, int index) {
        // An empty list returns null just like a bad index, so callers cannot tell a stored null
        // element from an absent one.
        if (isListEmpty(list)) {
            return null;
        }
        if (!isValidIndex(list, index)) {
            return null;
        }
        try {
            return list.get(index);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List get");
            logException(e);
        }
        return null;
    }

    public static <T> T getArrayItem(T[] elements, int index) {
        if (isEmpty(elements)) {
            return null;
        }
        if (!isValidArrayIndex(elements, index)) {
            return null;
        }
        try {
            return elements[index];
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when array get");
            logException(e);
        }
        return null;
    }

    /**
     * Returns false for a null or empty list without calling remove. Otherwise it returns true
     * only when an equal element was found and removed.
     */
    public static <T> boolean removeItem(List<T> list, T item) {
        if (isListEmpty(list)) {
            return false;
        }
        try {
            return list.remove(item);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List remove");
            logException(e);
        }
        return false;
    }

    /**
     * Removes by position. With the list [a, b, c], index 1 returns b and leaves [a, c]; index 3
     * or -1 returns null and changes nothing.
     */
    public static <T> T remove(List<T> list, int index) {
        if (isListEmpty(list)) {
            return null;
        }
        if (!isValidIndex(list, index)) {
            return null;
        }
        try {
            return list.remove(index);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List remove");
            logException(e);
        }
        return null;
    }


    public static <T> boolean containsItem(List<T> list, Object item) {
        if (isNull(list)) {
            return false;
        }
        try {
            return list.contains(item);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List contains");
            logException(e);
        }
        return false;
    }

    /**
     * Delegates with a null comparator, which Collections.sort treats as the elements' natural
     * Comparable order.
     */
    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        sort(list, null);
    }

    /**
     * 排序
     * @param list 列表
     * @param comparator 比较器, 为null时按自然顺序排序
     */
    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        if (isNull(list)) {
            return;
        }
        try {
            Collections.sort(list, comparator);
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List sort");
            logException(e);
        }
    }

    /**
     * Returns 0 for a null list as well as for an empty one.
     */
    public static int sizeOf(List list) {
        if (isNull(list) || list.isEmpty()) {
            return 0;
        }
        try {
            return list.size();
        } catch (Exception e) {
            Log.e("AdCollectionUtils", "throw exception when List get size");
            logException(e);
        }
        return 0;
    }

    /**
     * Logs an error-level message every time it finds a null or empty list, including during the
     * routine empty checks made by getItem, removeItem and remove.
     */
    public static boolean isListEmpty(List list) {
        if (isNull(list) || list.isEmpty()) {
            Log.e("AdCollectionUtils", "list is empty");
            return true;
        }
        return false;
    }

    public static <T> boolean isEmpty(T[] array) {
        if (isNull(array) || array.length == 0) {
            Log.e("AdCollectionUtils", "array is empty");
            return true;
        }
        return false;
    }

    /**
     * A valid index lies in [0, size); for a three-element list, 0 to 2 pass and 3 fails.
     */
    public static boolean isValidIndex(List list, int index) {
        if (isNull(list)) {
            return false;
        }
        return index >= 0 && index < list.size();
    }

    public static <T> boolean isValidArrayIndex(T[] array, int index) {
        if (isNull(array)) {
            return false;
        }
        return index >= 0 && index < array.length;
    }

    public static void logException(Exception e) {
        // 异常不做输出
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
