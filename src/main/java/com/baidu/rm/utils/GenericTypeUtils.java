/*
 * Reads the first type argument from a class's generic interfaces by reflection, and collapses a
 * parameterized argument to its raw class.
 */
package com.baidu.rm.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型解析工具
 *
 */
public class GenericTypeUtils {

    /**
     * Checks only the interfaces cls declares directly, in order. The first parameterized one
     * decides the result. A plain interface sends the search into that interface's own
     * super-interfaces, and their result, even null, is returned without checking later
     * interfaces.
     */
    public static Type findGenericTypeArgument(final Class cls) {
        for (final Type type : cls.getGenericInterfaces()) {
            if (type instanceof ParameterizedType) {
                return resolveTypeArgument((ParameterizedType) type);
            } else if (type instanceof Class) {
                return findGenericTypeArgument((Class) type);
            }
        }
        return null;
    }

    /**
     * For Callback<List<String>> the first argument List<String> becomes List; a type variable or
     * wildcard is returned unchanged.
     */
    public static Type resolveTypeArgument(final ParameterizedType type) {
        Type result = type.getActualTypeArguments()[0];
        if (result instanceof ParameterizedType) {
            result = ((ParameterizedType) result).getRawType();
        }
        return result;
    }

}
