/*
 * Maps nine string keys to concrete strategies and forwards every Strategy call to whichever one
 * was last selected. The set of implementations is chosen once, in the constructor, from the
 * reported performance level: LEVEL_1 and LEVEL_2 get the variant classes, LEVEL_3 gets the
 * particle classes, and any other level leaves the map empty, logging only a debug line. Until
 * selectStrategy is called with a key present in the map, current stays null and both
 * createElements and getScales return null.
 */
package com.baidu.haokan.praiseanim.element.base;

import com.baidu.haokan.praiseanim.PraiseEnvironment;
import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.haokan.praiseanim.base.ElementParams;
import com.baidu.haokan.praiseanim.element.particle.PraiseBurstLarge;
import com.baidu.haokan.praiseanim.element.particle.PraiseBurstMedium;
import com.baidu.haokan.praiseanim.element.particle.PraiseBurstSmall;
import com.baidu.haokan.praiseanim.element.particle.PraiseSparkLarge;
import com.baidu.haokan.praiseanim.element.particle.PraiseSparkMedium;
import com.baidu.haokan.praiseanim.element.particle.PraiseSparkSmall;
import com.baidu.haokan.praiseanim.element.particle.PraiseStarLarge;
import com.baidu.haokan.praiseanim.element.particle.PraiseStarMedium;
import com.baidu.haokan.praiseanim.element.particle.PraiseStarSmall;
import com.baidu.haokan.praiseanim.element.variant.PraiseVariantEight;
import com.baidu.haokan.praiseanim.element.variant.PraiseVariantFive;
import com.baidu.haokan.praiseanim.element.variant.PraiseVariantFour;
import com.baidu.haokan.praiseanim.element.variant.PraiseVariantNine;
import com.baidu.haokan.praiseanim.element.variant.PraiseVariantOne;
import com.baidu.haokan.praiseanim.element.variant.PraiseVariantSeven;
import com.baidu.haokan.praiseanim.element.variant.PraiseVariantSix;
import com.baidu.haokan.praiseanim.element.variant.PraiseVariantThree;
import com.baidu.haokan.praiseanim.element.variant.PraiseVariantTwo;
import com.baidu.rm.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public class StrategyGroup implements StrategySelector {

    public HashMap<String, Strategy> strategies;
    /**
     * Null until a known key is selected, and afterwards never reset to null.
     */
    public Strategy current;

    public StrategyGroup() {
        strategies = new HashMap<>();
        initStrategies();
    }

    private void initStrategies() {
        // Read only here, so later changes to the performance level do not affect an existing
        // group.
        final PraiseEnvironment.Performance performance = PraiseEnvironment.getPerformance();
        if (performance == PraiseEnvironment.Performance.LEVEL_1
                || performance == PraiseEnvironment.Performance.LEVEL_2) {
            strategies.put("Left_N", new PraiseVariantThree());
            strategies.put("Left_M", new PraiseVariantTwo());
            strategies.put("Left_H", new PraiseVariantOne());

            strategies.put("Middle_N", new PraiseVariantSix());
            strategies.put("Middle_M", new PraiseVariantFive());
            strategies.put("Middle_H", new PraiseVariantFour());

            strategies.put("Right_N", new PraiseVariantNine());
            strategies.put("Right_M", new PraiseVariantEight());
            strategies.put("Right_H", new PraiseVariantSeven());
        } else if (performance == PraiseEnvironment.Performance.LEVEL_3) {
            strategies.put("Left_N", new PraiseStarLarge());
            strategies.put("Left_M", new PraiseStarMedium());
            strategies.put("Left_H", new PraiseStarSmall());

            strategies.put("Middle_N", new PraiseSparkLarge());
            strategies.put("Middle_M", new PraiseSparkMedium());
            strategies.put("Middle_H", new PraiseSparkSmall());

            strategies.put("Right_N", new PraiseBurstLarge());
            strategies.put("Right_M", new PraiseBurstMedium());
            strategies.put("Right_H", new PraiseBurstSmall());
        } else {
            LogUtils.d("EruptionStrategyGroup", "No Strategy matched");
        }
    }

    @Override
    public void selectStrategy(String key) {
        // An unknown key leaves the previous selection in place rather than clearing it.
        if (!strategies.isEmpty() && strategies.containsKey(key))
            current = strategies.get(key);
    }

    @Override
    public List<BaseAnimatedElement> createElements(ElementParams params, ElementFactory factory) {
        if (current == null)
            return null;

        return current.createElements(params, factory);
    }

    @Override
    public List<Float> getScales() {
        if (current == null)
            return null;

        return current.getScales();
    }
}
