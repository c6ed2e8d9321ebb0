/*
 * A SeekBar that is measured, drawn and touched as a vertical bar, and whose max, progress, click
 * and change listeners, background and visibility can be driven by values held in a DataBinder.
 * The XML constructors read binding expressions from the DataContext styleable and register them
 * with the binder. setDataContext then reads the resolved values back and pushes them onto the
 * view. The vertical behaviour comes from four pieces working together: onMeasure and
 * onSizeChanged swap width and height, onDraw rotates the canvas, and onTouchEvent maps the touch
 * Y position to progress.
 */
package com.baidu.haokan.framework.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.baidu.haokan.framework.R;
import com.baidu.haokan.framework.data.DataContextHolder;
import com.baidu.haokan.framework.fragment.BaseFragment2;
import com.baidu.haokan.framework.manager.ThemeHelper;

public class MVerticalSeekBar extends SeekBar implements DataContextHolder, DataBindable {
    /**
     * Created in every constructor before anything else touches it, because applyXmlAttributes and
     * every binding method go through it; released in onDetachedFromWindow.
     */
    public DataBinder binder;

    public MVerticalSeekBar(Context context) {
        super(context);
        initBinder(context);
    }

    public MVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder(context);
        // Only the constructors with an AttributeSet read binding attributes; the one-argument
        // constructor leaves the binder without any attribute bindings.
        applyXmlAttributes(attrs, 0);
    }

    public MVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder(context);
        applyXmlAttributes(attrs, defStyleAttr);
    }

    public void initBinder(Context context) {
        binder = new DataBinder(context, this);
        binder.initialize();
    }

    public void applyXmlAttributes(AttributeSet attrs, int defStyleAttr) {
        // getString yields null for any attribute not set in the layout; the TypedArray must stay
        // open until the last read and is recycled at the end.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataContext, defStyleAttr, 0);
        String value = a.getString(R.styleable.DataContext_binding_value);
        // When bindAttribute reports true, the property is reset to a neutral value (0, a null
        // listener or no background) until setDataContext supplies the bound one; visibility is
        // registered below without such a reset.
        if (binder.bindAttribute(R.styleable.DataContext_binding_value, value)) {
            setProgress(0);
        }
        String maxval = a.getString(R.styleable.DataContext_binding_maxval);
        if (binder.bindAttribute(R.styleable.DataContext_binding_maxval, maxval)) {
            setMax(0);
        }
        String onclick = a.getString(R.styleable.DataContext_binding_onclick);
        if (binder.bindAttribute(R.styleable.DataContext_binding_onclick, onclick)) {
            setOnClickListener(null);
        }
        String onchanged = a.getString(R.styleable.DataContext_binding_onchanged);
        if (binder.bindAttribute(R.styleable.DataContext_binding_onchanged, onchanged)) {
            setOnSeekBarChangeListener(null);
        }
        String background = a.getString(R.styleable.DataContext_binding_background);
        if (binder.bindAttribute(R.styleable.DataContext_binding_background, background)) {
            setBackgroundResource(0);
        }
        String visibility = a.getString(R.styleable.DataContext_binding_visibility);
        binder.bindAttribute(R.styleable.DataContext_binding_visibility, visibility);
        a.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        binder.release();
        super.onDetachedFromWindow();
    }

    public void setBindingValue(int key, String value) {
        binder.bindAttribute(key, value);
    }

    @Override
    public void setDataContext(Object context) {
        binder.setDataContext(context);
        try {
            // Max is applied before progress because ProgressBar clamps progress to max: with max
            // still reset to 0, setting progress 50 first would clamp it to 0, and a later
            // setMax(100) would leave it at 0.
            if (binder.hasBinding(R.styleable.DataContext_binding_maxval)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_maxval);
                // A null or non-Integer binding value falls back to 0 rather than leaving the old
                // max in place.
                if (o != null && o instanceof Integer == true) {
                    setMax((Integer)o);
                } else {
                    setMax(0);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_value)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_value);
                if (o != null && o instanceof Integer == true) {
                    setProgress((Integer)o);
                } else {
                    setProgress(0);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_onclick)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_onclick);
                if (o != null && o instanceof View.OnClickListener == true) {
                    setOnClickListener((View.OnClickListener)o);
                } else {
                    setOnClickListener(null);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_onchanged)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_onchanged);
                if (o != null && o instanceof SeekBar.OnSeekBarChangeListener == true) {
                    setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)o);
                } else {
                    setOnSeekBarChangeListener(null);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_background)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_background);
                if (o != null && o instanceof Integer == true) {
                    // An Integer background goes through ThemeHelper; anything else clears the
                    // background.
                    ThemeHelper.setViewBackgroundTheme(this, (Integer)o);
                } else {
                    setBackgroundResource(0);
                }
            }
            if (binder.hasBinding(R.styleable.DataContext_binding_visibility)) {
                Object o = binder.getBindingValue(R.styleable.DataContext_binding_visibility);
                if (o != null && o instanceof Integer == true) {
                    // The Integer is passed straight to setVisibility, so it must be one of View's
                    // visibility constants; anything else makes the bar visible.
                    setVisibility((Integer)o);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        } catch(Exception e) {
            // An exception stops the remaining bindings in this pass from being applied; the ones
            // set before it stay set.
            e.printStackTrace();
        }
    }

    public Object getDataContext() {
        return binder.getDataContext();
    }

    @Override
    public void setFragment(BaseFragment2 fragment) {
        binder.setFragment(fragment);
    }

    public BaseFragment2 getFragment() {
        return binder.getFragment();
    }

    // Width and height are swapped because the bar is drawn rotated.
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped so the superclass lays out a horizontal bar whose length runs
        // along this view's height. The measured size is then swapped back, so a bar that the
        // superclass measures as 600 by 40 reports 40 wide and 600 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onDraw(Canvas c) {
        // After the rotation and the translation by the height, a horizontal point (x, y) lands at
        // screen (y, height - x). The start of the track, progress 0, is therefore drawn at the
        // bottom, and the end is drawn at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public void setProgress(int progress) {
        synchronized (this) {
            super.setProgress(progress);
            // onSizeChanged is called again with the current size, which makes the superclass redo
            // its size-dependent layout for the new progress. It locks the same monitor as the
            // synchronized onMeasure.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar returns false, so the touch is not consumed and progress does not
            // change.
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y is measured from the top, so the top maps to max and the bottom maps to 0. For
                // example, with max 100, height 400 and y 100, progress = 100 - 25 = 75. A finger
                // dragged outside the view gives a value outside 0..max, and setProgress clamps
                // it.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(progress);
                break;
            // A cancelled gesture keeps whatever progress the last DOWN or MOVE set.
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning true for every action while enabled keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }

}
