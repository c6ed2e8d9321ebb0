/*
 * Declares accessors exposing an implementation's package callback, its JSON-array result node and
 * the query object returned as stats recorder.
 */
package com.baidu.swan.pms.provider.base;

import com.baidu.swan.pms.callback.PackageCallback2;
import com.baidu.swan.pms.query.BaseQuery;
import com.baidu.swan.pms.node.ResultNode;

import org.json.JSONArray;

public interface ActivityCollector {
    PackageCallback2 getPackageCallback();

    ResultNode<JSONArray> getNodeResults();

    BaseQuery getStatsRecorder();
}
