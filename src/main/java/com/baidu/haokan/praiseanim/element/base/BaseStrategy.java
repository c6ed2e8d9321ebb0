/*
 * Picks which eruption animations to spawn and at what angles. createElements asks the factory for
 * getElementCount() elements, giving each an asset position drawn at random from the params'
 * "eruption" count, kept distinct until every position has been used. getScales walks the four
 * sectors of the shared angles table, splits each sector into the number of segments the subclass
 * gives, and picks one random whole degree inside each segment. The values it returns are degrees,
 * and ElementGroup applies them as rotations. Both paths draw from the one mRandom instance.
 */
package com.baidu.haokan.praiseanim.element.base;

import android.util.Pair;

import com.baidu.haokan.praiseanim.base.BaseAnimatedElement;
import com.baidu.haokan.praiseanim.base.ElementParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public abstract class BaseStrategy implements Strategy {

    public Random mRandom;

    public BaseStrategy() {
        mRandom = new Random();
    }

    @Override
    public List<BaseAnimatedElement> createElements(ElementParams params, ElementFactory factory) {
        if (params == null || factory == null)
            return null;

        // Number of "eruption" assets available; valid positions run from 0 to size - 1.
        int size = params.getCount("eruption");
        if (size <= 0)
            return null;

        // If this exceeds size, positions start to repeat once each of the size positions has
        // appeared.
        final int totalCount = getElementCount();
        int max = size - 1, min = 0;

        final List<BaseAnimatedElement> elements = new ArrayList<>();
        final List<Integer> indices = pickDistinctIndices(min, max, totalCount);

        for (int i = 0; i < totalCount; ++i) {
            // i is passed as the scope and the picked index as the position, so indices must hold
            // at least totalCount entries, which pickDistinctIndices guarantees.
            final BaseAnimatedElement element
                    = factory.createElement(i, indices.get(i));

            // Null results are dropped, so the list can be shorter than totalCount.
            if (element != null)
                elements.add(element);
        }
        return elements;
    }

    @Override
    public List<Float> getScales() {
        if (angles == null)
            return null;

        final int[] segsCount = getSegmentCounts();
        if (segsCount == null)
            return null;

        final List<Float> scales = new ArrayList<>();
        // angles holds four start/end pairs, so i runs from 0 to 3, and a pair with no matching
        // segment count adds nothing.
        for (int i = 0; i < angles.length / 2; ++i) {
            final Pair<Integer, Integer> pair = getAnglePair(i);
            if (pair == null)
                continue;

            if (i < segsCount.length) {
                final List<Float> scale = computeScales(pair.first, pair.second, segsCount[i]);
                if (scale != null)
                    scales.addAll(scales.size(), scale);
            }
        }
        return scales;
    }

    private List<Float> computeScales(int start, int end, int stepCount) {
        if (start < 0 || end < 0 || stepCount <= 0)
            return null;

        // a range that wraps past 0 degrees continues above 360
        if (start > end)
            end += 360;

        // Integer division truncates: 225 to 340 in 3 segments gives step 38 and segments 225–263,
        // 263–301 and 301–339. A wrapped pair such as 340 to 20 in 2 segments becomes 340–360 and
        // 360–380, so values can exceed 360.
        int step = (end - start) / stepCount;
        int prev = start;

        final List<Float> scales = new ArrayList<>();
        for (int i = 0; i < stepCount; ++i) {
            int curr = prev + step;
            float scale = randomInRange(prev, curr);
            scales.add(scale);

            prev = curr;
        }
        return scales;
    }

    public static Pair<Integer, Integer> getAnglePair(int index) {
        // A negative index is not checked and would index outside the array.
        if (index >= angles.length / 2)
            return null;

        Integer start = angles[2 * index];
        Integer end = angles[2 * index + 1];
        return new Pair<>(start, end);
    }

    /**
     * Returns a whole number from start to end inclusive: nextInt yields 0..end, and the modulo
     * folds that into the range length. For 340..360 it computes nextInt(361) % 21 + 340. It needs
     * end >= 0, because nextInt rejects a bound of zero or less, and start <= end.
     */
    public int randomInRange(int start, int end) {
        int range = end + 1;
        int length = end - start + 1;
        return mRandom.nextInt(range) % length + start;
    }

    /**
     * Number of elements createElements requests from the factory.
     */
    public abstract int getElementCount();

    /**
     * Segments per sector, in the order of the angles pairs; entries past the fourth are ignored.
     */
    public abstract int[] getSegmentCounts();

    // Indices stay unique until every index in the range has been used once; then repeats are allowed.
    private List<Integer> pickDistinctIndices(int min, int max, int count) {
        final int range = max - min + 1;
        final List<Integer> indices = new ArrayList<>();
        boolean limited = false;
        int index = 0;
        Set<Integer> cache = new HashSet<>();

        // Duplicates are redrawn until the list holds range values; then limited lets anything
        // through. For example, with range 3 and count 5, the first three picks are a permutation
        // of 0..2 and the last two are unrestricted. A count of zero or less returns an empty
        // list.
        while (count > 0) {
            index = randomInRange(min, max);
            if (!limited && cache.contains(index))
                continue;

            if (!limited)
                cache.add(index);

            indices.add(index);
            if (indices.size() >= range)
                limited = true;
            --count;
        }
        return indices;
    }
}
