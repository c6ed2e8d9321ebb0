/*
 * An ImageView that sizes its height from its measured width and fills its image, click listener,
 * background and visibility from a data object. Binding expressions come from XML attributes, read
 * once at construction by parseAttributes, or from setBindingValue, and each is kept in the
 * DataBinder created first in every constructor. A later setDataContext hands the object to the
 * binder and then applies each bound value to the view. Aspect settings from XML or setAspectRatio
 * feed onMeasure, which reports the final size to an optional SizeCallback, and the binder is
 * released when the view leaves the window.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.baidu.haokan.framework.R;
import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MImageView extends ImageView implements DataContextHolder, DataBindable {
    public DataBinder dataBinder;
    /**
     * Told the final width and height on each measure pass that applies aspect sizing; null means
     * nobody listens.
     */
    public SizeCallback drawableCallback;
    /**
     * Height-to-width factor: positive values scale the width, -1 follows the drawable's
     * proportions, and 0 (the XML default) leaves the normal ImageView measurement untouched;
     * other negative values do nothing either.
     */
    public float mAspectRatio;
    /**
     * Lower and upper bounds as height-to-width factors; 0 turns a bound off because the derived
     * limit is then 0 and fails the > 0 test.
     */
    public float minAspectRatio;
    public float maxAspectRatio;

    public void setDrawableCallback(SizeCallback mDrawableCallback) {
        drawableCallback = mDrawableCallback;
    }

    public MImageView(Context context) {
        super(context);
        initDataBinder(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDataBinder(context);
        // The binder must already exist here, because parseAttributes registers the XML bindings
        // into it.
        parseAttributes(attrs, 0);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDataBinder(context);
        parseAttributes(attrs, defStyleAttr);
    }

    /**
     * Derives the height from the measured width: by the aspect ratio when it is
     * positive, or by the drawable's own proportions when it is -1. The result is
     * clamped by the min/max aspect ratios when those are set.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int measuredWidht = getMeasuredWidth();
            if (measuredWidht > 0) {
                // For example, width 300 and ratio 0.5 give 150; with maxAspectRatio 0.4 the cap
                // of 120 wins. The max is tested first, so when it applies the min is never
                // checked.
                int measuredHeight = (int) (measuredWidht * mAspectRatio);
                int minHeight = (int) (measuredWidht * minAspectRatio);
                int maxHeight = (int) (measuredWidht * maxAspectRatio);
                if (maxHeight > 0 && measuredHeight > maxHeight) {
                    measuredHeight = maxHeight;
                } else if (minHeight > 0 && measuredHeight < minHeight) {
                    measuredHeight = minHeight;
                }
                setMeasuredDimension(measuredWidht, measuredHeight);
                requestLayout();
                if (drawableCallback != null) {
                    drawableCallback.onSizeChanged(measuredWidht, measuredHeight);
                }
            }
        } else if(mAspectRatio == -1){
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth > 0) {
                int measuredHeight;
                Drawable drawable = getDrawable();
                // Intrinsic sizes are -1 for drawables that have none, such as colors, so both
                // must be positive or the height measured by super is kept.
                if (drawable != null && drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0){
                    // Multiplying before dividing keeps integer precision: a 400x200 image at
                    // width 300 gives 200*300/400 = 150.
                    measuredHeight = drawable.getIntrinsicHeight() * measuredWidth / drawable.getIntrinsicWidth();
                } else {
                    measuredHeight = getMeasuredHeight();
                }
                int minHeight = (int) (measuredWidth * minAspectRatio);
                int maxHeight = (int) (measuredWidth * maxAspectRatio);
                if (maxHeight > 0 && measuredHeight > maxHeight) {
                    measuredHeight = maxHeight;
                } else if (minHeight > 0 && measuredHeight < minHeight) {
                    measuredHeight = minHeight;
                }
                setMeasuredDimension(measuredWidth, measuredHeight);
                requestLayout();
                if (drawableCallback != null) {
                    drawableCallback.onSizeChanged(measuredWidth, measuredHeight);
                }
            }
        }
    }

    public void setAspectRatio(float ratio) {
        // requestLayout makes the next measure pass use the new ratio.
        mAspectRatio = ratio;
        requestLayout();
    }

    public void initDataBinder(Context context) {
        dataBinder = new DataBinder(context, this);
        dataBinder.init();
    }

    public void parseAttributes(AttributeSet attrs, int defStyleAttr) {
        // The TypedArray is recycled once the four binding strings are read, so it must not be
        // used after that.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DataContext, defStyleAttr, 0);
        String bindingimgsrcStr = a
                .getString(R.styleable.DataContext_binding_imgsrc);
        // When setBinding returns true the inflated image is dropped, so the image only comes from
        // bound data; onclick and background follow the same rule, while visibility keeps its XML
        // value.
        if (dataBinder.setBinding(R.styleable.DataContext_binding_imgsrc,
                bindingimgsrcStr)) {
            setImageDrawable(null);
        }
        String bindingOnClickStr = a
                .getString(R.styleable.DataContext_binding_onclick);
        if (dataBinder.setBinding(R.styleable.DataContext_binding_onclick,
                bindingOnClickStr)) {
            setOnClickListener(null);
        }
        String bindingBackgroundStr = a
                .getString(R.styleable.DataContext_binding_background);
        if (dataBinder.setBinding(R.styleable.DataContext_binding_background,
                bindingBackgroundStr)) {
            setBackgroundResource(0);
        }
        String bindingVisibilityStr = a
                .getString(R.styleable.DataContext_binding_visibility);
        dataBinder.setBinding(R.styleable.DataContext_binding_visibility,
                bindingVisibilityStr);
        a.recycle();

        TypedArray imageViewAttr = getContext().obtainStyledAttributes(attrs,
                R.styleable.MImageView, defStyleAttr, 0);
        // Missing attributes read as 0, which leaves aspect sizing off and both bounds unset.
        mAspectRatio = imageViewAttr.getFloat(R.styleable.MImageView_MImageView_aspectratio, 0);
        minAspectRatio = imageViewAttr.getFloat(R.styleable.MImageView_MImageView_minaspectratio, 0);
        maxAspectRatio = imageViewAttr.getFloat(R.styleable.MImageView_MImageView_maxaspectratio, 0);
        imageViewAttr.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        // The binder is released before the view itself detaches.
        dataBinder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int bindkey, String bindStr) {
        // Unlike parseAttributes, the result of setBinding is ignored, so any static image,
        // listener or background stays in place.
        dataBinder.setBinding(bindkey, bindStr);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setDataContext(Object dataContext) {
        // The binder gets the new object first so every getBindingValue below reads from it.
        dataBinder.setDataContext(dataContext);
        try {
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_imgsrc)) {
                Object itemData = dataBinder
                        .getBindingValue(R.styleable.DataContext_binding_imgsrc);
                // Bitmap, Drawable, Integer resource id and Uri are accepted; any other type
                // leaves the previous image as is, while null clears it.
                if (itemData != null) {
                    if (itemData instanceof Bitmap) {
                        this.setImageBitmap((Bitmap) itemData);
                    } else if (itemData instanceof Drawable) {
                        this.setImageDrawable((Drawable) itemData);
                    } else if (itemData instanceof Integer) {
                        this.setImageResource((Integer) itemData);
                    } else if (itemData instanceof Uri) {
                        this.setImageURI((Uri) itemData);
                    }
                } else {
                    setImageDrawable(null);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object itemData = dataBinder
                        .getBindingValue(R.styleable.DataContext_binding_onclick);
                // A value that is not an OnClickListener, including null, removes the listener, so
                // a handler from earlier data does not survive.
                if ((itemData != null)
                        && (itemData instanceof View.OnClickListener)) {
                    this.setOnClickListener((View.OnClickListener) itemData);
                } else {
                    setOnClickListener(null);

                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object itemData = dataBinder
                        .getBindingValue(R.styleable.DataContext_binding_background);
                // An Integer is handed to ThemeHelper; anything else clears the background with
                // resource 0.
                if ((itemData != null) && (itemData instanceof Integer)) {
                    ThemeHelper.setViewBackgroundTheme(this, (Integer) itemData);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (dataBinder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object itemData = dataBinder
                        .getBindingValue(R.styleable.DataContext_binding_visibility);
                // An Integer is taken as a View visibility constant; missing or other values make
                // the view visible again.
                if (itemData != null && itemData instanceof Integer) {
                    setVisibility((Integer) itemData);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // The failure is only printed, and the bindings after the failing one are not applied
            // for this object.
            e.printStackTrace();
        }
    }

    public Object getDataContext() {
        // The binder is the only store for the data context and fragment; the view keeps no copy
        // of its own.
        return dataBinder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment) {
        dataBinder.setFragment(fragment);
    }

    public BaseFragment2 getFragment() {
        return dataBinder.getFragment();
    }

    public interface SizeCallback {
        void onSizeChanged(int w, int h);
    }
}
