/*
 * Builds and shows a small menu popup of text rows next to an anchor view. showWithTag stores the
 * items, tag and callback, then installs a click listener on the anchor. Each click asks the
 * callback whether to go ahead, may refresh the items, registers with EventBus and calls
 * layoutPopup. layoutPopup builds and measures the rows, picks below or above the anchor from the
 * free screen space, attaches and shifts the reused arrow view, and opens the PopupWindow at
 * computed screen coordinates. Any dismissal unregisters from EventBus and clears the callback, so
 * the anchor stays inert until showWithTag runs again.
 */
package com.baidu.haokan.app.feature.comment.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Operator popup window listing text items above or below an anchor view.
 */
public class AuthorOperatorWindow {
    /**
     * Rows shown in the popup; showWithTag replaces them, and each anchor click replaces them
     * again when callback.getItems() is non-null.
     */
    public List<String> items;
    /**
     * Style settings read by the init and layout steps; colors and corner radii are turned into
     * drawables once in the constructor, so later changes to those Builder fields do not reach
     * textColors or the backgrounds.
     */
    public Builder builder;
    public PopupWindow popupWindow;
    /**
     * Fixed 90dp width used for the content layout, the PopupWindow and horizontal centering.
     */
    public int popupWidth;
    /**
     * Recomputed on every show as measured content height plus arrow height; canShowAbove and
     * canShowBelow also read it.
     */
    public int popupHeight;
    /**
     * Arrow views built once in the constructor and reused for every show, which is why
     * attachArrow detaches them from an earlier parent first.
     */
    public PopupInfo arrowUp, arrowDown;
    /**
     * Weak reference so the window does not keep the anchor alive; when it is cleared, the
     * geometry methods return false, 0 or early, and showPopup skips showing.
     */
    public WeakReference<View> anchorRef;
    public ColorStateList textColors;
    public GradientDrawable background;
    /**
     * Row backgrounds by position: first rounds only the top corners, last only the bottom
     * corners, single all four, middle none.
     */
    public StateListDrawable firstDrawable, lastDrawable, singleDrawable, middleDrawable;
    public Object tag;
    /**
     * Set by showWithTag and nulled in the dismiss listener; the anchor click listener and the row
     * click listeners both read this field at click time.
     */
    public OperatorCallback callback;

    /**
     * Builder for AuthorOperatorWindow
     */
    public static class Builder {
        public Context mContext;
        public int paddingStart;
        public int itemPaddingTop;
        public int paddingEnd;
        public int itemPaddingBottom;

        /**
         * arrowWidth serves as the right-edge margin in computeX.
         */
        public int arrowWidth;
        public int arrowHeight;

        public int backgroundColor;
        public int pressedColor;

        public int normalTextColor;
        public int pressedTextColor;

        public int topLeftRadius;
        public int topRightRadius;
        public int bottomLeftRadius;
        public int bottomRightRadius;

        public int strokeWidth;
        public int strokeColor;

        /**
         * Extra space added to the first row's top padding and the last row's bottom padding when
         * there are two or more rows; a single row never gets it.
         */
        public int mTopPadding;
        public int mBottomPadding;

        public Drawable upArrowDrawable;
        public Drawable downArrowDrawable;
        /**
         * Only consulted when the popup fits both above and below; its value becomes pointUp in
         * layoutPopup, and true places the popup below the anchor with the arrow on top.
         */
        public boolean preferAbove;
        /**
         * When true, showPopup applies immersive system UI flags to the popup content.
         */
        public boolean fullScreen;

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * Defaults: 12dp vertical row padding, no horizontal padding, 8dp radius on every corner,
         * opaque black background, white text in both states, no stroke, 6dp arrow size, 12dp
         * extra first and last row padding, and preferAbove true.
         */
        public Builder(Context context) {
            preferAbove = true;
            mContext = context;

            paddingStart = DisplayUtils.dip2px(context, 0.0f);
            itemPaddingTop = DisplayUtils.dip2px(context, 12.0f);
            paddingEnd = DisplayUtils.dip2px(context, 0.0f);
            itemPaddingBottom = DisplayUtils.dip2px(context, 12.0f);

            backgroundColor = 0xff000000;
            pressedColor = 0xe7777777;

            int defaultRadius = DisplayUtils.dip2px(context, 8.0f);
            topLeftRadius = defaultRadius;
            topRightRadius = defaultRadius;
            bottomLeftRadius = defaultRadius;
            bottomRightRadius = defaultRadius;

            normalTextColor = 0xffffffff;
            pressedTextColor = 0xffffffff;

            strokeColor = 0xffffffff;
            strokeWidth = 0;

            arrowHeight = DisplayUtils.dip2pix(AppContext.get(), 6);
            arrowWidth = DisplayUtils.dip2pix(AppContext.get(), 6);
            mTopPadding = DisplayUtils.dip2pix(AppContext.get(), 12);
            mBottomPadding = DisplayUtils.dip2pix(AppContext.get(), 12);

            upArrowDrawable = null;
            downArrowDrawable = null;
        }


        /**
         * set the backgroundColorRes, Default black.
         */
        public Builder setBackgroundColorRes(int backgroundColorRes) {
            // The color is resolved through the application context's resources, not through
            // mContext.
            return this.setBackgroundColor(AppContext.get().getResources().getColor(backgroundColorRes));
        }

        /**
         * set the backgroundColor, Default black.
         */
        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }


        /**
         * set the upArrowRes, Default null.
         */
        public Builder setUpArrowRes(int upArrowRes) {
            return this.setUpArrowDrawable(AppContext.get().getResources().getDrawable(upArrowRes));
        }


        /**
         * set the upArrowDrawable, Default null.
         */
        public Builder setUpArrowDrawable(Drawable upArrowDrawable) {
            this.upArrowDrawable = upArrowDrawable;
            return this;
        }

        /**
         * set the downArrowRes, Default null.
         */
        public Builder setDownArrowRes(int downArrowRes) {
            return this.setDownArrowDrawable(AppContext.get().getResources().getDrawable(downArrowRes));

        }

        /**
         * set the downArrowDrawable, Default null.
         */
        public Builder setDownArrowDrawable(Drawable downArrowDrawable) {
            this.downArrowDrawable = downArrowDrawable;
            return this;
        }

        /**
         * build an AuthorOperatorWindow
         */
        public AuthorOperatorWindow build() {
            return new AuthorOperatorWindow(this);
        }

        /**
         * Static accessors through which the outer class reads the settings; setContext lets the
         * screen-size helpers fall back to the application context.
         */
        private static Context getContext(Builder builder) {
            return builder.mContext;
        }

        private static Context setContext(Builder builder, Context context) {
            builder.mContext = context;
            return context;
        }

        private static Drawable getUpArrowDrawable(Builder builder) {
            return builder.upArrowDrawable;
        }

        private static Drawable getDownArrowDrawable(Builder builder) {
            return builder.downArrowDrawable;
        }

        private static int getNormalTextColor(Builder builder) {
            return builder.normalTextColor;
        }

        private static int getPressedTextColor(Builder builder) {
            return builder.pressedTextColor;
        }

        private static int getBackgroundColor(Builder builder) {
            return builder.backgroundColor;
        }

        private static int getStrokeWidth(Builder builder) {
            return builder.strokeWidth;
        }

        private static int getStrokeColor(Builder builder) {
            return builder.strokeColor;
        }

        private static int getTopLeftRadius(Builder builder) {
            return builder.topLeftRadius;
        }

        private static int getTopRightRadius(Builder builder) {
            return builder.topRightRadius;
        }

        private static int getBottomRightRadius(Builder builder) {
            return builder.bottomRightRadius;
        }

        private static int getBottomLeftRadius(Builder builder) {
            return builder.bottomLeftRadius;
        }

        private static int getPressedColor(Builder builder) {
            return builder.pressedColor;
        }

        private static boolean isPreferAbove(Builder builder) {
            return builder.preferAbove;
        }

        private static int getItemPaddingTop(Builder builder) {
            return builder.itemPaddingTop;
        }

        private static int getItemPaddingBottom(Builder builder) {
            return builder.itemPaddingBottom;
        }

        private static int getTopPadding(Builder builder) {
            return builder.mTopPadding;
        }

        private static int getBottomPadding(Builder builder) {
            return builder.mBottomPadding;
        }

        private static int getPaddingStart(Builder builder) {
            return builder.paddingStart;
        }

        private static int getPaddingEnd(Builder builder) {
            return builder.paddingEnd;
        }


        private static int getArrowWidth(Builder builder) {
            return builder.arrowWidth;
        }

        private static boolean isFullScreen(Builder builder) {
            return builder.fullScreen;
        }

    }


    /**
     * this.builder must be set before the arrow and drawable setup, since every init step reads
     * it.
     */
    private AuthorOperatorWindow(Builder builder) {
        tag = null;
        this.builder = builder;
        arrowDown = createArrow(Builder.getContext(this.builder), true);
        arrowUp = createArrow(Builder.getContext(this.builder), false);

        popupWidth = DisplayUtils.dip2pix(AppContext.get(), 90);

        items = new ArrayList<String>();
        initTextColors();
        initBackground();
    }

    /**
     * Wraps an arrow ImageView in a PopupInfo with its size. A fresh view has no layout params, so
     * WRAP_CONTENT params are created; WRAP_CONTENT is negative and fails the > 0 test, so width
     * and height come from an unspecified measure.
     */
    private PopupInfo createArrow(Context mContext, boolean isDown) {
        View view = createArrowImage(mContext, isDown);
        RelativeLayout.LayoutParams layoutParams = null;
        if (view.getLayoutParams() == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        }

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(layoutParams);
        int width = (view.getLayoutParams().width > 0) ? view.getLayoutParams().width : measureWidth(view);
        int h = (view.getLayoutParams().height > 0) ? view.getLayoutParams().height : measureHeight(view);

        return new PopupInfo(view, width, h);
    }

    /**
     * isDown true uses the Builder's up-arrow drawable, or R.drawable.image_183 when none is set;
     * isDown false uses the down-arrow drawable, or R.drawable.image_182.
     */
    private View createArrowImage(Context mContext, boolean isDown) {
        ImageView arrowImageView = new ImageView(mContext);
        Drawable drawable = null;
        if (isDown) {
            if (builder != null && Builder.getUpArrowDrawable(builder) != null) {
                drawable = Builder.getUpArrowDrawable(builder);
            } else {
                drawable = getDrawable(R.drawable.image_183);
            }

        } else {
            if (builder != null && Builder.getDownArrowDrawable(builder) != null) {
                drawable = Builder.getDownArrowDrawable(builder);
            } else {
                drawable = getDrawable(R.drawable.image_182);
            }
        }

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        arrowImageView.setImageDrawable(drawable);

        return arrowImageView;
    }

    /**
     * A negated attribute matches when that state is absent, so the two entries cover not pressed
     * and pressed.
     */
    private void initTextColors() {
        textColors = new ColorStateList(
                new int[][]{{-android.R.attr.state_pressed}, {android.R.attr.state_pressed}},
                new int[]{Builder.getNormalTextColor(builder), Builder.getPressedTextColor(builder)}
        );
    }

    private void initBackground() {
        initFirstDrawables();
        initLastDrawables();
        initSingleDrawables();
        initMiddleDrawables();

        // bg drawable
        background = new GradientDrawable();
        background.setColor(Builder.getBackgroundColor(builder));
        background.setStroke(Builder.getStrokeWidth(builder), Builder.getStrokeColor(builder));
        // Radii come as x and y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // which is the layout GradientDrawable.setCornerRadii expects.
        background.setCornerRadii(new float[]{
                Builder.getTopLeftRadius(builder), Builder.getTopLeftRadius(builder),
                Builder.getTopRightRadius(builder), Builder.getTopRightRadius(builder),
                Builder.getBottomRightRadius(builder), Builder.getBottomRightRadius(builder),
                Builder.getBottomLeftRadius(builder), Builder.getBottomLeftRadius(builder),
        });
    }

    /**
     * Rows are transparent until pressed, so the container's background shows through; the pressed
     * layer repeats the container's top corners so its highlight stays inside the rounded outline.
     */
    private void initFirstDrawables() {
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Builder.getPressedColor(builder));
        pressedDrawable.setCornerRadii(new float[]{
                Builder.getTopLeftRadius(builder), Builder.getTopLeftRadius(builder),
                Builder.getTopRightRadius(builder), Builder.getTopRightRadius(builder),
                0, 0,
                0, 0,
        });

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);
        normalDrawable.setCornerRadii(new float[]{
                Builder.getTopLeftRadius(builder), Builder.getTopLeftRadius(builder),
                Builder.getTopRightRadius(builder), Builder.getTopRightRadius(builder),
                0, 0,
                0, 0,
        });

        firstDrawable = new StateListDrawable();
        firstDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        // The pressed entry must be added before the empty state set, because StateListDrawable
        // picks the first match and an empty set matches any state.
        firstDrawable.addState(new int[]{}, normalDrawable);
    }

    /**
     * Same scheme as the first row, but with only the bottom corners rounded.
     */
    private void initLastDrawables() {
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Builder.getPressedColor(builder));
        pressedDrawable.setCornerRadii(new float[]{
                0, 0,
                0, 0,
                Builder.getBottomRightRadius(builder), Builder.getBottomRightRadius(builder),
                Builder.getBottomLeftRadius(builder), Builder.getBottomLeftRadius(builder),
        });

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);
        normalDrawable.setCornerRadii(new float[]{
                0, 0,
                0, 0,
                Builder.getBottomRightRadius(builder), Builder.getBottomRightRadius(builder),
                Builder.getBottomLeftRadius(builder), Builder.getBottomLeftRadius(builder),
        });

        lastDrawable = new StateListDrawable();
        lastDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        lastDrawable.addState(new int[]{}, normalDrawable);
    }

    private void initSingleDrawables() {
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Builder.getPressedColor(builder));
        pressedDrawable.setCornerRadii(new float[]{
                Builder.getTopLeftRadius(builder), Builder.getTopLeftRadius(builder),
                Builder.getTopRightRadius(builder), Builder.getTopRightRadius(builder),
                Builder.getBottomRightRadius(builder), Builder.getBottomRightRadius(builder),
                Builder.getBottomLeftRadius(builder), Builder.getBottomLeftRadius(builder),
        });

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);
        normalDrawable.setCornerRadii(new float[]{
                Builder.getTopLeftRadius(builder), Builder.getTopLeftRadius(builder),
                Builder.getTopRightRadius(builder), Builder.getTopRightRadius(builder),
                Builder.getBottomRightRadius(builder), Builder.getBottomRightRadius(builder),
                Builder.getBottomLeftRadius(builder), Builder.getBottomLeftRadius(builder),
        });

        singleDrawable = new StateListDrawable();
        singleDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        singleDrawable.addState(new int[]{}, normalDrawable);
    }

    /**
     * Middle rows keep square corners in both states.
     */
    private void initMiddleDrawables() {
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Builder.getPressedColor(builder));

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);

        middleDrawable = new StateListDrawable();
        middleDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        middleDrawable.addState(new int[]{}, normalDrawable);
    }

    /**
     * bind the operator window with items to the anchor, showed when the anchor clicked.
     */
    public void show(View anchor, List<String> items, final OperatorCallback callback) {
        showWithTag(anchor, null, items, callback);
    }

    /**
     * bind the operator window with items and a tag to the anchor, showed when the anchor clicked.
     */
    public void showWithTag(final View anchor, Object tag, List<String> items, final OperatorCallback callback) {
        if (builder == null) {
            LogUtils.d("AuthorOperatorWindow", "builder cannot null !!");
            return;
        }

        // A call while the popup is open is ignored, and the old items, tag and callback stay in
        // place.
        if (popupWindow != null && popupWindow.isShowing()) {
            LogUtils.d("AuthorOperatorWindow", "popupWindow is Showing !!");
            return;
        }

        anchorRef = null;
        anchorRef = new WeakReference<View>(anchor);

        this.tag = tag;
        this.items.clear();
        this.items.addAll(items);
        this.callback = callback;

        popupWindow = null;
        // Nothing is shown yet; this replaces any click listener the anchor had, and each later
        // anchor click shows the popup.
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reads the current callback field, which is cleared when the popup is dismissed
                if (AuthorOperatorWindow.this.callback == null) {
                    return;
                } else {
                    // onBeforeShow gets the clicked view twice plus the tag; returning false
                    // cancels this show.
                    if (!AuthorOperatorWindow.this.callback.onBeforeShow(v, v, AuthorOperatorWindow.this.tag)) {
                        return;
                    }
                }

                // Guarded by isRegistered because EventBus rejects registering the same subscriber
                // twice; the dismiss listener undoes this.
                if (!EventBus.getDefault().isRegistered(AuthorOperatorWindow.this)) {
                    EventBus.getDefault().register(AuthorOperatorWindow.this);
                }

                // Lets the callback supply fresh rows on every click; a null list keeps the items
                // passed to showWithTag.
                if (AuthorOperatorWindow.this.callback != null && AuthorOperatorWindow.this.callback.getItems() != null) {
                    AuthorOperatorWindow.this.items.clear();
                    AuthorOperatorWindow.this.items.addAll(AuthorOperatorWindow.this.callback.getItems());
                }

                // Screen coordinates of the anchor's top-left corner drive every later position
                // calculation.
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                layoutPopup(location);
            }
        });
    }

    private void layoutPopup(int[] location) {
        // Nothing is shown for a finishing Activity.
        if (Builder.getContext(builder) instanceof Activity) {
            Activity activity = (Activity) Builder.getContext(builder);
            if (activity.isFinishing()) {
                return;
            }
        }
        ViewGroup contentView = createContentView();
        // At this point popupHeight holds only the content height; the space checks below add
        // arrowDown.height to it themselves.
        int h = measureHeight(contentView);
        popupHeight = h;

        if (arrowDown == null) {
            arrowDown = createArrow(Builder.getContext(builder), true);
        }
        if (arrowUp == null) {
            arrowUp = createArrow(Builder.getContext(builder), false);
        }


        // pointUp starts as whether there is room below, and takes preferAbove when both sides
        // fit. If neither side fits, it stays false and the popup opens above the anchor.
        boolean pointUp = canShowBelow(location);
        if (canShowAbove(location) && pointUp) {
            pointUp = Builder.isPreferAbove(builder);
        }

        // A copy of the chosen arrow's PopupInfo whose view is shared; its height is added so the
        // window also holds the arrow.
        PopupInfo ai = getArrowInfo(pointUp);
        popupHeight += ai.height;

        attachArrow(ai.view, contentView, pointUp);

        // computeX and computeY need the final popupHeight, and positionArrow needs x and y, so
        // these steps must keep this order.
        int x = computeX(location);
        int y = computeY(location, pointUp);

        positionArrow(location, ai.view, pointUp, x, y);

        showPopup(contentView, x, y);

    }

    /**
     * Builds a RelativeLayout holding the row list (id 1) with the rounded background; attachArrow
     * later places the arrow (id 2) relative to that id.
     */
    private ViewGroup createContentView() {
        RelativeLayout relativeLayout = new RelativeLayout(Builder.getContext(builder));
        //set layout params
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        //create content view
        LinearLayout linearLayout = new LinearLayout(Builder.getContext(builder));
        linearLayout.setId(1);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(background);
        relativeLayout.addView(linearLayout);

        //Add text views
        int size = items.size();

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // For three rows, row 0 gets firstDrawable and extra top padding, row 1 middleDrawable,
        // and row 2 lastDrawable and extra bottom padding; a lone row gets singleDrawable and no
        // extra padding.
        for (int i = 0; i < size; i++) {
            final int index = i;
            //item.. textview
            TextView tv = new TextView(Builder.getContext(builder));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setLayoutParams(itemParams);
            tv.setTextColor(textColors);
            tv.setClickable(true);
            // index is captured per row so the callback gets that row's position. If the callback
            // has been cleared, nothing happens and the popup stays open.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(v, index, tag);
                        dismissPopup();
                    }
                }
            });
            tv.setText(items.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            int itemPadingTop = Builder.getItemPaddingTop(builder);
            int itemPadingBottom = Builder.getItemPaddingBottom(builder);

            if (size > 1 && i == 0) {

                itemPadingTop += Builder.getTopPadding(builder);
                tv.setBackground(firstDrawable);
            } else if (size > 1 && i == size - 1) {
                itemPadingBottom += Builder.getBottomPadding(builder);
                tv.setBackground(lastDrawable);
            } else if (size == 1) {
                tv.setBackground(singleDrawable);
            } else {
                tv.setBackground(middleDrawable);
            }

            tv.setPadding(
                    Builder.getPaddingStart(builder),
                    itemPadingTop,
                    Builder.getPaddingEnd(builder),
                    itemPadingBottom
            );

            linearLayout.addView(tv);
        }

        return relativeLayout;
    }

    /**
     * Space above is the anchor's top minus the status bar height, and must strictly exceed arrow
     * height plus popupHeight. Example: anchor top 300, status bar 60, arrow 18 and popupHeight
     * 200 give 240 - 218 = 22 > 0, so true.
     */
    private boolean canShowAbove(int[] location) {
        View anchorView = getAnchorView();
        if (anchorView == null) {
            return false;
        }

        // The anchor's location is read again when the caller passes none.
        if (location == null || location.length < 2) {
            location = new int[2];
            anchorView.getLocationOnScreen(location);

        }

        int blankHeight = location[1] - ScreenManager.get().getStatusBarHeight();
        int needHeight = 0 + arrowDown.height + popupHeight;

        if (blankHeight - needHeight > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Space below is screen height minus status bar minus the anchor's bottom edge, compared
     * strictly with arrow height plus popupHeight. Example: screen 2000, status bar 60, anchor top
     * 1700 and height 40 leave 200, which is less than 218, so false.
     */
    private boolean canShowBelow(int[] location) {
        View anchorView = getAnchorView();
        if (anchorView == null) {
            return false;
        }

        if (location == null || location.length < 2) {
            location = new int[2];
            anchorView.getLocationOnScreen(location);

        }

        int blankHeight = getScreenHeight() - ScreenManager.get().getStatusBarHeight()
                - (location[1] + anchorView.getMeasuredHeight());
        int needHeight = arrowDown.height + popupHeight;

        if (blankHeight - needHeight > 0) {
            return true;
        } else {
            return false;
        }
    }

    private View getAnchorView() {
        if (anchorRef != null) {
            return anchorRef.get();
        }

        return null;
    }

    private PopupInfo getArrowInfo(boolean pointUp) {
        if (pointUp) {
            return new PopupInfo(arrowUp);
        } else {
            return new PopupInfo(arrowDown);
        }
    }

    /**
     * Holds an arrow view with its measured size; the copy constructor shares the same view.
     */
    private class PopupInfo {
        public View view;
        public int width;
        public int height;

        public PopupInfo(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        public PopupInfo(PopupInfo ai) {
            this.view = ai.view;
            this.width = ai.width;
            this.height = ai.height;
        }
    }

    /**
     * The arrow views are reused across shows, so they are removed from the previous popup's
     * layout first; a view that already has a parent cannot be added again.
     */
    private void attachArrow(View arrow, ViewGroup contentView, boolean pointUp) {
        if (arrow == null) {
            return;
        }

        arrow.setId(2);

        ViewParent viewParent = arrow.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(arrow);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // For an arrow on top, the arrow is added, then the row list (child 0) is re-added with a
        // BELOW rule on id 2 so it sits under the arrow; bringToFront keeps the arrow drawn over
        // the list's edge.
        if (pointUp) {
            contentView.addView(arrow, params);
            // adjust content
            View v = contentView.getChildAt(0);
            contentView.removeView(v);
            params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, 2);
            v.setLayoutParams(params);
            contentView.addView(v, params);
            arrow.bringToFront();
        } else {
            // Otherwise the arrow sits below the row list, id 1.
            params.addRule(RelativeLayout.BELOW, 1);
            contentView.addView(arrow, params);
        }
    }

    /**
     * Centers the popup on the anchor. Example: popupWidth 270, arrowWidth 18, screen 1080, anchor
     * at 1000 with width 60 gives 1000 - (135 - 30) = 895; then 895 + 270 + 18 = 1183 exceeds
     * 1080, so x becomes 792.
     */
    private int computeX(int[] location) {
        View anchorView = getAnchorView();
        if (anchorView == null) {
            return 0;
        }


        if (location == null || location.length != 2) {
            location = new int[2];
            anchorView.getLocationOnScreen(location);
        }

        int x = 0;
        x = location[0] - ((popupWidth / 2) - (anchorView.getWidth() / 2));
        // Only the right edge is clamped, leaving arrowWidth of space before it.
        if (popupWidth + x + Builder.getArrowWidth(builder) > getScreenWidth()) {
            x = getScreenWidth() - popupWidth - Builder.getArrowWidth(builder);
        }

        return x;
    }

    /**
     * Below (pointUp), y is the anchor's top plus its height. Above, the two anchor-height terms
     * cancel to the anchor's top minus popupHeight. Example: top 500, height 40 and popupHeight
     * 200 give 540 below or 300 above.
     */
    private int computeY(int[] location, boolean pointUp) {
        View anchorView = getAnchorView();
        if (anchorView == null) {
            return 0;
        }


        if (location == null || location.length != 2) {
            location = new int[2];
            anchorView.getLocationOnScreen(location);
        }

        int y = 0;
        y = pointUp ? 0 : -(anchorView.getHeight() + popupHeight);
        y = location[1] + anchorView.getHeight() + y;

        return y;
    }


    /**
     * The arrow is centered in the layout, so shifting it by the distance from the popup's center
     * to the anchor's center points it at the anchor. With the computeX example, centerX 1030
     * minus (792 + 135) gives a shift of 103.
     */
    private void positionArrow(int[] location, View arrow, boolean pointUp, int x, int y) {
        View anchorView = getAnchorView();
        if (anchorView == null) {
            return;
        }


        if (arrow != null) {
            int centerX = location[0] + (anchorView.getWidth() / 2);
            if (centerX >= x && centerX < getScreenWidth()) {
                int margin = centerX - ((x) + popupWidth / 2);
                arrow.setTranslationX(margin);
            } else {
                arrow.setTranslationX(0);
            }
            int strokeWidth = Builder.getStrokeWidth(builder);
            // Moves the arrow by twice the stroke width toward the content; with the default
            // stroke of 0 it does not move.
            arrow.setTranslationY(pointUp ? strokeWidth * 2 : -strokeWidth * 2);
        }
    }

    /**
     * showAtLocation with Gravity.NO_GRAVITY places the window's top-left corner at x and y, using
     * the size computed for this show.
     */
    private void showPopup(View contentView, int x, int y) {
        popupWindow = new PopupWindow(contentView, popupWidth, popupHeight, false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));

        // Every dismissal, whether from a row click or onEvent, unregisters from EventBus and
        // clears callback, so later anchor clicks do nothing until showWithTag sets a callback
        // again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (EventBus.getDefault().isRegistered(AuthorOperatorWindow.this)) {
                    EventBus.getDefault().unregister(AuthorOperatorWindow.this);
                }
                callback = null;
            }
        });
        View anchor = getAnchorView();
        if (anchor != null) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }

        // The immersive flags go on the popup's own content view after it is shown.
        if (Builder.isFullScreen(builder)) {
            hideSystemUi(popupWindow.getContentView());
        }

        // The window was created non-focusable and becomes focusable only here; update() applies
        // that change to the shown window.
        popupWindow.setFocusable(true);
        popupWindow.update();

    }

    private void hideSystemUi(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            anchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Height uses Display.getSize, the app-usable area, while getScreenWidth uses getRealSize, the
     * full display. Both fall back to the application context when the Builder has none, and
     * return 0 when no default display is returned.
     */
    private int getScreenHeight() {
        if (Builder.getContext(builder) == null) {
            Builder.setContext(builder, AppContext.get());
        }
        WindowManager wm = (WindowManager) Builder.getContext(builder).getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = 0;
        Point outPoint = new Point();

        if (wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getSize(outPoint);
        }
        screenHeight = outPoint.y;

        return screenHeight;
    }

    private int getScreenWidth() {
        if (Builder.getContext(builder) == null) {
            Builder.setContext(builder, AppContext.get());
        }
        WindowManager wm = (WindowManager) Builder.getContext(builder).getSystemService(Context.WINDOW_SERVICE);
        int screenWidht = 0;
        Point outPoint = new Point();

        if (wm.getDefaultDisplay() != null) {
            wm.getDefaultDisplay().getRealSize(outPoint);
        }
        screenWidht = outPoint.x;

        return screenWidht;
    }

    /**
     * Does nothing for a finishing Activity; otherwise it dismisses only an open popup, which
     * fires the dismiss listener.
     */
    private void dismissPopup() {

        if (Builder.getContext(builder) instanceof Activity) {
            Activity activity = (Activity) Builder.getContext(builder);
            if (activity.isFinishing()) {
                return;
            }
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * operation callback.
     */
    public interface OperatorCallback {
        /**
         * Items to show instead of the current ones, or null to keep them.
         */
        List<String> getItems();

        /**
         * callback when an item clicked.
         *
         * @param v        clicked view
         * @param position the position clicked
         */
        void onItemClick(View v, int position, Object tag);

        /**
         * callback when the anchor is clicked, before the window shows.
         *
         * @param sender clicked view
         * @param v      clicked view
         * @return false to not show the window
         */
        boolean onBeforeShow(View sender, View v, Object tag);
    }

    /**
     * Get Resources.
     *
     * @return the app's resources
     */
    public Resources getResources() {
        // Resources always come from the application context.
        return AppContext.get().getResources();
    }


    /**
     * Get Drawable by id.
     *
     * @param resId the id of resources(R.drawable.xxx)
     * @return the drawable of the resources id
     */
    public Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * measure the view width.
     *
     * @param view the view to measured
     * @return the measured view width
     */
    private int measureWidth(View view) {
        // UNSPECIFIED specs let the view report its natural size with no parent limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * measure the view height.
     *
     * @param view the view to measured
     * @return the measured view height
     */
    private int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }


    /**
     * Registered only between an anchor click and the next dismissal; a close event shuts the
     * popup, but only while the anchor reference is still alive.
     */
    @Subscribe
    public void onEvent(CommentPopupWindowEntity entity) {
        View anchorView = getAnchorView();
        if (entity != null && entity.isClose()) {
            if (popupWindow != null && anchorView != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
