/*
 * Custom view that lets the user pick one of segmentCount evenly spaced ticks on a horizontal
 * track, either by dragging a thumb or by tapping a tick. Drawing, geometry and saved state come
 * from a SliderRenderer, created on first init as a DefaultSliderRenderer. init also builds a
 * Track spanning segmentCount minus one segment widths and places the Thumb at the current index.
 * On release the thumb snaps to the nearest tick with a short animation, and any index change is
 * saved through the renderer and reported to the change listener. init reruns on every size
 * change, so positions follow the renderer's geometry.
 */
package com.baidu.swan.apps.menu.fontsize;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.swan.apps.R;

/**
 * Track the user in a thumb slider,
 * thumb will be responsive for actual user manipulations.
 */

public class SliderBar extends View
{
    /***************************************************
     * 		interface definition we used
     ***************************************************/
    /**
     * Interface class definition for a callback to be invoked
     * when a tick mark is touched and the index of this mark is changed
     */
    public static interface OnIndexChangeListener
    {
        /**
         * Notification that the tick index has been changed by touch gestures
         * @param  slideBar SliderBar that is controlling index
         * @param  index The index value
         */
        void onIndexChanged(SliderBar slideBar, int index);
    }

    public enum Style {
        CIRCLE, RECTANGLE
    }

    /***************************************************
     * 		major components used in this view
     ***************************************************/
    private static SliderBar.Thumb getThumb(SliderBar bar) {
        return bar.thumb;
    }

    private static SliderRenderer getRenderer(SliderBar bar) {
        return bar.renderer;
    }

    /**
     * Null until init runs on first measure, and replaced by each later init, along with the
     * thumb.
     */
    public Track track;
    public Thumb thumb;
    /**
     * Read by the renderer in init; it stays null when the view is built with the one-argument
     * constructor.
     */
    public TypedArray styledAttributes;

    public SliderRenderer renderer;


    /***************************************************
     * 		equal-size segments divided along track
     ***************************************************/

    public int segmentCount = 4;

    /***************************************************
     * 		indicator visibility and selected index
     ***************************************************/
    private static boolean isIndicatorVisible(SliderBar bar) {
        return bar.indicatorVisible;
    }

    /**
     * Controls only whether Track.draw asks the renderer to draw the indicator for the selected
     * index.
     */
    public boolean indicatorVisible = true;

    private static int getSelectedIndex(SliderBar bar) {
        return bar.mCurrentIndex;
    }

    /**
     * Index of the selected tick, from 0 to segmentCount minus 1; taps, drag releases and
     * setCurrentIndex change it.
     */
    public int mCurrentIndex = 0;

    /***************************************************
     * 		user interaction effects fields
     ***************************************************/

    public int pressedIndex = -1;

    /**
     * When false, releasing a dragged thumb jumps straight to its tick instead of animating there.
     */
    public boolean animateSnap = true;
    /**
     * The snap animation in flight. Touches are ignored while it runs, and it is cancelled when
     * the view is hidden or a new snap starts.
     */
    public ValueAnimator mAnimator;

    public OnIndexChangeListener changeListener;

    /**
     * Passed to the renderer's restoreState on each init; setCurrentIndex writes current_index
     * into it.
     */
    public Bundle stateBundle = new Bundle();

    public SliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is kept so the renderer can read it during init rather than here.
        styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.SliderBar);
    }

    public SliderBar(Context context){
        super(context);
    }

    public SliderBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.SliderBar);
    }

    /**
     * The renderer is created and attached only once, but restoreState, the track and the thumb
     * are redone on each call. The thumb therefore takes its x from mCurrentIndex, not from its
     * previous position. For example, a track start of 20, a segment width of 100 and index 2 give
     * a track from 20 to 320 and a thumb at 220.
     */
    public void init() {
        if (renderer == null) {
            renderer = new DefaultSliderRenderer(this);
            renderer.readStyle(styledAttributes);
            renderer.attach(this);
        }
        renderer.restoreState(stateBundle);
        track = new Track(renderer.getTrackStartX(), renderer.getSegmentWidth() * (segmentCount - 1));
        thumb = new Thumb(renderer.getTrackStartX() + renderer.getSegmentWidth() * mCurrentIndex, renderer.getTrackY());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onSizeChanged comes after the first measure, so init may not have run yet; the renderer
        // must exist to supply the preferred sizes.
        if (renderer == null || track == null || thumb == null) {
            init();
        }
        int measuredWidth;
        int measuredHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSizeAllowed = MeasureSpec.getSize(widthMeasureSpec);
        // An exact spec wins; at-most takes the smaller of the limit and the renderer's default
        // width; unspecified takes the default. For example, AT_MOST 300 with a default of 500
        // gives 300.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSizeAllowed;
        }
        else {
            int preferred = renderer.getDefaultWidth();
            if (widthMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(widthSizeAllowed, preferred);
            }
            else {
                measuredWidth = preferred;
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSizeAllowed = MeasureSpec.getSize(heightMeasureSpec);
        // Height follows the same rule, using the renderer's minimum height as the preferred
        // value.
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSizeAllowed;
        }
        else {
            int preferredHeight = renderer.getMinHeight();
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(heightSizeAllowed, preferredHeight);
            }
            else {
                measuredHeight = preferredHeight;
            }

        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the track and thumb for the new size; a drag in progress loses its pressed
        // state because a new Thumb is created.
        init();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The track is drawn first so the thumb paints over it.
        track.draw(canvas);
        thumb.draw(canvas);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Cancelling a snap leaves the thumb where the animation stopped; mCurrentIndex already
        // holds the new index.
        if (visibility != VISIBLE) {
            cancelAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the view gets no further events of that gesture, so
        // a touch that starts while disabled or during a snap is lost entirely.
        if (!isEnabled() || isAnimationRunning()) {
            return false;
        }
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return handleActionDown(x, y);
            case MotionEvent.ACTION_MOVE:
                // Once moving, the parent is asked not to intercept, so a scrolling container
                // cannot take the drag; the request is lifted on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return handleActionMove(x);
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like up, so an interrupted drag still snaps and may change the
            // index.
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                return handleActionUp(x, y);
            default:
                return true;
        }
    }

    private boolean handleActionDown(float x, float y) {
        // A down on the thumb starts a drag; a down elsewhere records which tick was hit, or -1
        // for none, to compare on up.
        if (!getThumb(this).isPressed() && getThumb(this).containsPoint(x, y)) {
            pressThumb();
        }
        else {
            pressedIndex = findTouchedIndex(x, y);
        }
        return true;
    }

    private boolean handleActionMove(float x) {
        if (getThumb(this).isPressed()) {
            // The renderer turns the finger x into a thumb x, given the track's start and end.
            float newThumbX = getRenderer(this).calculateThumbX(x, track.getStartX(), track.getEndX());
            // Ensure we have a meaningful new X position to apply move
            if (newThumbX > 0)
            {
                getThumb(this).setX(newThumbX);
                invalidate();
            }
        }
        return true;
    }

    private boolean handleActionUp(float x, float y) {
        if (getThumb(this).isPressed()) {
            releaseThumb();
        }
        else {
            int newIndex = findTouchedIndex(x, y);
            // A tap counts only when down and up hit the same tick, so sliding from one tick to
            // another without grabbing the thumb does nothing. Tapping the current tick still
            // saves the index and notifies the listener.
            if (pressedIndex == newIndex && pressedIndex != -1) {
                // The animation starts from the thumb's present x, while the index is committed
                // right away rather than when the animation ends.
                animateThumbTo(thumb.getX(), getRenderer(this).getTrackStartX() + pressedIndex * getRenderer(this).getSegmentWidth());
                mCurrentIndex = pressedIndex;
                getRenderer(this).saveIndex(mCurrentIndex);
                if (changeListener != null) {
                    changeListener.onIndexChanged(this, mCurrentIndex);
                }
            }
        }
        return true;
    }

    private int findTouchedIndex(float x, float y) {
        // Returns the first tick whose hit box holds the point, or -1; with segmentCount 4,
        // indices 0 to 3 are tested.
        for (int i = 0;i < segmentCount; ++ i) {
            if (isTouchingIndex(x, y, i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isTouchingIndex(float x, float y, int index) {
        // The hit box is centred on the tick: within twice the thumb's half height vertically and
        // within its half width horizontally. For example, track y 50, half height 10, start 20,
        // segment 100 and half width 15 make (118, 60) hit index 1, because |60-50| < 20 and
        // |118-120| < 15.
        return Math.abs(y - getRenderer(this).getTrackY()) < getRenderer(this).getThumbHalfHeight() * 2 && Math.abs(x - (getRenderer(this).getTrackStartX() + getRenderer(this).getSegmentWidth() * index)) < getRenderer(this).getThumbHalfWidth();
    }

    private void pressThumb() {
        getThumb(this).press();
        invalidate();
    }

    private void releaseThumb() {
        // The index is taken from where the drag left the thumb, rounded to the nearest tick; the
        // listener fires only if it differs from the current one.
        int currentIndex = track.getIndexOf(getThumb(this));
        if (mCurrentIndex != currentIndex) {
            mCurrentIndex = currentIndex;
            getRenderer(this).saveIndex(mCurrentIndex);
            if (changeListener != null) {
                changeListener.onIndexChanged(this, mCurrentIndex);
            }
        }

        float startX = getThumb(this).getX();
        // The snap target is the x of that nearest tick.
        float endX = track.getPositionX(getThumb(this));
        if (animateSnap) {
            animateThumbTo(startX, endX);
        }
        else {
            getThumb(this).setX(endX);
            invalidate();
        }
        // Clearing the pressed flag lets the next down grab the thumb again.
        getThumb(this).release();
    }

    private void animateThumbTo(float start, float end) {
        // Any running snap is cancelled first, so only one animator moves the thumb; the snap
        // lasts 80 ms.
        cancelAnimation();
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(80);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame only moves the thumb and redraws; the index was set before the
                // animation started.
                float positionX = (Float) animation.getAnimatedValue();
                getThumb(SliderBar.this).setX(positionX);
                invalidate();
            }
        });
        mAnimator.start();
    }

    public SliderBar setChangeListener(OnIndexChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public SliderBar setCurrentIndex(int index) {
        // Out-of-range values and the current index are ignored. A valid new index is stored in
        // stateBundle for the next init. If the view is already laid out, the thumb moves there at
        // once without animation. The listener is then notified, even though no touch occurred.
        if (index >= 0 && index < segmentCount && mCurrentIndex != index) {
            mCurrentIndex = index;
            stateBundle.putInt("current_index", index);
            if (thumb != null && track != null && renderer != null) {
                thumb.setX(renderer.getTrackStartX() + renderer.getSegmentWidth() * mCurrentIndex);
                invalidate();
            }
            if (changeListener != null) {
                changeListener.onIndexChanged(this, mCurrentIndex);
            }
        }
        return this;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    private boolean isAnimationRunning() {
        // True only between a snap's start and its end or cancel.
        return mAnimator != null && mAnimator.isRunning();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Cleared after cancel so isAnimationRunning reports false at once.
            mAnimator = null;
        }
    }

    /**
     * Thumb is a touchable object that could represent an activated or
     * newly enabled selection, and slide among valid positions along
     * static equal-spaced tracks.
     * Note that thumb is only draggable within the Track it belongs,
     * and will go back to the closest indicator once user release.
     *
     * Thumb draws itself according to interaction received
     * from SliderBar.
     * @see Track
     * @see SliderBar
     */
    private class Thumb
    {
        /**
         * Centre x in view pixels, changed by drags and snap animations.
         */
        public float mX;
        /**
         * Fixed at the track y given at creation; the thumb moves only horizontally.
         */
        public final float mY;
        public boolean pressed;

        public Thumb(float startX, float startY)
        {
            this.mX = startX;
            this.mY = startY;
        }

        public void draw(Canvas canvas)
        {
            getRenderer(SliderBar.this).drawThumb(mX, mY, pressed, canvas);
        }

        public void setX(float newX)
        {
            mX = newX;
        }

        public float getX()
        {
            return mX;
        }

        public boolean isPressed()
        {
            return pressed;
        }

        public void press()
        {
            pressed = true;
        }

        public void release()
        {
            pressed = false;
        }

        public boolean containsPoint(final float touchX, final float touchY)
        {
            // Hit test on a rectangle of half width and half height around the thumb's centre,
            // edges included; tick taps use twice the height instead.
            return Math.abs(touchX - mX) <= getRenderer(SliderBar.this).getThumbHalfWidth()
                    && Math.abs(touchY - mY) <= getRenderer(SliderBar.this).getThumbHalfHeight();
        }
    }

    /**
     * Small area along which a set of predefined tick mark
     * represent all valid selections thumb could possibly move.
     * Every position that thumb may step into will be indicated
     * with a tiny magnetic mark on Track to ease user manipulation.
     *
     * Track draws itself according to configuration received from
     * SliderBar.
     * @see Thumb
     * @see SliderBar
     */
    private class Track
    {
        public final float startX;
        /**
         * Equals startX plus segmentCount minus 1 segment widths, which is the x of the last tick.
         */
        public final float endX;

        public Track(float startX, float length)
        {
            this.startX = startX;
            this.endX = startX + length;
        }

        public void draw(Canvas canvas)
        {
            getRenderer(SliderBar.this).drawTrack(canvas);
            if (SliderBar.isIndicatorVisible(SliderBar.this)) {
                // The indicator follows mCurrentIndex, which changes at once, so it can show the
                // new index while the thumb is still animating toward it.
                getRenderer(SliderBar.this).drawIndicator(SliderBar.getSelectedIndex(SliderBar.this), canvas);
            }
        }

        public float getStartX()
        {
            return startX;
        }

        public float getEndX()
        {
            return endX;
        }

        public float getPositionX(Thumb thumb)
        {
            // Snaps the thumb's x to its tick; for example, with start 20 and width 100, a thumb
            // at 190 gives index 1 and x 120.
            return startX + getRenderer(SliderBar.this).getSegmentWidth() * getIndexOf(thumb);
        }

        public int getIndexOf(Thumb thumb)
        {
            return getIndexAt(thumb.getX());
        }

        public int getIndexAt(float x) {
            // Adding half a segment before truncating rounds to the nearest tick. With start 20
            // and width 100, x 175 gives (175 - 20 + 50) / 100 = 2.05, so index 2; x 165 gives
            // 1.95, so index 1.
            return (int) ((x - startX + getRenderer(SliderBar.this).getSegmentWidth() / 2) / getRenderer(SliderBar.this).getSegmentWidth());
        }
    }
}
