/*
 * Builds the like-animation elements for levels 0 to 4 and groups them by level. Chained setters
 * collect the callback, bounds, container size, strategy, parameters and per-level counts. build()
 * then creates one animator from those values. It creates each level's element, binds it to the
 * animator and expands it into a list holding the element and its copies. All setters must run
 * before build(), because the animator and elements read the fields only at that point.
 */
package com.baidu.haokan.praiseanim.element;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.haokan.praiseanim.animator.AnimatorHost;
import com.baidu.haokan.praiseanim.base.AnimElement;
import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.haokan.praiseanim.base.ElementParams;
import com.baidu.haokan.praiseanim.element.eruption.ElementGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按等级构建赞动画元素组
 */

public class ActivityCollector {
    /**
     * One original element per level; the whole map is handed to the animator on every bind.
     */
    public Map<Integer, AnimElement> elements;

    /**
     * Result of build(): level to a list whose first entry is the original element and the rest
     * are its copies.
     */
    public Map<Integer, List<AnimElement>> elementGroups;

    public AnimatorHost animator;
    public Drawable.Callback callback;

    public Context mCtx;
    public ElementParams config;

    /**
     * Wanted group size per level; a missing map or key gives a single-member group.
     */
    public Map<Integer, Integer> levelCounts;

    /**
     * Element area; right and bottom are derived from left and top when width and height are set.
     */
    public Rect bounds;
    public int mStrategy;

    /**
     * Container size, kept apart from bounds and passed to the animator factory with them.
     */
    public int width;
    public int height;


    public ActivityCollector(Context ctx) {
        bounds = new Rect();
        elements = new HashMap<>();
        elementGroups = new HashMap<>();
        mCtx = ctx;
    }

    /**
     * 设置绘制回调
     *
     * @param callback
     */
    public ActivityCollector setCallback(Drawable.Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置左边x方向的位置
     *
     * @param left
     */
    public ActivityCollector setLeft(int left) {
        bounds.left = left;
        return this;
    }

    /**
     * 设置上边y方向的位置
     *
     * @param top
     */
    public ActivityCollector setTop(int top) {
        bounds.top = top;
        return this;
    }

    /**
     * 设置宽度
     *
     * @param width
     */
    public ActivityCollector setWidth(int width) {
        // Call setLeft before setWidth: left 10 then width 100 gives right 110, but the reverse
        // order leaves right at 100 and an actual width of 90.
        bounds.right = bounds.left + width;
        return this;
    }

    /**
     * 设置高度
     *
     * @param height
     */
    public ActivityCollector setHeight(int height) {
        bounds.bottom = bounds.top + height;
        return this;
    }

    /**
     * 设置赞动画组件参数
     *
     * @param config
     */
    public ActivityCollector setConfig(ElementParams config) {
        this.config = config;
        return this;
    }

    /**
     * 设置动画策略
     *
     * @param type
     */
    public ActivityCollector setStrategy(int type) {
        mStrategy = type;
        return this;
    }

    /**
     * 设置容器宽高
     *
     * @param width
     * @param height
     */
    public ActivityCollector setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 赞等级计数
     *
     * @param levelCounts
     */
    public ActivityCollector setLevelCounts(Map<Integer, Integer> levelCounts) {
        this.levelCounts = levelCounts;
        return this;
    }

    /**
     * Reads strategy, bounds, size and config as they are now, so it must run before any
     * createElement.
     */
    private void createAnimator() {
        animator = AnimatorHost.Factory.create(mStrategy, bounds, width, height, config);
    }

    /**
     * Maps the level number to an element type; any level outside 0 to 4 creates nothing.
     */
    private void createElement(int level) {
        BaseAnimatedElement element = null;
        switch (level) {
            case 0:
                element = new WaveAnimElement(mCtx, callback, BaseAnimatedElement.ScaleType.FIT_CENTER);
                break;
            case 1:
                element = new ShakeAnimElement(mCtx, callback, BaseAnimatedElement.ScaleType.FIT_CENTER);
                break;
            case 2:
                element = new PraiseLevelAnimElement(callback, BaseAnimatedElement.ScaleType.FIT_XY);
                break;
            case 3:
                element = new NumberAnimElement(mCtx);
                break;
            case 4:
                element = new ElementGroup(mCtx, callback, BaseAnimatedElement.ScaleType.FIT_XY);
                break;
            default:
                return;
        }

        // If the factory returned null, no element is stored and no group is built, so build()
        // returns an empty map.
        if (animator != null) {
            // 记录该等级的元素
            elements.put(level, element);
            // 绑定播放器
            animator.bind(level, elements);

            buildElementGroup(level);
        }
    }

    /**
     * 构造一组component
     */
    private void buildElementGroup(int level) {
        // Count stays 0 when the level has no entry; 0 and 1 both end in a one-element group.
        int count = 0;
        if (levelCounts != null && !levelCounts.isEmpty()
                && levelCounts.containsKey(level)) {
            count = levelCounts.get(level);
        }
        List<AnimElement> group = new ArrayList<>();

        AnimElement _element = elements.get(level);
        if (_element == null) return;
        group.add(_element);

        if (count <= 1) {
            elementGroups.put(level, group);
            return;
        }

        // 其余成员都从原始元素复制
        for (int m = 0; m < count - 1; m++) {
            BaseAnimatedElement _copy = _element.copy();
            // A null copy returns before the put, so this level gets no entry in elementGroups,
            // not even the original.
            if (_copy == null) return;
            group.add(_copy);
        }
        elementGroups.put(level, group);
    }

    /**
     * A second call creates a new animator and overwrites entries level by level; the maps are
     * never cleared.
     */
    public Map<Integer, List<AnimElement>> build() {
        createAnimator();

        createElement(0);
        createElement(1);
        createElement(2);
        createElement(3);
        createElement(4);
        return elementGroups;
    }
}
