/*
 * Pairs a name with a value; create is a static factory that stores both exactly as given, null
 * included.
 */
package com.baidu.haokan.app.feature.search.entity;

public class SearchNamedValue {
    public String name;
    public String value;

    public static SearchNamedValue create(String name, String value) {
        SearchNamedValue entity = new SearchNamedValue();
        entity.name = name;
        entity.value = value;
        return entity;
    }
}
