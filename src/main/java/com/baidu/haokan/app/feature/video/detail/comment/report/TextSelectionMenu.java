/*
 * Attaches a long-press popup menu to one view. bind installs a touch listener that keeps the
 * latest touch point and a long-click listener that highlights the view's text and shows the menu.
 * The popup is built on the first show and reused after that. A click on an entry reports to
 * SelectionMenuCallback and closes the popup, and closing clears the highlight and the handles.
 * Static accessors let the separate listener classes reach state and private methods. bind must
 * run before any show or clear, since those read items and mAnchorView.
 */
package com.baidu.haokan.app.feature.video.detail.comment.report;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.rm.utils.DensityUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

/**
 * Holds one anchor, one popup and one selection at a time; binding again drops the popup so it is
 * rebuilt from the new items.
 */
public class TextSelectionMenu {
    // region 添加对此文本的评论
    public Context mContext;
    /**
     * The popup is centered horizontally on this view, and its text and background carry the
     * highlight.
     */
    public View mAnchorView; // 长按目标视图
    /**
     * Read only when the popup is built, so later edits to the list appear only after bind is
     * called again.
     */
    public List<String> items;
    public SelectionMenuCallback callback;
    /**
     * Null until the first showMenu; bind resets it to null.
     */
    public PopupWindow popupWindow;
    /**
     * showMenu skips arrow layout, sizing and shifting whenever this is null.
     */
    public View arrowView;

    // 样式配置
    public int menuColor;
    public int highlightColor;
    public int cornerRadius;
    /**
     * Zero means measure on first build; a nonzero value set before the first show is kept as is.
     */
    public int popupWidth;
    public int popupHeight;
    /**
     * Zero means take the arrow's layout size or measure it on first build.
     */
    public int indicatorWidth;
    public int mIndicatorHeight;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;

    // Drawable 缓存
    public StateListDrawable firstItemBackground;
    public StateListDrawable lastItemBackground;
    public StateListDrawable singleItemBackground;
    public GradientDrawable menuBackground;

    // Text 颜色
    public ColorStateList textColors;

    /**
     * Overwritten on every touch by TouchListener, so at long-press time it holds the latest
     * point.
     */
    public float mOffsetX;  // 长按视图中的x坐标（相对于视图左上角）
    public float mOffsetY;  // 长按视图中的y坐标
    public View mContextView; // 长按的目标视图
    /**
     * LongClickListener always resets this to 0; ItemClickListener passes it as the clicked
     * position.
     */
    public int selectedIndex; // 长按视图的位置，点击菜单项时回传
    // endregion

    // region 正文选择相关
    public SelectionHandle leftHandle;
    public SelectionHandle rightHandle;
    /**
     * The anchor TextView's own text when it is a Spannable, so the span is set in place; null
     * otherwise, and then no highlight is applied.
     */
    public Spannable selectableText;
    /**
     * At most one live span: it is created lazily and dropped on clear.
     */
    public BackgroundColorSpan selectionSpan;
    public SelectionInfo selectionInfo;
    public int handleSize, handleColor, selectionColor;
    // endregion

    // 供监听器等外部类访问的静态方法
    public static float setOffsetX(TextSelectionMenu menu, float offsetX) {
        menu.mOffsetX = offsetX;
        return offsetX;
    }

    public static int setSelectedIndex(TextSelectionMenu menu, int selectedIndex) {
        menu.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static View setContextView(TextSelectionMenu menu, View contextView) {
        menu.mContextView = contextView;
        return contextView;
    }

    public static SelectionMenuCallback getCallback(TextSelectionMenu menu) {
        return menu.callback;
    }

    /**
     * Forwards to private methods so the listener classes in this package can trigger them.
     */
    public static void showMenuAt(TextSelectionMenu menu, float x, float y) {
        menu.showMenu(x, y);
    }

    public static float setOffsetY(TextSelectionMenu menu, float offsetY) {
        menu.mOffsetY = offsetY;
        return offsetY;
    }

    public static void startSelection(TextSelectionMenu menu) {
        menu.startSelection();
    }

    public static float getOffsetX(TextSelectionMenu menu) {
        return menu.mOffsetX;
    }

    public static float getOffsetY(TextSelectionMenu menu) {
        return menu.mOffsetY;
    }

    public static View getContextView(TextSelectionMenu menu) {
        return menu.mContextView;
    }

    public static int getSelectedIndex(TextSelectionMenu menu) {
        return menu.selectedIndex;
    }

    public static void dismissMenu(TextSelectionMenu menu) {
        menu.dismissMenu();
    }

    public static void clearSelection(TextSelectionMenu menu) {
        menu.clearSelection();
    }

    public static void dismissHandles(TextSelectionMenu menu) {
        menu.dismissHandles();
    }

    public static int getHandleSize(TextSelectionMenu menu) {
        return menu.handleSize;
    }

    public static Context getContext(TextSelectionMenu menu) {
        return menu.mContext;
    }

    public static int getHandleColor(TextSelectionMenu menu) {
        return menu.handleColor;
    }

    // region 添加对此文本的评论
    public TextSelectionMenu(Context context) {
        // Defaults are set before initMenuDrawables because it copies cornerRadius and the colors
        // into the drawables; changing those fields afterwards does not alter backgrounds already
        // built.
        this.mContext = context;

        selectionInfo = new SelectionInfo();

        // 默认样式配置
        this.paddingLeft = DensityUtils.dip2px(context, 15);
        this.paddingTop = DensityUtils.dip2px(context, 10);
        this.paddingRight = DensityUtils.dip2px(context, 15);
        this.paddingBottom = DensityUtils.dip2px(context, 10);
        this.menuColor =  0xCC000000;
        this.highlightColor = 0xE7777777;
        this.cornerRadius = DensityUtils.dip2px(context, 3);
        // Default arrow is a 16 by 8 dip triangle.
        this.arrowView = createArrowView(mContext);  //默认指示图

        // 正文选择默认样式配置
        this.handleSize = DensityUtils.dip2px(context, 24);
        this.handleColor = 0xFF1379D6;
        this.selectionColor = mContext.getResources().getColor(R.color.background_color);

        initMenuDrawables();
        initTextColors();
    }

    /**
     * 绑定长按菜单
     *
     * @param anchorView 需要绑定的长按视图
     * @param items      要显示的菜单项
     * @param callback   回调
     */
    public void bind(View anchorView, List<String> items, SelectionMenuCallback callback) {
        this.mAnchorView = anchorView;
        this.items = items;
        this.callback = callback;
        // Forces the next show to build entries from the new items.
        this.popupWindow = null;

        // These replace any touch or long-click listener already set on the view.
        anchorView.setOnTouchListener(new TouchListener(this));
        mAnchorView.setOnLongClickListener(new LongClickListener(this));
    }

    /**
     * Builds the popup once, then on every call shifts the arrow toward the touch x; y is not used
     * in placement.
     */
    private void showMenu(float x, float y) {
        // No popup is shown while the hosting Activity is finishing.
        if (mContext instanceof Activity && ((Activity)mContext).isFinishing()) {
            return;
        }

        if (popupWindow == null) {
            // Vertical column with the menu row on top and the arrow under it.
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);

            // 菜单项的容器
            LinearLayout menuLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams menuLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuLayout.setLayoutParams(menuLayoutParams);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            menuLayout.setBackground(menuBackground);
            layout.addView(menuLayout);

            // 添加三角形容器
            if (arrowView != null) {
                LinearLayout.LayoutParams indicatorParams = arrowView.getLayoutParams() == null ?
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        : (LinearLayout.LayoutParams) arrowView.getLayoutParams();
                indicatorParams.gravity = Gravity.CENTER;
                arrowView.setLayoutParams(indicatorParams);
                // A view can have only one parent, so the arrow is detached from an earlier
                // popup's layout before being added here.
                if (arrowView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) arrowView.getParent()).removeView(arrowView);
                }
                layout.addView(arrowView);
            }

            final int numItems = items.size();
            for (int i = 0; i < numItems; i++) {
                TextView itemView = new TextView(mContext);
                itemView.setTextColor(textColors);
                itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                itemView.setClickable(true);
                itemView.setOnClickListener(new ItemClickListener(this, i));
                itemView.setText(items.get(i));

                // 添加按下状态背景
                if (numItems > 1 && i == 0) {
                    itemView.setBackground(firstItemBackground);  // 第一项点击背景
                } else if (numItems > 1 && i == numItems - 1) {
                    itemView.setBackground(lastItemBackground);  // 最后一项点击背景
                } else if (numItems == 1) {
                    itemView.setBackground(singleItemBackground);  // 只有一个item点击背景
                } else {
                    // 中间项点击背景
                    itemView.setBackground(createItemBackground());
                }
                menuLayout.addView(itemView);
            }

            if (popupWidth == 0) {
                // Measured unconstrained, so the width is the sum of the entry widths including
                // their padding.
                popupWidth = measureWidth(menuLayout);//设置为内容的宽度
            }

            if (arrowView != null && indicatorWidth == 0) {
                // An explicit layout width wins; otherwise the arrow is measured, giving the
                // drawable's intrinsic width.
                indicatorWidth = arrowView.getLayoutParams().width > 0 ? arrowView.getLayoutParams().width : measureWidth(arrowView);
            }

            if (arrowView != null && mIndicatorHeight == 0) {
                mIndicatorHeight = arrowView.getLayoutParams().height > 0 ? arrowView.getLayoutParams().height : measureHeight(arrowView);
            }

            if (popupHeight == 0) {
                // The menu row is taken as 45 dip high, not measured. Example: an 8 dip arrow
                // gives 53 dip in total.
                popupHeight = mIndicatorHeight + DensityUtils.dip2px(mContext, 45);//设置为指示三角形高度和菜单高度之和
            }

            // Focusable, with outside touch enabled and a background set, so a touch outside
            // dismisses the popup, which runs DismissListener.
            popupWindow = new PopupWindow(layout, popupWidth, popupHeight, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 空背景
            popupWindow.setOnDismissListener(new DismissListener(this));
        }

        int[] location = new int[2];
        // Anchor position in window coordinates; adding x gives the touch point's horizontal
        // position.
        mAnchorView.getLocationInWindow(location);

        // 设置指示Tip的位置
        if (arrowView != null) {
            // Bounds keep the arrow off the rounded corners. Example: popup 200, arrow 16, radius
            // 3 gives a range of -89 to 89.
            float minTranlationX = indicatorWidth / 2f + cornerRadius - popupWidth / 2f;
            float maxTranslationX = popupWidth / 2f - indicatorWidth / 2f - cornerRadius;
            float screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            // Example: anchor at 0, touch x 40, popup 200. Since 40 < 100 the shift is max(-60,
            // -89) = -60, so the arrow sits 60 px left of center. Near the right edge the shift is
            // the overrun past screenWidth, capped at maxTranslationX.
            if (location[0] + x < popupWidth / 2f) {
                arrowView.setTranslationX(Math.max(location[0] + x - popupWidth / 2f, minTranlationX));
            } else if (location[0] + x + popupWidth / 2f > screenWidth) {
                arrowView.setTranslationX(Math.min(location[0] + x + (popupWidth / 2f) - screenWidth, maxTranslationX));
            } else {
                arrowView.setTranslationX(0);
            }
        }

        // A popup already showing is not moved; only its arrow shifts. It is placed centered on
        // the anchor, popupHeight above its top and lowered by 10 px.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY,
                    location[0] + mAnchorView.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight + 10);
        }
    }

    // 初始化菜单样式
    private void initMenuDrawables() {
        // first item
        GradientDrawable firstLineDrawable1 = new GradientDrawable();
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so this
        // rounds only the left corners.
        firstLineDrawable1.setColor(highlightColor);
        firstLineDrawable1.setCornerRadii(new float[]{cornerRadius, cornerRadius,
                0f, 0f, 0f, 0f, cornerRadius, cornerRadius});
        GradientDrawable firstLineDrawable2 = new GradientDrawable();
        firstLineDrawable2.setColor(Color.TRANSPARENT);
        firstLineDrawable2.setCornerRadii(new float[]{cornerRadius, cornerRadius,
                0f, 0f, 0f, 0f, cornerRadius, cornerRadius});
        firstItemBackground = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // entry, and the empty set matches every state.
        firstItemBackground.addState(new int[]{android.R.attr.state_pressed}, firstLineDrawable1);
        firstItemBackground.addState(new int[]{}, firstLineDrawable2);

        // last item
        GradientDrawable lastLineDrawable1 = new GradientDrawable();
        lastLineDrawable1.setColor(highlightColor);
        // Rounds only the top-right and bottom-right corners.
        lastLineDrawable1.setCornerRadii(new float[]{
                0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f});
        GradientDrawable lastLineDrawable2 = new GradientDrawable();
        lastLineDrawable2.setColor(Color.TRANSPARENT);
        lastLineDrawable2.setCornerRadii(new float[]{
                0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f});
        lastItemBackground = new StateListDrawable();
        lastItemBackground.addState(new int[]{android.R.attr.state_pressed}, lastLineDrawable1);
        lastItemBackground.addState(new int[]{}, lastLineDrawable2);

        // single item
        GradientDrawable singleLineDrawable1 = new GradientDrawable();
        singleLineDrawable1.setColor(highlightColor);
        singleLineDrawable1.setCornerRadius(cornerRadius);
        GradientDrawable singleLineDrawable2 = new GradientDrawable();
        singleLineDrawable2.setColor(Color.TRANSPARENT);
        singleLineDrawable2.setCornerRadius(cornerRadius);
        singleItemBackground = new StateListDrawable();
        singleItemBackground.addState(new int[]{android.R.attr.state_pressed}, singleLineDrawable1);
        singleItemBackground.addState(new int[]{}, singleLineDrawable2);

        // menu
        menuBackground = new GradientDrawable();
        // Row background; entry pressed colors draw on top of it.
        menuBackground.setColor(menuColor);
        menuBackground.setCornerRadius(cornerRadius);
    }

    /**
     * Returns a new drawable on each call, used for entries between the first and last.
     */
    private StateListDrawable createItemBackground() {
        StateListDrawable itemBackground = new StateListDrawable();

        GradientDrawable pressedDrawable1 = new GradientDrawable();
        pressedDrawable1.setColor(highlightColor);
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(Color.TRANSPARENT);

        itemBackground.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable1);
        itemBackground.addState(new int[]{}, defaultDrawable);
        return itemBackground;
    }

    // 初始化菜单字体颜色
    private void initTextColors() {
        // Pressed state first, then the empty set as the fallback for every other state.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
        textColors = new ColorStateList(states, new int[]{Color.WHITE, Color.WHITE});
    }

    /**
     * Does nothing when there is no popup or it is hidden; a real dismiss runs DismissListener.
     */
    private void dismissMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private View createArrowView(Context context) {
        return createTriangleView(context, DensityUtils.dip2px(context, 16), DensityUtils.dip2px(context, 8));
    }

    private View createTriangleView(Context context, final float triangleWidth, final float triangleHeight) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(new ArrowDrawable(triangleWidth, triangleHeight));
        return imageView;
    }

    /**
     * Fills a triangle from the full top edge down to a point at mid-width, in the same color as
     * the default menuColor; alpha and color filter calls have no effect.
     */
    public class ArrowDrawable extends Drawable {
        public final float width;
        public final float height;

        public ArrowDrawable(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void draw(Canvas canvas) {
            Path path = new Path();
            Paint paint = new Paint();
            paint.setColor(0xCC000000);
            paint.setStyle(Paint.Style.FILL);
            path.moveTo(0, 0);
            path.lineTo(width, 0);
            path.lineTo(width / 2, height);
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // do nothing
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            // do nothing
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            // Truncated to int; ImageView measures the arrow from these sizes.
            return (int) width;
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) height;
        }
    }

    /**
     * UNSPECIFIED on both axes lets the view report its natural size with no limit.
     */
    private int measureWidth(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredWidth();
    }

    private int measureHeight(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    /**
     * clearSelection runs before selectableText is replaced, so the old span is removed from the
     * text it was set on and two highlights never coexist.
     */
    private void startSelection() {
        // 使原有的手柄从当前视图中消失（取消选择）
        dismissHandles();
        // 清除之前的（取消选择）
        clearSelection();

        // 创建选取手柄
        if (leftHandle == null) {
            // Handles are created once and reused across long presses.
            leftHandle = new SelectionHandle(true);
        }
        if (rightHandle == null) {
            rightHandle = new SelectionHandle(false);
        }

        if (mAnchorView instanceof TextView) {
            ((TextView) mAnchorView).setSelectAllOnFocus(true);

            // 获取当前文本视图文本内容
            if (((TextView) mAnchorView).getText() instanceof Spannable) {
                selectableText = (Spannable) ((TextView) mAnchorView).getText();
            } else {
                selectableText = null;
            }
            // Only non-empty Spannable text is highlighted, and then from 0 to its full length.
            if (selectableText != null && ((TextView) mAnchorView).getText().length() > 0) {
                applySelection(((TextView) mAnchorView).getText().length());
            }
        }
    }

    /**
     * Sets the range 0 to end, with -1 keeping the previous end, and swaps start and end if they
     * are out of order so subSequence and setSpan get an ascending range. Example: end 12 stores
     * characters 0 to 11 as the content.
     */
    private void applySelection(int end) {
        selectionInfo.mStart = 0;
        if (end != -1) {
            selectionInfo.mEnd = end;
        }

        if (selectionInfo.mStart > selectionInfo.mEnd) {
            int start = selectionInfo.mStart;
            selectionInfo.mStart = selectionInfo.mEnd;
            selectionInfo.mEnd = start;
        }

        if (selectableText != null) {
            if (selectionSpan == null) {
                selectionSpan = new BackgroundColorSpan(selectionColor);
            }

            // 记录选取内容
            selectionInfo.mSelectionContent =
                    selectableText.subSequence(selectionInfo.mStart, selectionInfo.mEnd).toString();
            // 应用新的选取样式
            selectableText.setSpan(selectionSpan,
                    selectionInfo.mStart, selectionInfo.mEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The whole view is tinted in the same color as the span.
        mAnchorView.setBackgroundColor(selectionColor);
    }

    // 选取手柄
    private class SelectionHandle extends View {
        public int mCircleRadius;
        public int[] location;
        public Paint mPaint;
        public PopupWindow handleWindow;
        public int mWidth;
        public int mHeight;
        public int mPadding;
        public boolean isLeft;

        public SelectionHandle(boolean isLeft) {
            // Reads the outer instance's context, size and color, so it must be created after the
            // constructor has set them.
            super(TextSelectionMenu.getContext(TextSelectionMenu.this));
            mCircleRadius = TextSelectionMenu.getHandleSize(TextSelectionMenu.this)/2;
            mWidth = mCircleRadius*2;
            mHeight = mCircleRadius*2;
            mPadding = 25;
            location = new int[2];
            this.isLeft = isLeft;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(TextSelectionMenu.getHandleColor(TextSelectionMenu.this));
            handleWindow = new PopupWindow(this);
            // With clipping disabled, the window may extend past the screen edges.
            handleWindow.setClippingEnabled(false);
            // Example: handleSize 72 gives radius 36 and a 122 by 84 window, since mPadding/2 is
            // 12 in integer math.
            handleWindow.setWidth(mWidth + mPadding*2);
            handleWindow.setHeight(mHeight + mPadding/2);
            handleWindow.setTouchable(true);
            handleWindow.setOutsideTouchable(true);

            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawCircle(mCircleRadius + mPadding, mCircleRadius, mCircleRadius, mPaint);
            if (isLeft) {
                canvas.drawRect(mCircleRadius + mPadding, 0, mCircleRadius*2 + mPadding, mCircleRadius, mPaint);
            } else {
                canvas.drawRect(mPadding, 0, mCircleRadius + mPadding, mCircleRadius, mPaint);
            }
        }

        public void dismiss() {
            handleWindow.dismiss();
        }
    }

    /**
     * 隐藏选取手柄
     */
    private void dismissHandles() {
        if (leftHandle != null) {
            leftHandle.dismiss();
        }
        if (rightHandle != null) {
            rightHandle.dismiss();
        }
    }

    /**
     * Drops the span so the next selection creates a new one. The anchor background is reset even
     * when nothing was selected, so a view must already be bound.
     */
    private void clearSelection() {
        selectionInfo.mSelectionContent = null;
        if (selectableText != null && selectionSpan != null) {
            selectableText.removeSpan(selectionSpan);
            selectionSpan = null;
        }
        mAnchorView.setBackgroundColor(mContext.getResources().getColor(com.baidu.crius.R.color.transparent));
    }
    //endregion

    public interface SelectionMenuCallback {
        /**
         * LongClickListener passes the anchor for both views and position 0; returning false
         * cancels the menu. onMenuItemClick gets the stored position and the entry's index in
         * items.
         */
        boolean shouldShowMenu(View anchor, View contextView, int contextViewPosition);
        void onMenuItemClick(View contextView, int clickedPosition, int menuPosition);
    }
}
