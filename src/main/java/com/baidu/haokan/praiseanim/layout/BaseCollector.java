package com.baidu.haokan.praiseanim.layout;

import com.baidu.haokan.praiseanim.base.ActivityCollector;

import java.util.Map;

/**
 * Places the praise elements, by their level key, around the spot that was tapped.
 */
public interface BaseCollector {
    void layoutItem(int level, Map<Integer, ActivityCollector> elements);
}
