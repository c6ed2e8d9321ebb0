/*
 * Shows a list of items one at a time in a ViewFlipper, switching to the next after a fixed
 * interval with in and out animations, like a ticker for notices. init reads the settings from XML
 * attributes. Callers then pass either a list of items, or a string that is cut into width-sized
 * chunks once layout is done. Both paths fill messages and post start, which shows the first item
 * and, when there are more, starts flipping. The in-animation's end listener advances position,
 * builds the next child through the subclass's createView, and either wraps around or stops and
 * hides the view.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;
import androidx.core.content.res.ResourcesCompat;

import com.lorvidor.elvetor.uikit.R;
import com.lorvidor.elvetor.uikit.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MarqueeView是一个显示公告、通知等滚动效果的View,效果类似跑马灯。
 */

//ViewFlipper用来实现动画切换
public abstract class MarqueeView<T> extends ViewFlipper {
    //- 将函数体设置为空 实现onViewCreated函数的动态绑定

    private static final int GRAVITY_LEFT = 0;
    /**
     * Together with GRAVITY_LEFT above, these are values of the mvGravity attribute, which init
     * maps to Gravity flags.
     */
    private static final int GRAVITY_CENTER = 1;
    private static final int GRAVITY_RIGHT = 2;
    /**
     * These are values read from the mvDirection attribute.
     */
    private static final int DIRECTION_BOTTOM_TO_TOP = 0;
    private static final int DIRECTION_TOP_TO_BOTTOM = 1;
    private static final int DIRECTION_RIGHT_TO_LEFT = 2;
    private static final int DIRECTION_LEFT_TO_RIGHT = 3;
    /**
     * The value is in milliseconds and is used both as the flip interval and as the delay before
     * hiding when looping is off.
     */
    private int interval = 3000;//View停留时间
    /**
     * Set only when the XML gives mvAnimDuration; otherwise the durations inside the animation
     * resources are kept.
     */
    private boolean hasSetAnimDuration = false;
    private int animDuration = 1000;//翻页的动画时长
    /**
     * Text size in dp, used by startWithFixedWidth to estimate how many characters fit on one
     * line.
     */
    private int textSize = 14;
    private int textColor = 0xff000000;
    private boolean singleLine = false;
    private Typeface typeface;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private int direction = DIRECTION_BOTTOM_TO_TOP;
    private boolean isLoop = true;//是否循环播放
    private
    @AnimRes
    int inAnimResId = R.anim.anim_bottom_in;
    private
    @AnimRes
    int outAnimResId = R.anim.anim_top_out;
    private int viewImgTextResource = R.layout.default_marquee_view;
    /**
     * startWithList stores the caller's list here by reference, while startWithText replaces the
     * contents with text chunks.
     */
    private List<T> messages = new ArrayList<>();
    /**
     * Index in messages of the item most recently shown; start resets it to 0 and the end of each
     * in-animation advances it.
     */
    protected int position;
    private OnItemClickListener onItemClickListener;
    /**
     * True between the start and end of an in-animation, so that an overlapping start can be
     * cancelled.
     */
    private boolean isAnimStart = false;
    /**
     * Builds the child view for one item. start adds the first result directly, while later
     * results are skipped when null and added only if they have no parent.
     */
    protected abstract View createView(T obj);
    /**
     * Hook called after each later item's view is created and attached; it does nothing by
     * default.
     */
    protected void onViewCreated(View view){}

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs, 0); //- 调用init函数，传递属性值，主要是控件的外在特征
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Must run before any start, because the interval and animation resource ids chosen here
        // are used there.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView, defStyleAttr, 0);
        interval = typedArray.getInteger(R.styleable.MarqueeView_mvInterval, interval);
        hasSetAnimDuration = typedArray.hasValue(R.styleable.MarqueeView_mvAnimDuration);
        animDuration = typedArray.getInteger(R.styleable.MarqueeView_mvAnimDuration, animDuration);
        singleLine = typedArray.getBoolean(R.styleable.MarqueeView_mvSingleLine, false);
        if (typedArray.hasValue(R.styleable.MarqueeView_mvTextSize)) {
            // getDimension returns pixels, so the value is truncated to int and converted to dp to
            // match the dp width used in startWithFixedWidth.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeView_mvTextSize, textSize);
            textSize = DensityUtils.px2dp(context, textSize);
        }
        int typefaceResId = typedArray.getResourceId(R.styleable.MarqueeView_mvFont, 0);
        if (typefaceResId != 0) {
            typeface = ResourcesCompat.getFont(context, typefaceResId);
        }
        // Any value other than 0, 1 or 2 keeps the default of left and vertically centered.
        int gravity_v = typedArray.getInt(R.styleable.MarqueeView_mvGravity, GRAVITY_LEFT);
        switch (gravity_v) {
            case GRAVITY_LEFT: gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; break;
            case GRAVITY_CENTER: gravity = Gravity.CENTER; break;
            case GRAVITY_RIGHT: gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; break;
        }
        if (typedArray.hasValue(R.styleable.MarqueeView_mvDirection)) {
            direction = typedArray.getInt(R.styleable.MarqueeView_mvDirection, direction);
            switch (direction){
                case DIRECTION_BOTTOM_TO_TOP: inAnimResId = R.anim.anim_bottom_in; outAnimResId = R.anim.anim_top_out; break;
            }
        } else {
            inAnimResId = R.anim.anim_bottom_in; outAnimResId = R.anim.anim_top_out;
        }
        typedArray.recycle();
        // Applies the interval, possibly overridden from XML, to the flipper.
        setFlipInterval(interval);
    }

    //String text:View中需要显示的文字内容
    public void startWithText(String text) {
        startWithText(text, inAnimResId, outAnimResId);
    }

    //为该View设置一个 监听事件
    public void startWithText(final String text, @AnimRes final int in, @AnimRes final int out) {
        // Null or empty text returns without starting anything.
        if (TextUtils.isEmpty(text)) return;
        // Splitting needs the measured width, so the work waits for the next global layout, and
        // the listener removes itself so it runs once. API 16 and newer use
        // removeOnGlobalLayoutListener; older versions use the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    removeOnGlobalLayoutListener(this);
                    startWithFixedWidth(text, in, out);
                }
            });
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    removeGlobalOnLayoutListener(this);
                    startWithFixedWidth(text, in, out);
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    private void removeGlobalOnLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        getViewTreeObserver().removeGlobalOnLayoutListener(listener);
    }

    @TargetApi(16)
    private void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    private void startWithFixedWidth(String text, @AnimRes int inResId, @AnimRes int outResId) {
        int textLength = text.length();
        //- 获取本View的宽度
        int width = DensityUtils.px2dp(getContext(), getWidth());
        // A view that has not been laid out, or whose width converts to 0 dp, throws here.
        if (width == 0) throw new RuntimeException("Please set the width of MarqueeView !");
        // ‘each line’ 每一行能显示的文字长度
        int textCountOfEachLine = width / textSize;
        List<String> data = new ArrayList<>();
        if (textLength <= textCountOfEachLine) {
            data.add(text);
        } else {
            // For example, a width of 300 and a textSize of 14 give 21 characters per line. A
            // 50-character text then gives 2 full lines plus a remainder of 8, so 3 chunks of 21,
            // 21 and 8 characters.
            int temp = textLength / textCountOfEachLine;
            int lines = temp + (textLength % textCountOfEachLine != 0 ? 1 : 0);
            for (int i = 0; i < lines; i++) {
                data.add(text.substring(i * textCountOfEachLine,
                        Math.min(((i + 1) * textCountOfEachLine), textLength)));
            }
        }
        if (messages == null) messages = new ArrayList<>();
        messages.clear();
        //- data作为文本，在这里加入到messages中，其实就是存起来，后面再createView一起创建
        messages.addAll((List<T>) data);
        postStart(inResId, outResId);

    }

    //List<T> list :View中需要显示的内容
    public void startWithList(List<T> list) {
        startWithList(list, inAnimResId, outAnimResId);
    }

    //View的动画执行
    public void startWithList(List<T> list, @AnimRes int inResId, @AnimRes int outResId) {
        // Does nothing while already flipping, or when the list is null or empty.
        if (isFlipping() || list == null || list.size() == 0) return;
        //- 将List<T> list 的内容 传到message列表里去,注：message的类型是<T>型
        setMessages(list);
        postStart(inResId, outResId);
    }

    //设置 动画的开始
    private void postStart(@AnimRes final int inResId, @AnimRes final int outResId) {
        //这里的post方法是将Runnable添加到了一个队列里
        post(new Runnable() {
            @Override
            public void run() {
                // Runs later from the view's message queue rather than inside the caller's call.
                start(inResId, outResId);
            }
        });
    }

    private void start(@AnimRes int inResId, @AnimRes int outResId) {
        //清理完界面的内容之后，再根据messages里的消息条目创建newView
        removeAllViews();
        // Old children and the old animation are cleared so that repeated starts don't stack
        // views.
        clearAnimation();
        // Reaching here with no messages throws instead of showing nothing.
        if (messages == null || messages.isEmpty()) {
            throw new RuntimeException("The messages cannot be empty!");
        }
        position = 0;
        //这里的createView()是本类的抽象方法
        addView(createView(messages.get(position)));
        // A single item is shown statically, with no animations set and no flipping started.
        if (messages.size() > 1) {
            setInAndOutAnimation(inResId, outResId);
            startFlipping();
        }
        if (getInAnimation() != null) {
            // The listener sits on the in-animation, so its end marks the point where the next
            // child has fully entered.
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // If an in-animation starts while another is still marked as running, the new
                    // one is cancelled.
                    if (isAnimStart) animation.cancel();
                    isAnimStart = true;
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // ++, 存入下一个条目
                    position++;
                    isAnimStart = false;
                    // Past the last item: without looping, flipping stops and the view is hidden
                    // one interval later. With looping, the index wraps to 0, so 3 items give 0,
                    // 1, 2, 0.
                    if (position >= messages.size()) {
                        if (!isLoop) {
                            stopFlipping();
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setVisibility(View.GONE);
                                }
                            }, interval);
                            return;
                        } else {
                            position = 0;
                        }
                    }
                    //每一次存入消息都会根据新的position重新createView()一个新的Item
                    View view = createView(messages.get(position));
                    if (view != null) {
                        // Views that already have a parent are not added again, since addView
                        // rejects a child that has one.
                        if (view.getParent() == null) {
                            addView(view);
                        }
                        onViewCreated(view);
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    protected int getItemPosition(T obj){
        // indexOf compares with equals and returns -1 when the item is absent; a null messages
        // list also gives -1.
        return messages == null? -1: messages.indexOf(obj);
    }
    protected int getItemSize(){
        return messages == null? 0: messages.size();
    }

    /**
     * Requires the current view to carry an Integer tag; a null or non-Integer tag throws when
     * cast or unboxed.
     */
    public int getPosition() {
        //- 即getCurrentView().getTag()
        return (int) getCurrentView().getTag();
    }


    public List<T> getMessages() {
        // Returns the live list, not a copy.
        return messages;
    }

    /**
     * The list is kept by reference, so a later startWithText clears and refills this same list.
     */
    public void setMessages(List<T> messages) {
        this.messages = messages;
    }

    //- 条目点击的监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Updates the hide delay and the flip interval together.
     */
    public void setInterval(int interval) {
        this.interval = interval;
        setFlipInterval(interval);
    }

    /**
     * Read at the end of each in-animation once the last item is passed, so changing it takes
     * effect while running.
     */
    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    //设置View的Animation,包括进入动画和推出动画
    private void setInAndOutAnimation(@AnimRes int inResId, @AnimRes int outResId) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inResId);
        // The XML duration is replaced only when mvAnimDuration was set; the same rule applies to
        // the out-animation below.
        if (hasSetAnimDuration) inAnim.setDuration(animDuration);
        setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outResId);
        if (hasSetAnimDuration) outAnim.setDuration(animDuration);
        setOutAnimation(outAnim);
    }

    public void setTypeface(Typeface typeFace) {
        this.typeface = typeFace;
    }



    public interface OnItemClickListener {
    }
}
