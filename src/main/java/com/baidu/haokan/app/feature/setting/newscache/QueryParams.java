/*
 * Filters for a page query: the user and type to match, the highest id to include and how many
 * rows to return, 20 by default.
 */
package com.baidu.haokan.app.feature.setting.newscache;

public class QueryParams {
    public String uid;
    public String type;
    public long id;
    public int count = 20;
    public String beginTime = "";
    public String endTime = "";
    @Override
    public String toString() {
        return "type=" + type + "count=" + count + "id=" + id + "uid"+uid;
    }
}
