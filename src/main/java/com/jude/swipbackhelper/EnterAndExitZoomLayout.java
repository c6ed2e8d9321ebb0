/*
 * Draws one child view scaled and clipped into a rectangle that animates between a thumbnail
 * rectangle and a centered full-size rectangle, over a black background whose alpha follows the
 * same animation. zoomIn and zoomOut only set the status, the running and pending flags, then
 * invalidate; the next dispatchDraw builds the start and end states once through initStates, draws
 * contentView through currentState and then calls startTransition. The ValueAnimator rewrites
 * currentState on every frame and invalidates, so drawing and animation share that one object.
 * thumbRect and the width/height ratio must be set before the first animated draw, because the
 * states are computed only once.
 */
package com.jude.swipbackhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EnterAndExitZoomLayout extends FrameLayout {
    /**
     * Mutated in place by the animator on every frame and read by dispatchDraw; start and end
     * states are built once by initStates and then reused.
     */
    private TransformState currentState; // 当前的状态
    private TransformState startState;
    private TransformState endState;
    /**
     * Same object as endState, not a copy; prepare copies it as a template for a custom exit
     * start.
     */
    private TransformState initialState;


    /**
     * 是否过渡中
     */
    private boolean running;
    /**
     * 准备动画
     */
    private boolean transformPending;

    /**
     * 当前状态
     */
    protected Status status = Status.STATE_NORMAL;
    /**
     * 起始布局,即网格模式时的位置
     */
    private Rect thumbRect;
    /**
     * 长宽比
     */
    private float widthHeightRatio;
    /**
     * Drawn by hand only while the status is IN or OUT; when null, only the background is painted
     * during a transition.
     */
    public View contentView;
    /**
     * Reused every frame; setScale in dispatchDraw resets it before the translation is added.
     */
    private Matrix matrix = new Matrix();
    private OnTransformListener onTransformListener;
    /**
     * 屏幕的短边,用于计算缩放比例
     */
    private int screenShortSide;
    /**
     * 屏幕的长边,
     */
    private int screenLongSide;

    /**
     * Replaced by a new animator on each startTransition.
     */
    ValueAnimator animator;

    public EnterAndExitZoomLayout(@NonNull Context context) {
        this(context, null);
    }

    public EnterAndExitZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterAndExitZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws children normally unless a zoom is in progress, in which case contentView is drawn
     * manually through currentState.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //当前没有进行in或者out的动画时,直接将内部的view画出
        if (status != Status.STATE_OUT && status != Status.STATE_IN) {
            super.dispatchDraw(canvas);
        } else {
            // States can still be missing because initStates gives up while the view has zero
            // size; the plain draw below covers that case until a later frame.
            if(startState == null || endState == null || currentState == null){
                    initStates();
            }
            if(currentState == null){
                super.dispatchDraw(canvas);
                return;
            }
            // 背景色
            setBackgroundAlpha(currentState.alpha);

            //画内部content的部分
            int restoreCount = canvas.save();
            // The content is treated as screen-sized (short side by long side), scaled, then
            // shifted so its overflow is split evenly around the state rectangle. Example: screen
            // 1080x1920, scale 0.5, state 540x540 gives px = 0 and py = -(960 - 540) / 2 = -210,
            // so 210 px are clipped off the top and the bottom.
            matrix.setScale(currentState.scale, currentState.scale);
            float px = -(screenShortSide * currentState.scale - currentState.width) / 2;
            float py = -(screenLongSide * currentState.scale - currentState.height) / 2;
            matrix.postTranslate(px, py);

            // Translating before clipping keeps the clip in state coordinates; concatenating the
            // matrix after the clip keeps the clip itself unscaled.
            canvas.translate(currentState.left, currentState.top);
            // 任何对Canvas的变形操作，变形后所有的draw相关函数都受影响，但是不影响状态栏
            canvas.clipRect(0, 0, currentState.width, currentState.height);
            canvas.concat(matrix);
            if (contentView != null)
                contentView.draw(canvas);
            // Restoring here keeps later drawing free of this transform.
            canvas.restoreToCount(restoreCount);

            // The animation starts from inside the first animated draw, after the states exist, so
            // the first frame already shows the start state; an early return above leaves the flag
            // set for the next draw.
            if (transformPending) {
                //开始启动动画
                startTransition();
            }
        }
    }

    /**
     * 放大, 在新界面调用
     */
    public void zoomIn() {
        // Ignored while a transition runs. updateThumbOffset must run before initStates reads
        // thumbRect, so the thumbnail is moved into this view's coordinates first.
        if (running) return;
        updateThumbOffset();
        running = true;
        transformPending = true;
        status = Status.STATE_IN;
        invalidate();
    }

    /**
     * 缩小,主要用于关闭界面时调用
     */
    public void zoomOut() {
        if (running) return;
        running = true;
        // Any view-level scale is reset to 1 so the exit animation starts from the unscaled
        // layout.
        if (getScaleX() != 1f) {
            setScaleX(1f);
            setScaleY(1f);
        }
        transformPending = true;
        status = Status.STATE_OUT;
        invalidate();
    }

    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * 背景色透明度
     */
    public void setBackgroundAlpha(int alpha) {
        // Black with the given alpha; blendAlpha clamps values outside 0 to 255.
        setBackgroundColor(blendAlpha(alpha,Color.BLACK));
    }

    public void setThumbRect(Rect rect) {
        thumbRect = rect;
    }

    /**
     * 设置宽高比
     *
     * @param ratio float
     */
    public void setWidthAndHeightRatio(float ratio) {
        widthHeightRatio = ratio;
    }

    public enum Status {
        /**
         * 普通状态
         */
        STATE_NORMAL,
        /**
         * 进入状态
         */
        STATE_IN,
        /**
         * 退出状态
         */
        STATE_OUT
    }

    /**
     * Called when a transition ends, or at once when there is no thumbnail, with the status still
     * IN or OUT, before IN is turned back into NORMAL.
     */
    public interface OnTransformListener {
        /**
         * @param status STATE_IN、STATE_OUT 进入和退出动画结束回调
         */
        void onTransform(Status status);

    }

    /**
     * A rectangle in this view's coordinates, plus a background alpha from 0 to 255 and a content
     * scale measured against the screen size.
     */
    public static class TransformState implements Cloneable {
        /**
         * left值
         */
        public float left;
        /**
         * top值
         */
        public float top;
        /**
         * width值
         */
        public float width;
        /**
         * height值
         */
        public float height;
        /**
         * alpha值
         */
        public int alpha;
        /**
         * scale值
         */
        public float scale;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        /**
         * Field-by-field copy via Object.clone; every field is primitive, so copies are
         * independent. The catch never runs, because the class implements Cloneable.
         */
        public TransformState copy() {
            TransformState obj = null;
            try {
                obj = (TransformState) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }

    }

    /**
     * 设置状态
     */
    protected void prepare(float left, float top, int width, int height, int alpha, float scale) {
        // Uses the end geometry as a template, overrides position, alpha and scale, and makes the
        // result both the current and the end state before starting the exit, so OUT animates from
        // this state back to the thumbnail.
        if (initialState == null) initStates();
        TransformState state = initialState.copy();
        state.left = left;
        state.top = top;
        state.alpha = alpha;
        state.scale = scale;
        currentState = state.copy();
        endState = state.copy();
        zoomOut();
    }

    /**
     * 开始动画
     */
    private void startTransition() {
        // Cleared first so the redraws the animator triggers do not start a second transition.
        transformPending = false;
        if (currentState == null) {
            running = false;
            return;
        }

        // An all-zero thumbRect, which is also what initStates creates when none was set, skips
        // the animation: the listener is told at once and IN becomes NORMAL straight away.
        if(thumbRect.left == 0 &&
            thumbRect.top == 0 &&
            thumbRect.right == 0 &&
            thumbRect.bottom == 0){
            if (onTransformListener != null) {
                onTransformListener.onTransform(status);
                if (status == Status.STATE_IN)
                    setBackgroundAlpha(255);
            }
            if (status == Status.STATE_IN)
                status = Status.STATE_NORMAL;
            running = false;
            return;
        }


        animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // IN runs from start to end over 300 ms; OUT runs the same values in reverse over 200 ms.
        // The property names serve only as keys for getAnimatedValue, because the animator has no
        // target object.
        if (status == Status.STATE_IN) {
            //进入动画
            PropertyValuesHolder scaleValues = PropertyValuesHolder.ofFloat("animScale", startState.scale, endState.scale);
            PropertyValuesHolder alphas = PropertyValuesHolder.ofInt("animAlpha", startState.alpha, endState.alpha);
            PropertyValuesHolder lefts = PropertyValuesHolder.ofFloat("animLeft", startState.left, endState.left);
            PropertyValuesHolder tops = PropertyValuesHolder.ofFloat("animTop", startState.top, endState.top);
            PropertyValuesHolder widths = PropertyValuesHolder.ofFloat("animWidth", startState.width, endState.width);
            PropertyValuesHolder heights = PropertyValuesHolder.ofFloat("animHeight", startState.height, endState.height);
            animator.setDuration(300);
            animator.setValues(scaleValues, alphas, lefts, tops, widths, heights);
        } else if (status == Status.STATE_OUT) {
            //退出参数
            PropertyValuesHolder scaleValues = PropertyValuesHolder.ofFloat("animScale", endState.scale, startState.scale);
            PropertyValuesHolder alphas = PropertyValuesHolder.ofInt("animAlpha", endState.alpha, startState.alpha);
            PropertyValuesHolder lefts = PropertyValuesHolder.ofFloat("animLeft", endState.left, startState.left);
            PropertyValuesHolder tops = PropertyValuesHolder.ofFloat("animTop", endState.top, startState.top);
            PropertyValuesHolder widths = PropertyValuesHolder.ofFloat("animWidth", endState.width, startState.width);
            PropertyValuesHolder heights = PropertyValuesHolder.ofFloat("animHeight", endState.height, startState.height);
            animator.setDuration(200);
            animator.setValues(scaleValues, alphas, lefts, tops, widths, heights);
        }
        // Copies every animated value into currentState and redraws, so dispatchDraw renders each
        // frame.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentState.alpha = (Integer) animation.getAnimatedValue("animAlpha");
                currentState.scale = (Float) animation.getAnimatedValue("animScale");
                currentState.left = (Float) animation.getAnimatedValue("animLeft");
                currentState.top = (Float) animation.getAnimatedValue("animTop");
                currentState.width = (Float) animation.getAnimatedValue("animWidth");
                currentState.height = (Float) animation.getAnimatedValue("animHeight");
                EnterAndExitZoomLayout.this.invalidate();//进行重绘
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The tag and the long-click listener are cleared only when the tag is set.
                if(getTag(R.id.item_image_key) != null) {
                    setTag(R.id.item_image_key, null);
                    setOnLongClickListener(null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener sees the final status before IN is reset; the view is hidden after
                // OUT only when a listener is set.
                if (onTransformListener != null) {
                    onTransformListener.onTransform(status);
                    if (status == Status.STATE_OUT) {
                        setVisibility(View.GONE);
                    }
                }
                if (status == Status.STATE_IN) {
                    status = Status.STATE_NORMAL;
                    setBackgroundAlpha(255);
                } else if (status == Status.STATE_OUT) {
                    setBackgroundAlpha(0);
                }
                // Cleared last, so new zoom calls are accepted only after the end handling above.
                running = false;
            }
        });
        animator.start();
    }


    /**
     * The view's top on screen in pixels; also subtracted from the screen's long side in
     * initStates.
     */
    private int screenTopOffset;
    /**
     * Moves thumbRect from screen coordinates into this view's by subtracting the view's screen
     * top. Example: view top 72, thumbnail top 500 becomes 428.
     */
    private void updateThumbOffset() {
        int location[] = new int[2];
        getLocationOnScreen(location);
        screenTopOffset = location[1];
        if(thumbRect != null){
            thumbRect.top -= screenTopOffset;
            thumbRect.bottom -= screenTopOffset;
        }
    }

    /**
     * 初始化状态
     */
    private void initStates() {
        // States are built once; later calls return at once.
        if(startState != null && endState != null && currentState != null)
            return;
        // A view that is not laid out yet cannot size the end state, so this waits for a later
        // draw.
        if (getWidth()==0||getHeight()==0) return;
        int tScreenWidth = EnterAndExitZoomLayout.getScreenShortSide(getContext());
        int tScreenHeight = EnterAndExitZoomLayout.getScreenLength(getContext(),screenTopOffset);
        screenShortSide = tScreenWidth;
        screenLongSide =  tScreenHeight;
        startState = new TransformState();
        startState.alpha = 0;
        if(thumbRect == null)
            thumbRect = new Rect();

        startState.left=thumbRect.left;
        startState.top=thumbRect.top;
        startState.width=thumbRect.width();
        startState.height=thumbRect.height();

        //保持图片原有的比例，返回之后放大或缩小到原有比例。
        float targetWidth;
        float targetHeight;
        // Fits the target to the content ratio: a thumbnail wider than the ratio keeps its width
        // and gets height = width / ratio, except when the ratio is 0.4 or less, where the
        // thumbnail height is kept; otherwise width = height * ratio. Example: 300x300 thumbnail,
        // ratio 0.75, gives a 300x400 target.
        if ((float)thumbRect.width()/(float)thumbRect.height()>=widthHeightRatio){
            targetWidth=thumbRect.width();
            if(widthHeightRatio > 0.4f){
                targetHeight=thumbRect.width()/widthHeightRatio;
            }else{
                targetHeight=thumbRect.height();
            }
        }else{
            targetWidth=thumbRect.height()*widthHeightRatio;
            targetHeight=thumbRect.height();
        }
        // The larger of the two factors is used so the screen-sized content covers the target in
        // both directions. Example: screen 1080x1920 and target 300x400 give 0.278 against 0.208,
        // so the start scale is 0.278.
        float scaleX = targetWidth/tScreenWidth;
        float scaleY = targetHeight/tScreenHeight;
        // 直接从小缩放到大。
        if (scaleX > scaleY)
            startState.scale=scaleX;
        else
            startState.scale= scaleY;

        // 结束状态
        float finalScaleX = (float) getWidth() / tScreenWidth;
        float finalScaleY = (float) getHeight() / tScreenHeight;
        endState = new TransformState();
        // endState的scale需要限定为完整图片显示为第一优先级
        if(finalScaleX < finalScaleY) {
            endState.scale=finalScaleX;
        }else{
            endState.scale=finalScaleY;
        }

        endState.alpha = 255;
        int finalvideoWidth = (int) (endState.scale* tScreenWidth);
        int finalvideoHeight = (int) (endState.scale*tScreenHeight);

        endState.left=(getWidth() - finalvideoWidth) / 2;
        // 如果支持全屏,则end坐标需要做特殊的计算和调整.
        endState.top= isLayoutFullscreen(this)?0:(getHeight() - finalvideoHeight) / 2;
        endState.width=finalvideoWidth;
        endState.height=finalvideoHeight;
        // IN starts from the thumbnail and OUT from the full-size state.
        if (status == Status.STATE_IN) {
            currentState = startState.copy();
        } else if (status == Status.STATE_OUT) {
            currentState = endState.copy();
        }
        initialState = endState;
    }


    /**
     * True when either flag bit is set, because the mask is an OR of both and is tested against
     * zero; always false below Lollipop.
     */
    private boolean isLayoutFullscreen(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return false;
        }
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        return (view.getSystemUiVisibility() & flag) != 0;

    }

    /**
     * 范围在0到255之间的alpha值 可以获得用来做背景
     * 会自动保持rgb不变，设置透明度
     */
    public static int blendAlpha(int alpha, int color) {
        // Clamps to 0..255, moves alpha into the top byte and keeps only the color's RGB. Example:
        // 128 with black gives 0x80000000.
        if (alpha > 255) alpha = 255;
        if (alpha < 0) alpha = 0;
        alpha <<= 24;
        return alpha + (color & 0xFFFFFF);
    }

    /**
     * The smaller of the default display's pixel width and height, so the result does not depend
     * on orientation.
     */
    public static int getScreenShortSide(Context context) {
        Display display;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        display =wm.getDefaultDisplay();
        display.getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        return w < h ? w : h;
    }

    /**
     * The larger display dimension minus the given offset. Example: 1080x1920 with an offset of 72
     * gives 1848.
     */
    public static int getScreenLength(Context context,int screenTopOffset) {
        Display display;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        display =wm.getDefaultDisplay();
        display.getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        return (w >= h ? w : h) - screenTopOffset;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        onTransformListener = listener;
    }
}
