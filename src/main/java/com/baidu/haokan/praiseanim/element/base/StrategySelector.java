/*
 * Adds key-based choice of the active strategy to the Strategy contract.
 */
package com.baidu.haokan.praiseanim.element.base;

public interface StrategySelector extends Strategy {

    void selectStrategy(String key);
}
