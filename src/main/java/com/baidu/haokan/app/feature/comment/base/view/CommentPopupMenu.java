/*
 * Shows a horizontal row of comment actions in a PopupWindow next to a long-pressed anchor view,
 * with a small triangle arrow aimed at where the finger went down. showMenu stores the items and
 * listener and wires touch and long-click handling on the anchor. canLongClick consults the
 * listener and, when the menu is to proceed, starts watching the anchor's draws and registers for
 * EventBus. onOperationResult assembles the final items, marks a text anchor as selected and calls
 * showAt, which builds the layout, picks above or below and shows the window. While open,
 * drawListener and mHandler move it with the anchor, and its dismiss listener removes the
 * highlight, the draw listener and the EventBus registration.
 */
package com.baidu.haokan.app.feature.comment.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.report.SelectionInfo;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends CommentDeleteHelper and overrides its canLongClick and onOperationResult hooks;
 * instances come only from Builder because the constructor is private.
 */
public class CommentPopupMenu extends CommentDeleteHelper {
    /**
     * Shared interceptor slot: when non-null, each guarded method passes its arguments to it first
     * and skips its own body when a non-null result comes back.
     */
    public static Interceptable $ic;
    /**
     * Filled by the static block below; Builder reads it as the default stroke color, and reading
     * it from Builder forces this class to be initialized first.
     */
    public static int semiWhiteColor;
    public transient FieldHolder $fh;

    public interface ItemActionListener {
        /**
         * Called when an item is tapped, with the view the menu was opened for, the item's index
         * in the shown list, a type that showAt passes as 0, and the entity that was given to
         * onOperationResult.
         */
        void onItemClick(View anchorView, int itemPosition, int type, CommentOperationEntity entity);

        /**
         * Asked by canLongClick with the anchor as both views and action 0; a true return makes
         * canLongClick prepare the menu, while false makes it report the long click as handled
         * without that preparation.
         */
        boolean onItemTouch(View anchorView, View contextView, int action);
    }

    public interface VisibilityListener {
        /**
         * onShow runs after showAt opens the window; onDismiss runs from the window's dismiss
         * listener after its cleanup.
         */
        void onDismiss();

        void onShow();
    }

    /**
     * Selection marker drawn in its own unclipped PopupWindow; the left and right instances differ
     * only in which top corner of the circle is squared off.
     */
    private class SelectionHandle extends View {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public int mCircleRadius;
        public int mHeight;
        public boolean mLeft;
        public Paint mPaint;
        public int mPadding;
        public PopupWindow mPopupWindow;
        public int[] mTmpCoords;
        public int mWidth;

        /**
         * Sizes the view from the menu's indicatorSize: with 72 px the radius is 36, the drawn
         * area 72 by 72, and the window 72 + 2 * 25 = 122 px wide and 72 + 25 / 2 = 84 px tall,
         * the half padding using integer division.
         */
        public SelectionHandle(boolean left) {
            super(CommentPopupMenu.this.mContext);
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext initContext = TitanRuntime.newInitContext();
                initContext.initArgs = new Object[]{CommentPopupMenu.this, left};
                interceptable.invokeUnInit(65536, initContext);
                // Bit 1 of the flag means the interceptor has run the whole constructor body, so
                // the default setup below is skipped.
                if ((initContext.flag & 1) != 0) {
                    initContext.thisArg = this;
                    interceptable.invokeInitBody(65536, initContext);
                    return;
                }
            }
            // As an inner class it reads indicatorSize and indicatorColor from the enclosing menu,
            // so those must be set before a handle exists; prepareSelection creates handles only
            // after the menu's constructor has filled them.
            int radius = CommentPopupMenu.this.indicatorSize / 2;
            this.mCircleRadius = radius;
            this.mWidth = radius * 2;
            this.mHeight = radius * 2;
            this.mPadding = 25;
            this.mTmpCoords = new int[2];
            this.mLeft = left;
            this.mPaint = new Paint(1);
            this.mPaint.setColor(CommentPopupMenu.this.indicatorColor);
            this.mPopupWindow = new PopupWindow(this);
            // Disabling clipping lets the handle window extend past the screen edge instead of
            // being pushed back inside it.
            this.mPopupWindow.setClippingEnabled(false);
            this.mPopupWindow.setWidth(this.mWidth + (this.mPadding * 2));
            this.mPopupWindow.setHeight(this.mHeight + (this.mPadding / 2));
            this.mPopupWindow.setTouchable(true);
            this.mPopupWindow.setOutsideTouchable(true);
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048577, this, canvas) == null) {
                // The circle's top touches y 0 and is shifted right by the padding; the rectangle
                // then fills one quarter of it so that corner is square. For the left handle that
                // is the top-right quarter, for the right handle the top-left quarter.
                canvas.drawCircle((float) (this.mPadding + this.mCircleRadius), (float) this.mCircleRadius, (float) this.mCircleRadius, this.mPaint);
                if (this.mLeft) {
                    canvas.drawRect((float) (this.mCircleRadius + this.mPadding), (float) 0, (float) ((this.mCircleRadius * 2) + this.mPadding), (float) this.mCircleRadius, this.mPaint);
                } else {
                    canvas.drawRect((float) this.mPadding, (float) 0, (float) (this.mCircleRadius + this.mPadding), (float) this.mCircleRadius, this.mPaint);
                }
            }
        }

        /**
         * Only closes the handle's window; the view and window stay allocated so prepareSelection
         * can reuse the same handle.
         */
        public void dismiss() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                this.mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Collects sizes and colors, all in pixels, and passes them unchanged to the private
     * constructor in build.
     */
    public static class Builder {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public int backgroundColor;
        public int cornerRadius;
        public View downArrow;
        public boolean focusable;
        public int highlightColor;
        public int indicatorColor;
        public int indicatorSize;
        public int itemColor;
        public Context mContext;
        public int normalTextColor;
        public int paddingBottom;
        public int paddingLeft;
        public int paddingRight;
        public int paddingTop;
        public int pressedTextColor;
        public int strokeColor;
        public int strokeWidth;
        public View upArrow;

        /**
         * Defaults: paddings and corner radius come from dp values through DisplayUtils.dip2px,
         * colors from app resources, arrows stay null so the menu draws its own triangles, and
         * focusable starts false.
         */
        public Builder(Context context) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext initContext = TitanRuntime.newInitContext();
                initContext.initArgs = new Object[]{context};
                interceptable.invokeUnInit(65536, initContext);
                if ((initContext.flag & 1) != 0) {
                    initContext.thisArg = this;
                    interceptable.invokeInitBody(65536, initContext);
                    return;
                }
            }
            this.mContext = context;
            this.paddingLeft = DisplayUtils.dip2px(context, 15.0f);
            this.paddingTop = DisplayUtils.dip2px(context, 10.0f);
            this.paddingRight = DisplayUtils.dip2px(context, 15.0f);
            this.paddingBottom = DisplayUtils.dip2px(context, 10.0f);
            this.backgroundColor = this.mContext.getResources().getColor(R.color.color_bg12);
            this.itemColor = this.mContext.getResources().getColor(R.color.color_bg12);
            this.cornerRadius = DisplayUtils.dip2px(context, 3.0f);
            this.upArrow = null;
            this.downArrow = null;
            this.indicatorSize = DisplayUtils.dip2px(context, 24.0f);
            this.indicatorColor = -15500842;
            this.highlightColor = this.mContext.getResources().getColor(R.color.background_color);
            this.pressedTextColor = this.mContext.getResources().getColor(R.color.color_tx1);
            this.normalTextColor = this.mContext.getResources().getColor(R.color.color_tx1);
            // Touching this static field initializes CommentPopupMenu, so the stroke default is
            // whatever its static block produced.
            this.strokeColor = CommentPopupMenu.semiWhiteColor;
            this.strokeWidth = 1;
            this.focusable = false;
        }

        /**
         * Each setter stores its value as given, with no dp conversion, and returns the same
         * builder so calls can be chained.
         */
        public Builder setPaddingLeft(int paddingLeft) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult interceptResult = interceptable.invokeI(1048578, this, paddingLeft);
                if (interceptResult != null) {
                    return (Builder) interceptResult.objValue;
                }
            }
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult interceptResult = interceptable.invokeI(1048579, this, paddingTop);
                if (interceptResult != null) {
                    return (Builder) interceptResult.objValue;
                }
            }
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder setPaddingRight(int paddingRight) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult interceptResult = interceptable.invokeI(1048580, this, paddingRight);
                if (interceptResult != null) {
                    return (Builder) interceptResult.objValue;
                }
            }
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult interceptResult = interceptable.invokeI(1048581, this, paddingBottom);
                if (interceptResult != null) {
                    return (Builder) interceptResult.objValue;
                }
            }
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult interceptResult = interceptable.invokeI(1048582, this, backgroundColor);
                if (interceptResult != null) {
                    return (Builder) interceptResult.objValue;
                }
            }
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult interceptResult = interceptable.invokeI(1048583, this, cornerRadius);
                if (interceptResult != null) {
                    return (Builder) interceptResult.objValue;
                }
            }
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setHighlightColor(int highlightColor) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult interceptResult = interceptable.invokeI(1048584, this, highlightColor);
                if (interceptResult != null) {
                    return (Builder) interceptResult.objValue;
                }
            }
            this.highlightColor = highlightColor;
            return this;
        }

        /**
         * When true, showAt applies applyImmersiveFlags to the popup's content after showing it;
         * the window itself is made focusable in either case.
         */
        public Builder setFocusable(boolean focusable) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult interceptResult = interceptable.invokeZ(1048577, this, focusable);
                if (interceptResult != null) {
                    return (Builder) interceptResult.objValue;
                }
            }
            this.focusable = focusable;
            return this;
        }

        /**
         * Each call returns a new menu. itemColor, the indicator values, the text and stroke
         * colors and both arrows have no setter here, so they keep the constructor defaults unless
         * the public fields are assigned directly.
         */
        public CommentPopupMenu build() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult interceptResult = interceptable.invokeV(1048576, this);
                if (interceptResult != null) {
                    return (CommentPopupMenu) interceptResult.objValue;
                }
            }
            return new CommentPopupMenu(this.mContext, this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom, this.backgroundColor, this.itemColor, this.cornerRadius, this.downArrow, this.upArrow, this.indicatorSize, this.indicatorColor, this.highlightColor, this.pressedTextColor, this.normalTextColor, this.strokeColor, this.strokeWidth, this.focusable);
        }
    }

    static {
        // When an interceptor is registered for class setup, it may supply $ic and, if its
        // result's flag bit 1 is set, run its own post-setup step in place of parsing the default
        // stroke color; every other path parses the color.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeClinit(-1683075814,
                    "Lcom/baidu/haokan/app/feature/comment/base/view/c;");
            if (interceptResult != null) {
                Interceptable interceptor = interceptResult.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((interceptResult.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1683075814, "Lcom/baidu/haokan/app/feature/comment/base/view/c;");
                } else {
                    semiWhiteColor = Color.parseColor("#4DFFFFFF");
                }
            } else {
                semiWhiteColor = Color.parseColor("#4DFFFFFF");
            }
        } else {
            semiWhiteColor = Color.parseColor("#4DFFFFFF");
        }
    }

    /**
     * Touch-down position inside the anchor, written by the touch listener from showMenu and read
     * by showAt and calcPopupX to centre the menu and arrow on the finger.
     */
    public float mOffsetX;
    public float mOffsetY;
    public ItemActionListener itemListener;
    /**
     * Removed from spannableText by clearSelection when one is present.
     */
    public BackgroundColorSpan highlightSpan;
    public int highlightColor;
    public boolean focusable;
    public int indicatorColor;
    public int indicatorSize;
    /**
     * The anchor's text when it is a Spannable, taken by prepareSelection; applySelection cuts the
     * selected content from it.
     */
    public Spannable spannableText;
    public SelectionHandle leftHandle;
    /**
     * Part of the anchor visible in its own coordinates; only its top is used, and values outside
     * 0 to the anchor height are reset to 0.
     */
    public Rect visibleRect;
    public int itemColor;
    public int normalTextColor;
    public int pressedTextColor;
    public int arrowWidth;
    /**
     * The arrow actually placed in the current popup, either upArrow or downArrow; null when the
     * chosen one is null.
     */
    public View arrowView;
    public SelectionHandle rightHandle;
    public int cornerRadius;
    public View downArrow;
    /**
     * Holds the selected range and its text; applySelection fills it and clearSelection empties
     * the text.
     */
    public SelectionInfo selection;
    public int strokeColor;
    public int strokeWidth;
    public View upArrow;
    public View mAnchorView;
    /**
     * Screen position of the anchor when the menu was laid out; drawListener compares new
     * positions against it, and calcPopupX and calcPopupY fill it lazily if it is still null.
     */
    public int[] anchorLocation;
    /**
     * Items given to showMenu; onOperationResult copies them into items and may append one more
     * there, so baseItems itself is not extended.
     */
    public List<String> baseItems;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int backgroundColor;
    public StateListDrawable bottomItemBackground;
    public int mTouchSlop;
    public ColorStateList textColors;
    public GradientDrawable containerBackground;
    /**
     * The anchor as recorded by canLongClick, passed back to the listener on item clicks.
     */
    public View mContextView;
    public Context mContext;
    /**
     * The list actually shown; rebuilt from baseItems on each onOperationResult.
     */
    public List<String> items;
    /**
     * Window height: 45 dp plus the chosen arrow's height, recomputed in showAt.
     */
    public int menuHeight;
    public int menuWidth;
    /**
     * Vertical distance the anchor has moved since layout, as seen by drawListener; reset to 0
     * after each reposition, on dismiss and in canLongClick.
     */
    public int scrollOffset;
    /**
     * True when showAt found room above the anchor; decides the arrow choice, the layout order and
     * the Y offset in calcPopupY.
     */
    public boolean showAbove;
    public StateListDrawable singleItemBackground;
    public StateListDrawable topItemBackground;
    public PopupWindow mPopupWindow;
    public int mIndicatorHeight;
    /**
     * Last X and Y used to place the window; the landscape path and each reposition overwrite
     * popupX.
     */
    public int popupX;
    public int popupY;
    /**
     * Runs on the main looper, so its messages are handled on the UI thread where the window may
     * be changed. What 2 moves the window, 3 dismisses it and 4 closes the selection handles.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (mPopupWindow != null && mAnchorView != null && mPopupWindow.isShowing()) {
                        // The message object is the fresh screen location drawListener measured;
                        // only X is recomputed from it, since calcPopupY ignores its arguments and
                        // returns the same offset relative to the anchor. Passing -1 for width and
                        // height keeps the window's current size.
                        int[] location = (int[]) msg.obj;
                        popupX = calcPopupX(location);
                        mPopupWindow.update(mAnchorView, popupX, calcPopupY(location, null), -1, -1);
                    }
                    // Cleared even when the window was not showing, so a stale offset never
                    // carries into the next move.
                    scrollOffset = 0;
                    break;
                case 3:
                    dismissPopup();
                    break;
                case 4:
                    dismissHandles();
                    break;
                default:
                    break;
            }
        }
    };
    // Follows the anchor while it moves on screen and asks the handler to reposition the menu
    public ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            // Returns on every frame unless the menu is open and showAt has recorded a baseline
            // location.
            if (mAnchorView == null || mPopupWindow == null || !mPopupWindow.isShowing() || anchorLocation == null) {
                return;
            }
            int[] location = new int[2];
            mAnchorView.getLocationOnScreen(location);
            // anchorLocation is not updated here, so each later frame is compared with the
            // position at layout time: an anchor laid out at y 600 that is now at 540 gives
            // scrollOffset -60, and messages keep coming while it stays away from 600.
            if (location[1] != anchorLocation[1]) {
                scrollOffset = location[1] - anchorLocation[1];
                // A new array is allocated per frame, so the message the handler reads later is
                // not overwritten by the next draw.
                mHandler.obtainMessage(2, location).sendToTarget();
            }
        }
    };
    /**
     * Optional callbacks for show and dismiss; may stay null.
     */
    public VisibilityListener visibilityListener;

    /**
     * Copies the builder values, fills in drawn triangle arrows when none were given, and builds
     * the item backgrounds and text colors once, so those drawables reflect itemColor,
     * cornerRadius and the stroke values as they stand at this point.
     */
    private CommentPopupMenu(Context context, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int backgroundColor, int itemColor, int cornerRadius, View downArrow, View upArrow, int indicatorSize, int indicatorColor, int highlightColor, int pressedTextColor, int normalTextColor, int strokeColor, int strokeWidth, boolean focusable) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, paddingLeft, paddingTop, paddingRight, paddingBottom, backgroundColor, itemColor, cornerRadius, downArrow, upArrow, indicatorSize, indicatorColor, highlightColor, pressedTextColor, normalTextColor, strokeColor, strokeWidth, focusable};
            interceptable.invokeUnInit(65537, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        this.mContext = context;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.backgroundColor = backgroundColor;
        this.itemColor = itemColor;
        this.cornerRadius = cornerRadius;
        // downArrow is used when the menu sits below the anchor, so its default is drawn with the
        // tip at the top; upArrow, used above the anchor, gets its tip at the bottom.
        this.downArrow = downArrow != null ? downArrow : createDefaultArrow(context, false);
        this.upArrow = upArrow != null ? upArrow : createDefaultArrow(context, true);
        this.indicatorSize = indicatorSize;
        this.indicatorColor = indicatorColor;
        this.highlightColor = highlightColor;
        this.pressedTextColor = this.mContext.getResources().getColor(R.color.color_tx1);
        this.normalTextColor = this.mContext.getResources().getColor(R.color.color_tx1);
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.focusable = focusable;
        this.selection = new SelectionInfo();
        // Starting value only; showAt replaces it with the row height plus the arrow height.
        this.menuHeight = DisplayUtils.dip2px(this.mContext, 45.0f);
        this.items = new ArrayList();
        this.baseItems = new ArrayList();
        // Must follow the field assignments above, since both builders read the colors, radius and
        // stroke values.
        createBackgrounds();
        createTextColors();
        this.anchorLocation = null;
        this.visibleRect = null;
        this.mTouchSlop = ViewConfiguration.get(this.mContext).getScaledTouchSlop();
    }

    /**
     * Default triangle is 16 dp wide and 8 dp tall.
     */
    private View createDefaultArrow(Context context, boolean pointingDown) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeLZ(65566, this, context, pointingDown);
            if (interceptResult != null) {
                return (View) interceptResult.objValue;
            }
        }
        return createArrowImage(context, (float) DisplayUtils.dip2px(context, 16.0f), (float) DisplayUtils.dip2px(context, 8.0f), pointingDown);
    }

    /**
     * Wraps a custom triangle Drawable in an ImageView; lenUp becomes the drawable's intrinsic
     * width and extraTop its intrinsic height, which is what the ImageView measures to when showAt
     * sizes the arrow.
     */
    private View createArrowImage(Context context, final float lenUp, final float extraTop, final boolean pointingDown) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeCommon(65554, this, new Object[]{context, lenUp, extraTop, pointingDown});
            if (interceptResult != null) {
                return (View) interceptResult.objValue;
            }
        }
        ImageView result = new ImageView(context);
        result.setImageDrawable(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                Path path = new Path();
                // With pointingDown the base runs along the top edge and the tip sits at the
                // bottom centre; otherwise the base is at the bottom and the tip at the top
                // centre.
                if (pointingDown) {
                    path.moveTo(bounds.left, bounds.top);
                    path.lineTo(bounds.right, bounds.top);
                    path.lineTo(bounds.exactCenterX(), bounds.bottom);
                } else {
                    path.moveTo(bounds.left, bounds.bottom);
                    path.lineTo(bounds.right, bounds.bottom);
                    path.lineTo(bounds.exactCenterX(), bounds.top);
                }
                path.close();
                // The triangle is filled with the menu's backgroundColor and then outlined with
                // strokeColor and strokeWidth, the same values the container background uses, so
                // the arrow reads as part of the menu. The fields are read at each draw.
                Paint p = new Paint(1);
                p.setStyle(Paint.Style.FILL);
                p.setColor(backgroundColor);
                canvas.drawPath(path, p);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth((float) strokeWidth);
                p.setColor(strokeColor);
                canvas.drawPath(path, p);
            }

            @Override
            public int getIntrinsicWidth() {
                return (int) lenUp;
            }

            @Override
            public int getIntrinsicHeight() {
                return (int) extraTop;
            }

            // Alpha and color filter requests are ignored, so the triangle always draws with the
            // colors above.
            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return -1;
            }
        });
        return result;
    }

    /**
     * Only wires the anchor; nothing is shown here. A null anchor leaves all state untouched. The
     * item list is copied, and the old window reference is dropped so the next showAt creates a
     * fresh one.
     */
    public void showMenu(View anchorView, List<String> item, DetailComment comment, boolean isVideo, ItemActionListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048577, this, new Object[]{anchorView, item, comment, isVideo, listener}) == null) {
            if (anchorView == null) {
                return;
            }
            this.mAnchorView = anchorView;
            this.baseItems.clear();
            this.baseItems.addAll(item);
            this.itemListener = listener;
            this.mPopupWindow = null;
            // Returning false leaves the touch to the anchor's own handling, so long press and
            // clicks still reach it; only the down position is kept.
            this.mAnchorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Remember where the finger went down so the menu can be centred there
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        mOffsetX = motionEvent.getX();
                        mOffsetY = motionEvent.getY();
                    }
                    return false;
                }
            });
            // Video comments hand long-press handling to bindLongClick with the comment, and no
            // long-click listener is set here.
            if (isVideo) {
                bindLongClick(anchorView, comment);
                return;
            }
            this.mAnchorView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return canLongClick(view);
                }
            });
        }
    }

    /**
     * Result for the long click: true only when a listener exists and its onItemTouch returns
     * false. Otherwise it records the anchor as context view, prepares for the menu and returns
     * false.
     */
    @Override
    public boolean canLongClick(View anchorView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeL(1048576, this, anchorView);
            if (interceptResult != null) {
                return interceptResult.booleanValue;
            }
        }
        boolean longClick = this.itemListener != null && !this.itemListener.onItemTouch(anchorView, anchorView, 0);
        if (!longClick) {
            this.mContextView = anchorView;
            this.scrollOffset = 0;
            // Removing before adding keeps a single copy of drawListener, since the observer
            // accepts the same listener more than once and repeated long presses would stack it.
            this.mAnchorView.getViewTreeObserver().removeOnDrawListener(this.drawListener);
            this.mAnchorView.getViewTreeObserver().addOnDrawListener(this.drawListener);
            // Registers once so onEvent can close the menu; the window's dismiss listener
            // unregisters.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return longClick;
    }

    /**
     * Builds the shown list from baseItems, adds the block-list entry only when the entity carries
     * a non-null block list, marks the anchor's text and opens the menu at the last touch-down
     * point. A null entity shows just the base items.
     */
    @Override
    public void onOperationResult(CommentOperationEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, entity) == null) {
            this.items.clear();
            this.items.addAll(this.baseItems);
            if (!(entity == null || entity.getBlackList() == null)) {
                this.items.add(AppContext.get().getResources().getString(R.string.comment_add_black_list));
            }
            prepareSelection();
            showAt(this.mOffsetX, this.mOffsetY, entity);
        }
    }

    private void showAt(float offsetX, float offsetY, final CommentOperationEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65556, this, new Object[]{offsetX, offsetY, entity}) != null) {
            return;
        }
        // Showing a window for a finishing or destroyed activity would fail, so nothing is laid
        // out then.
        if ((this.mContext instanceof Activity) && (((Activity) this.mContext).isFinishing() || ((Activity) this.mContext).isDestroyed())) {
            return;
        }
        // Fresh snapshot each time the menu opens; it is the baseline for drawListener and for the
        // above-or-below decision.
        this.anchorLocation = new int[2];
        this.mAnchorView.getLocationOnScreen(this.anchorLocation);
        this.visibleRect = new Rect();
        this.mAnchorView.getLocalVisibleRect(this.visibleRect);
        // When the anchor is partly scrolled off the top, visibleRect.top is the hidden height and
        // is kept; any value outside 0 to the anchor height is treated as fully visible.
        if (this.visibleRect.top < 0 || this.visibleRect.top > this.mAnchorView.getHeight()) {
            this.visibleRect.top = 0;
        }
        // The content is a RelativeLayout holding the item row (id 1) and, later, the arrow (id
        // 2); the ids let each be positioned relative to the other.
        RelativeLayout contentLayout = new RelativeLayout(this.mContext);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        LinearLayout itemLayout = new LinearLayout(this.mContext);
        itemLayout.setId(1);
        itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        itemLayout.setOrientation(0);
        itemLayout.setBackground(this.containerBackground);
        contentLayout.addView(itemLayout);
        // One clickable TextView per item; an empty list gives an empty row.
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            TextView itemView = new TextView(this.mContext);
            itemView.setTextColor(this.textColors);
            itemView.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            itemView.setClickable(true);
            // The loop index is copied into a final local so each click listener reports its own
            // position.
            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After telling the listener, the menu closes, which also runs the dismiss
                    // cleanup.
                    if (itemListener != null) {
                        itemListener.onItemClick(mContextView, position, 0, entity);
                    }
                    dismissPopup();
                }
            });
            itemView.setText(this.items.get(i));
            // Row ends get rounded backgrounds and middle items plain ones. With three items,
            // index 0 gets topItemBackground, index 2 bottomItemBackground and index 1 a new
            // square one; a single item gets singleItemBackground. Middle items each get their own
            // drawable because pressed state lives in the drawable, and a shared one would show
            // them all pressed together.
            if (size > 1 && i == 0) {
                itemView.setBackground(this.topItemBackground);
            } else if (size > 1 && i == size - 1) {
                itemView.setBackground(this.bottomItemBackground);
            } else if (size == 1) {
                itemView.setBackground(this.singleItemBackground);
            } else {
                itemView.setBackground(createItemBackground());
            }
            itemLayout.addView(itemView);
        }
        // The whole row is measured after all items are added, and its width becomes the window
        // width.
        this.menuWidth = measureWidth(itemLayout);
        int upArrowWidth;
        int upArrowHeight;
        if (this.upArrow != null) {
            RelativeLayout.LayoutParams params;
            if (this.upArrow.getLayoutParams() == null) {
                params = new RelativeLayout.LayoutParams(-2, -2);
            } else {
                params = (RelativeLayout.LayoutParams) this.upArrow.getLayoutParams();
            }
            params.addRule(14);
            this.upArrow.setLayoutParams(params);
            // An explicit positive width or height in the arrow's layout params wins; otherwise
            // the arrow is measured, which for the default arrow gives the triangle's intrinsic
            // size.
            upArrowWidth = this.upArrow.getLayoutParams().width > 0 ? this.upArrow.getLayoutParams().width : measureWidth(this.upArrow);
            upArrowHeight = this.upArrow.getLayoutParams().height > 0 ? this.upArrow.getLayoutParams().height : measureHeight(this.upArrow);
        } else {
            upArrowWidth = 0;
            upArrowHeight = 0;
        }
        // Room left above the anchor once the status bar, arrow and menu are taken off
        int spaceAbove = this.anchorLocation[1] + this.visibleRect.top - ScreenManager.get().getStatusBarHeight() - upArrowHeight - DisplayUtils.dip2px(this.mContext, 45.0f) - 12;
        // Example: anchor top at y 600, nothing hidden, status bar 72, arrow 24, item row 135.
        // Then 600 - 72 - 24 - 135 - 12 = 357, so the menu goes above. Zero or less puts it below
        // the anchor.
        this.showAbove = spaceAbove > 0;
        // With room above, the up arrow and its size are used; otherwise the down arrow is
        // measured the same way and used instead.
        View arrow;
        if (spaceAbove > 0) {
            this.arrowWidth = upArrowWidth;
            this.mIndicatorHeight = upArrowHeight;
            arrow = this.upArrow;
        } else {
            int downArrowWidth;
            int downArrowHeight;
            if (this.downArrow != null) {
                RelativeLayout.LayoutParams params;
                if (this.downArrow.getLayoutParams() == null) {
                    params = new RelativeLayout.LayoutParams(-2, -2);
                } else {
                    params = (RelativeLayout.LayoutParams) this.downArrow.getLayoutParams();
                }
                params.addRule(14);
                this.downArrow.setLayoutParams(params);
                downArrowWidth = this.downArrow.getLayoutParams().width > 0 ? this.downArrow.getLayoutParams().width : measureWidth(this.downArrow);
                downArrowHeight = this.downArrow.getLayoutParams().height > 0 ? this.downArrow.getLayoutParams().height : measureHeight(this.downArrow);
            } else {
                downArrowWidth = 0;
                downArrowHeight = 0;
            }
            this.arrowWidth = downArrowWidth;
            this.mIndicatorHeight = downArrowHeight;
            arrow = this.downArrow;
        }
        // The window height assumes a 45 dp item row regardless of the row's measured height, plus
        // the arrow.
        this.menuHeight = DisplayUtils.dip2px(this.mContext, 45.0f) + this.mIndicatorHeight;
        this.arrowView = arrow;
        if (arrow != null) {
            arrow.setId(2);
            // Arrow views are reused across shows and may still sit in the previous popup's
            // layout; a view can have only one parent, so it is detached before being added here.
            ViewParent parent = this.arrowView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.arrowView);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(14);
            // Above the anchor the arrow is tied to the item row's id so it follows the row; below
            // the anchor the row is removed and re-added tied to the arrow's id so the arrow comes
            // first, and the arrow is brought to front so it draws over the row's border.
            if (this.showAbove) {
                params.addRule(3, itemLayout.getId());
                contentLayout.addView(this.arrowView, params);
            } else {
                contentLayout.addView(this.arrowView, params);
                contentLayout.removeView(itemLayout);
                RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
                itemParams.addRule(3, this.arrowView.getId());
                itemLayout.setLayoutParams(itemParams);
                contentLayout.addView(itemLayout, itemParams);
                this.arrowView.bringToFront();
            }
        }
        // Sized exactly to the measured row width and computed height. A background drawable is
        // set so outside touches can dismiss the window on platform versions that require one.
        this.mPopupWindow = new PopupWindow(contentLayout, this.menuWidth, this.menuHeight, false);
        this.mPopupWindow.setTouchable(true);
        this.mPopupWindow.setOutsideTouchable(true);
        this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cleanup order: close handles, clear the highlight, detach drawListener while the
                // observer is still alive, drop pending dismiss messages, reset scrollOffset, tell
                // the visibility listener, then leave EventBus.
                dismissHandles();
                clearSelection();
                if (!(mAnchorView == null || mAnchorView.getViewTreeObserver() == null || !mAnchorView.getViewTreeObserver().isAlive())) {
                    mAnchorView.getViewTreeObserver().removeOnDrawListener(drawListener);
                    mHandler.removeMessages(3);
                }
                scrollOffset = 0;
                if (visibilityListener != null) {
                    visibilityListener.onDismiss();
                }
                EventBus.getDefault().unregister(CommentPopupMenu.this);
            }
        });
        if (this.arrowView != null) {
            // Keep the arrow under the touch point without leaving the rounded corners
            float minTranslation = this.arrowWidth / 2.0f + this.cornerRadius - this.menuWidth / 2.0f;
            // With menuWidth 300, arrowWidth 48 and cornerRadius 9 the two bounds are -117 and
            // 117.
            float maxTranslation = this.menuWidth / 2.0f - this.arrowWidth / 2.0f - this.cornerRadius;
            float screenWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
            int[] location = this.anchorLocation;
            // Near the left edge the arrow moves left: a touch at screen x 100 gives max(100 -
            // 150, -117) = -50. Near the right edge of a 1080 px screen, a touch at 1000 gives
            // min(1000 + 150 - 1080, 117) = 70. In between it stays centred.
            if (location[0] + offsetX < this.menuWidth / 2.0f) {
                this.arrowView.setTranslationX(Math.max(location[0] + offsetX - this.menuWidth / 2.0f, minTranslation));
            } else if (location[0] + offsetX + this.menuWidth / 2.0f > screenWidth) {
                this.arrowView.setTranslationX(Math.min(location[0] + offsetX + this.menuWidth / 2.0f - screenWidth, maxTranslation));
            } else {
                this.arrowView.setTranslationX(0.0f);
            }
            // Shifts the arrow by twice the stroke width toward the row, up when the arrow is
            // below it and down when above, so it covers the row's border line; with strokeWidth 1
            // that is 2 px.
            this.arrowView.setTranslationY((this.showAbove ? -this.strokeWidth : this.strokeWidth) * 2);
        }
        if (!this.mPopupWindow.isShowing()) {
            // Offsets are kept in popupX and popupY so later moves start from them.
            int showX = calcPopupX(null);
            int showY = calcPopupY(null, null);
            this.popupX = showX;
            this.popupY = showY;
            try {
                // In the usual orientation the offsets from calcPopupX and calcPopupY are applied
                // with showAsDropDown relative to the anchor; for configuration orientation 2
                // absolute screen coordinates are computed instead and shown with showAtLocation.
                if (this.mAnchorView.getContext().getResources().getConfiguration().orientation != 2) {
                    this.mPopupWindow.showAsDropDown(this.mAnchorView, showX, showY);
                } else {
                    // Centres the menu on the touch point, then 10 px further left: anchor at
                    // screen x 200, touch at 300 and a 300 px menu give 200 + 300 - 150 - 10 =
                    // 340.
                    int landscapeX = (int) ((double) (this.anchorLocation[0] + this.mOffsetX) - this.menuWidth / 2.0) - 10;
                    this.popupX = landscapeX;
                    // Above, the window's bottom ends 12 px above the anchor's visible top; below,
                    // its top starts 12 px under the anchor's bottom.
                    int landscapeY = this.showAbove ? this.anchorLocation[1] + this.visibleRect.top - this.menuHeight - 12 : this.anchorLocation[1] + this.mAnchorView.getHeight() + 12;
                    this.mPopupWindow.showAtLocation(this.mAnchorView, 0, landscapeX, landscapeY);
                }
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
            if (this.focusable) {
                applyImmersiveFlags(this.mPopupWindow.getContentView());
            }
            // A PopupWindow applies a focusability change to a showing window only on update,
            // hence the call right after.
            this.mPopupWindow.setFocusable(true);
            this.mPopupWindow.update();
            if (this.visibilityListener != null) {
                this.visibilityListener.onShow();
            }
        }
    }

    /**
     * Builds pressed and normal state lists for the row ends and a single item, plus the container
     * background. Pressed variants use itemColor and normal ones color 0, fully transparent. Each
     * list adds the pressed state set first because a state list picks the first match and the
     * empty set matches any state.
     */
    private void createBackgrounds() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65539, this) != null) {
            return;
        }
        GradientDrawable pressedTopDrawable = new GradientDrawable();
        pressedTopDrawable.setColor(this.itemColor);
        // Corner radii run top-left, top-right, bottom-right, bottom-left as x and y pairs, so
        // this rounds only the left corners, fitting the first item at the row's left end; the
        // bottom variant below rounds only the right corners for the last item.
        pressedTopDrawable.setCornerRadii(new float[]{(float) this.cornerRadius, (float) this.cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f, (float) this.cornerRadius, (float) this.cornerRadius});
        GradientDrawable normalTopDrawable = new GradientDrawable();
        normalTopDrawable.setColor(0);
        normalTopDrawable.setCornerRadii(new float[]{(float) this.cornerRadius, (float) this.cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f, (float) this.cornerRadius, (float) this.cornerRadius});
        this.topItemBackground = new StateListDrawable();
        this.topItemBackground.addState(new int[]{16842919}, pressedTopDrawable);
        this.topItemBackground.addState(new int[0], normalTopDrawable);
        GradientDrawable pressedBottomDrawable = new GradientDrawable();
        pressedBottomDrawable.setColor(this.itemColor);
        pressedBottomDrawable.setCornerRadii(new float[]{0.0f, 0.0f, (float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius, 0.0f, 0.0f});
        GradientDrawable normalBottomDrawable = new GradientDrawable();
        normalBottomDrawable.setColor(0);
        normalBottomDrawable.setCornerRadii(new float[]{0.0f, 0.0f, (float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius, (float) this.cornerRadius, 0.0f, 0.0f});
        this.bottomItemBackground = new StateListDrawable();
        this.bottomItemBackground.addState(new int[]{16842919}, pressedBottomDrawable);
        this.bottomItemBackground.addState(new int[0], normalBottomDrawable);
        GradientDrawable pressedSingleDrawable = new GradientDrawable();
        pressedSingleDrawable.setColor(this.itemColor);
        pressedSingleDrawable.setCornerRadius((float) this.cornerRadius);
        GradientDrawable normalSingleDrawable = new GradientDrawable();
        normalSingleDrawable.setColor(0);
        normalSingleDrawable.setCornerRadius((float) this.cornerRadius);
        this.singleItemBackground = new StateListDrawable();
        this.singleItemBackground.addState(new int[]{16842919}, pressedSingleDrawable);
        this.singleItemBackground.addState(new int[0], normalSingleDrawable);
        // The container carries the fill, the border and the full corner radius; item backgrounds
        // only change color on press inside it.
        this.containerBackground = new GradientDrawable();
        this.containerBackground.setColor(this.backgroundColor);
        this.containerBackground.setStroke(this.strokeWidth, this.strokeColor);
        this.containerBackground.setCornerRadius((float) this.cornerRadius);
    }

    /**
     * Square-cornered pressed and normal pair for items between the ends; a new one is created on
     * every call.
     */
    private StateListDrawable createItemBackground() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(65540, this);
            if (interceptResult != null) {
                return (StateListDrawable) interceptResult.objValue;
            }
        }
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(this.itemColor);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(0);
        drawable.addState(new int[]{16842919}, pressed);
        drawable.addState(new int[0], normal);
        return drawable;
    }

    /**
     * Pressed and normal text colors in the same first-match order as the backgrounds.
     */
    private void createTextColors() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, this) == null) {
            this.textColors = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{this.pressedTextColor, this.normalTextColor});
        }
    }

    /**
     * Skips when the activity is finishing or there is no showing window; a real dismiss triggers
     * the cleanup in showAt's dismiss listener.
     */
    private void dismissPopup() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65546, this) == null) {
            if ((!(this.mContext instanceof Activity) || !((Activity) this.mContext).isFinishing()) && this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
                this.mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Measures with both specs built from 0 and returns the measured height; the view's content
     * must be set first, as showAt does before measuring.
     */
    private int measureHeight(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeL(65547, this, view);
            if (interceptResult != null) {
                return interceptResult.intValue;
            }
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        return view.getMeasuredHeight();
    }

    private int measureWidth(View view) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeL(65549, this, view);
            if (interceptResult != null) {
                return interceptResult.intValue;
            }
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        return view.getMeasuredWidth();
    }

    /**
     * Sets the system UI visibility flags given here on the popup content, only on KitKat and
     * later.
     */
    private void applyImmersiveFlags(View v) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65548, this, v) != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v.setSystemUiVisibility(5894);
        }
    }

    /**
     * Clears any previous highlight and handle windows, creates the two handles once and reuses
     * them after, then, for a TextView anchor with non-empty Spannable text, selects all of it.
     * Other anchors keep the transparent background set by clearSelection.
     */
    private void prepareSelection() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65542, this) != null) {
            return;
        }
        dismissHandles();
        clearSelection();
        if (this.leftHandle == null) {
            this.leftHandle = new SelectionHandle(true);
        }
        if (this.rightHandle == null) {
            this.rightHandle = new SelectionHandle(false);
        }
        if (this.mAnchorView instanceof TextView) {
            ((TextView) this.mAnchorView).setSelectAllOnFocus(true);
            this.spannableText = null;
            if (((TextView) this.mAnchorView).getText() instanceof Spannable) {
                this.spannableText = (Spannable) ((TextView) this.mAnchorView).getText();
            }
            if (this.spannableText != null && ((TextView) this.mAnchorView).getText().length() > 0) {
                applySelection(((TextView) this.mAnchorView).getText().length());
            }
        }
    }

    /**
     * Selection always starts at 0; position is the new end, and -1 keeps the previous end. Start
     * and end are swapped if reversed. For the text "hello" prepareSelection passes 5, giving 0 to
     * 5 and the content "hello". The whole anchor background, not a text span, takes
     * highlightColor.
     */
    private void applySelection(int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65561, this, position) == null) {
            this.selection.mStart = 0;
            if (position != -1) {
                this.selection.mEnd = position;
            }
            if (this.selection.mStart > this.selection.mEnd) {
                int tmp = this.selection.mStart;
                this.selection.mStart = this.selection.mEnd;
                this.selection.mEnd = tmp;
            }
            if (this.spannableText != null) {
                this.selection.mSelectionContent = this.spannableText.subSequence(this.selection.mStart, this.selection.mEnd).toString();
            }
            this.mAnchorView.setBackgroundColor(this.highlightColor);
        }
    }

    /**
     * Handles are created lazily in prepareSelection, so either may still be null here.
     */
    private void dismissHandles() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65543, this) != null) {
            return;
        }
        if (this.leftHandle != null) {
            this.leftHandle.dismiss();
        }
        if (this.rightHandle != null) {
            this.rightHandle.dismiss();
        }
    }

    /**
     * Drops the selected text, removes the highlight span if one was attached, and resets the
     * anchor background to transparent. Needs a non-null mAnchorView.
     */
    private void clearSelection() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65544, this) != null) {
            return;
        }
        this.selection.mSelectionContent = null;
        if (!(this.spannableText == null || this.highlightSpan == null)) {
            this.spannableText.removeSpan(this.highlightSpan);
            this.highlightSpan = null;
        }
        this.mAnchorView.setBackgroundColor(this.mContext.getResources().getColor(com.baidu.crius.R.color.transparent));
    }

    /**
     * Width the menu may cover on the anchor: -1 without an anchor, the view width for other
     * views, and for a TextView the single-line width of its trimmed text capped at the view
     * width. A 500 px view with 320 px of text gives 320; with 800 px of text it gives 500.
     */
    private float measureAnchorWidth() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(65545, this);
            if (interceptResult != null) {
                return interceptResult.floatValue;
            }
        }
        if (this.mAnchorView == null) {
            return -1.0f;
        }
        float anchorWidth = (float) this.mAnchorView.getWidth();
        if (this.mAnchorView instanceof TextView) {
            float textWidth = ((TextView) this.mAnchorView).getPaint().measureText(((TextView) this.mAnchorView).getText().toString().trim());
            if (textWidth > ((float) this.mAnchorView.getWidth())) {
                return (float) this.mAnchorView.getWidth();
            }
            return textWidth;
        }
        return anchorWidth;
    }

    /**
     * Returns -1 without an anchor. Otherwise starts 10 px left of centring the menu on the touch
     * X; a negative start becomes 30, and a start past the anchor's text edge puts the menu's
     * right end on that edge. Touch 100 with a 300 px menu gives -60, so 30. Touch 700, anchor at
     * x 0 and 400 px of text give 540, past 400, so 400 - 300 = 100. menuLocation, when given,
     * replaces the stored anchor location.
     */
    private int calcPopupX(int[] menuLocation) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeL(65564, this, menuLocation);
            if (interceptResult != null) {
                return interceptResult.intValue;
            }
        }
        float anchorWidth = measureAnchorWidth();
        if (this.mAnchorView != null && anchorWidth != -1.0f) {
            if (this.anchorLocation == null) {
                this.mAnchorView.getLocationOnScreen(this.anchorLocation = new int[2]);
            }
            int[] location = menuLocation == null ? this.anchorLocation : menuLocation;
            int left = (int) ((double) this.mOffsetX - this.menuWidth / 2.0) - 10;
            if (left < 0) {
                left = 30;
            }
            if (left > location[0] + anchorWidth) {
                return (int) (location[0] + anchorWidth - this.menuWidth);
            }
            return left;
        }
        return -1;
    }

    /**
     * Both arguments are unused. Fills anchorLocation and visibleRect if they are still null, then
     * returns the Y offset: above the anchor -(menuHeight + 12 + anchor height), below it anchor
     * height + 12. With a 200 px anchor and a 159 px window that is -371 or 212.
     */
    private int calcPopupY(int[] menuLocation, Rect rect) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeLL(65553, this, menuLocation, rect);
            if (interceptResult != null) {
                return interceptResult.intValue;
            }
        }
        if (this.mAnchorView == null) {
            return -1;
        }
        if (this.anchorLocation == null) {
            this.mAnchorView.getLocationOnScreen(this.anchorLocation = new int[2]);
        }
        if (this.visibleRect == null) {
            this.visibleRect = new Rect();
            this.mAnchorView.getLocalVisibleRect(this.visibleRect);
            if (this.visibleRect.top < 0 || this.visibleRect.top > this.mAnchorView.getHeight()) {
                this.visibleRect.top = 0;
            }
        }
        return this.showAbove ? -(this.menuHeight + 12 + this.mAnchorView.getHeight()) : this.mAnchorView.getHeight() + 12;
    }

    /**
     * EventBus delivers this on the posting thread by default; only entities whose isClose is true
     * close an open menu, and that dismiss runs the usual cleanup, including unregistering.
     */
    @Subscribe
    public void onEvent(CommentPopupWindowEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048579, this, entity) != null) {
            return;
        }
        if (entity == null || !entity.isClose()) {
            return;
        }
        if (this.mPopupWindow != null && this.mAnchorView != null && this.mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
    }
}
