/*
 * Supplies the source, count, start and end coordinates, and icon URL for a praise animation.
 */
package com.baidu.haokan.praiseanim;

public interface PraiseAnimConfig {
    public String getPraiseSource();

    public int getPraiseCount();

    public int getStartX();

    public int getStartY();

    public int getEndX();

    public String getIconUrl();
}
