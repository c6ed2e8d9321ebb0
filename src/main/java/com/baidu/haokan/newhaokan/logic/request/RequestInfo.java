/*
 * Mutable request record: RequestFactory sets url, apiPath and sometimes uiPrefix, while
 * ResultDispatcher reads action and data and may replace data before dispatch.
 */
package com.baidu.haokan.newhaokan.logic.request;

import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;

public class RequestInfo {
    public long uniqueId;
    public int action;
    public String url;
    public String uiPrefix;
    public String apiPath;
    public String ext;
    public DataDispatcher.State state;
    public Object data;
    public Object extra;
    public String errorStr;
}
