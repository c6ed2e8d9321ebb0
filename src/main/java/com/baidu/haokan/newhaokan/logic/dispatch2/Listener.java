/*
 * Single-method request handler; LogicDispatcher implements it, and every BaseLogic it selects
 * must as well.
 */
package com.baidu.haokan.newhaokan.logic.dispatch2;

import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;

public interface Listener {
    //Logic请求处理，通过QueryBuilder 中定义的action取分发

    void handle(QueryBuilder query);
}
