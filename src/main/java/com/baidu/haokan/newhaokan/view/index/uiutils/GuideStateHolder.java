package com.baidu.haokan.newhaokan.view.index.uiutils;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain static fields with no locking; values last only for the process lifetime.
 */
public class GuideStateHolder{

    /**
     * 记录当前各种引导条是否显示中
     */
    public static boolean isGuideVisible;
    /** The app was brought up by a link from outside (a home scheme with an external_from). */
    public static boolean fromExternal;
    /**
     * 记录各种引导条的展示次数
     */
    public static Map<String, Integer> guideShowCounts = new HashMap<>();
    /**
     * 记录关注引导条是否已展示
     */
    public static boolean isSubscribeGuideShown = false;
    /**
     * 记录自动播放引导条是否已展示过
     */
    public static boolean isAutoPlayGuideShown = false;
    /**
     * 记录对应的引导等待下一次刷新前让位于其他引导条时，是否有待展示的引导
     */
    public static boolean isPendingGuide = false;

}
