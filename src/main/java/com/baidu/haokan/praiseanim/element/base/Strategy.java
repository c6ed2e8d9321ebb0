/*
 * Contract for producing animated elements and their per-element angles, plus the factory callback
 * that builds each element and the sector table that implementations share.
 */
package com.baidu.haokan.praiseanim.element.base;

import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.haokan.praiseanim.base.ElementParams;

import java.util.List;

public interface Strategy {

    interface ElementFactory {

        /**
         * scope is the element's order of creation and position its asset index, as BaseStrategy
         * supplies them.
         */
        BaseAnimatedElement createElement(int scope, int position);
    }

    /**
     *  Fan-shaped angle:
     *  |   /|\  |
     *  | /  |  \|
     *  | \  |  /|
     *  |   \|/  |
     */
    static int[] angles = new int[]{ 225, 340, 340, 20, 20, 135, 135, 225 };

    List<BaseAnimatedElement> createElements(ElementParams params, ElementFactory factory);

    List<Float> getScales();
}
