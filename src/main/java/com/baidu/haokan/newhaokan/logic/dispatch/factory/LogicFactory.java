/*
 * Contract for resolving an integer action code to the BaseLogic that handles it.
 */
package com.baidu.haokan.newhaokan.logic.dispatch.factory;

import com.baidu.haokan.newhaokan.logic.BaseLogic;

public interface LogicFactory {
    BaseLogic getLogic(int action);
}
