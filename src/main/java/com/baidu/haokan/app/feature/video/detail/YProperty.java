/*
 * Animates a view's y position shifted by the helper's largeMargin: set adds the margin and get
 * subtracts it, so an animated value of 0 places the view largeMargin pixels below its parent's
 * top.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.util.Property;
import android.view.View;

public class YProperty extends Property<View, Float> {

    private final CountViewAnimHelper helper;

    public YProperty(CountViewAnimHelper helper, Class<Float> type, String name) {
        super(type, name);
        this.helper = helper;
    }

    @Override
    public Float get(View object) {
        return object.getY() - CountViewAnimHelper.getLargeMargin(helper);
    }

    @Override
    public void set(View object, Float value) {
        object.setY(value + CountViewAnimHelper.getLargeMargin(helper));
    }

}
