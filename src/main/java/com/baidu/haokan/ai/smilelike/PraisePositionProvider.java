/*
 * Supplies PraiseAnimManager's animation config live from SmileLikeController fields, so each
 * getter returns the controller's value at call time. Count and start X come from praisePosition
 * slots 0 and 1, start Y and end X from praiseWidth and praiseHeight, and the icon URL is the vid
 * + "praise" + vid id.
 */
package com.baidu.haokan.ai.smilelike;

import com.baidu.haokan.praiseanim.PraiseAnimConfig;

public class PraisePositionProvider implements PraiseAnimConfig {
    private final SmileLikeController controller;

    public PraisePositionProvider(SmileLikeController controller) {
        this.controller = controller;
    }

    @Override
    public int getPraiseCount() {
        return controller.praisePosition[0];
    }

    @Override
    public int getStartX() {
        return controller.praisePosition[1];
    }

    @Override
    public int getStartY() {
        return controller.praiseWidth;
    }

    @Override
    public int getEndX() {
        return controller.praiseHeight;
    }

    @Override
    public String getPraiseSource() {
        return SmileLikeController.getPraiseSource(controller);
    }

    @Override
    public String getIconUrl() {
        return SmileLikeController.getVideoEntity(controller).vid + "praise" +
                SmileLikeController.getVideoEntity(controller).vid;
    }
}
