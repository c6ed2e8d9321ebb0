/*
 * Provides an abstract subtitle element for the mixture canvas. The element inflates a layout with
 * a text view, a line view and delete and zoom icons. setupView, which every constructor calls,
 * assigns the child fields and size limits that the other methods depend on. setContentTextColor
 * applies one of several numbered looks on the UI thread and stores the number in colorStyle.
 * setSelectionState reads colorStyle to decide whether the line view is toggled, resize scales the
 * text size from a drag delta, and hitTest turns a point into a code for delete, zoom, body or
 * outside.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.canvasview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormelix.other.util.ApkDownloadTask;
import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.view.XTextView;

public abstract class MixtureViewSubtitleImpl extends MixtureView {

    /**
     * Defaults to true; while it stays true, hitTest returns 0 for any point without checking
     * geometry.
     */
    protected boolean interactive = true;
    /**
     * Half the icon width in pixels, loaded from a dimension resource in setupView.
     */
    protected int iconWidthHalf = 0;
    /**
     * Both limits are computed in setupView by dp2px from 5 and 50, and resize compares them
     * against getTextSize(), which is in pixels.
     */
    private int minTextSize = 0; //最小字体大小
    private int maxTextSize = 0; //最大字体大小
    /**
     * Starts at -1 until a style runs; setSelectionState treats every value up to 6, including -1,
     * as a style whose line view it shows and hides.
     */
    int colorStyle = -1;
    protected XTextView contentView;
    protected ImageView deleteButton;
    protected ImageView zoomButton;
    protected String text;
    boolean selected = true;
    protected View lineView;
    /**
     * Reset to 0 by setupView and whenever the element is deselected; otherwise only setShowType
     * changes it.
     */
    int showType = 0;
    /**
     * Holds the text view's own TextPaint, so changes to it affect how the content is measured and
     * drawn.
     */
    protected TextPaint paint;

    /**
     * Each constructor calls setupView right after super, so the child views exist before any
     * other method runs.
     */
    public MixtureViewSubtitleImpl(Context context) {
        super(context);
        setupView(context);
    }

    public MixtureViewSubtitleImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public MixtureViewSubtitleImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    @Override
    public void setupView(Context context) {
        showType = 0;
        // Because this is passed as the root, the layout is attached as children of this view, and
        // the lookups below search inside it.
        View view = this.inflate(context, R.layout.ugc_subtitle_layout, this);
        this.contentView = (XTextView) view.findViewById(R.id.iv_ugc_subtitle_content);
        this.lineView = view.findViewById(R.id.v_ugc_subtitle_line);
        this.deleteButton = (ImageView) view.findViewById(R.id.iv_ugc_subtitle_del);
        this.zoomButton = (ImageView) view.findViewById(R.id.iv_ugc_subtitle_zoom);
        this.subtitleLayout = (RelativeLayout) view.findViewById(R.id.rl_subtitle_layout);
        paint = contentView.getPaint();
        // Syncs the paint size with the text view's current size so that measurements start from
        // the displayed size.
        paint.setTextSize(contentView.getTextSize());
        iconWidthHalf = (int) getResources().getDimension(R.dimen.ugc_editor_mixture_ico_width_half);

        minTextSize = ApkDownloadTask.dp2px(getContext(), 5.0F);
        maxTextSize = ApkDownloadTask.dp2px(getContext(), 50.0F);
    }

    /**
     * Apply background, text and outline colors, clear the shadow and restore the line background.
     */
    private void applyColors(int bgColor, int textColor, int outlineColor) {
        // Each argument is a color resource id, resolved here with getResources().getColor.
        contentView.setBackgroundColor(getResources().getColor(bgColor));
        // The same color is used for both text and hint.
        contentView.setTextAndHintColors(
                getResources().getColor(textColor), getResources().getColor(textColor)
        );
        contentView.setOutlineTextColors(
                getResources().getColor(outlineColor), getResources().getColor(outlineColor)
        );
        // Clears the shadow, so any style that wants a shadow must call setTextShadow after this
        // method, as styles 1 and 2 do.
        clearShadow();
        // Restores the line drawable; styles 9 to 12 make the line transparent instead.
        setLineViewBackground(R.drawable.ugc_bg_rect_line);
    }

    /**
     * Apply a drop shadow onto the text view for the active subtitle style.
     */
    private void setTextShadow(float radius, float dx, float dy, int colorRes) {
        contentView.setShadowLayer(radius, dx, dy, getResources().getColor(colorRes));
    }

    /**
     * Remove any existing text shadow.
     */
    private void clearShadow() {
        // A zero radius and offset with a transparent color give no visible shadow.
        setTextShadow(0, 0, 0, R.color.transparent);
    }

    /**
     * Apply the subtitle style with the given index on the UI thread.
     */
    public void setContentTextColor(final int style) {
        // Returns without doing anything if the text view has not been assigned.
        if (contentView == null) {
            return;
        }
        LogUtils.debug("setContentTextColor == " + style);
        // The change is posted to the view's queue, so colorStyle and the visuals update later,
        // not before this method returns.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // The value is stored before the switch, so an unlisted style is still recorded.
                // For example, 7 falls to default and only triggers requestLayout, but
                // setSelectionState then stops toggling the line because 7 > 6.
                colorStyle = style;
                switch (style) {
                    // Styles 1 and 2 keep a transparent background with no padding, so only the
                    // text and its shadow (radius 4, offset 0,2) stand out.
                    case 1:
                        applyColors(R.color.transparent, R.color.ugc_subtitle_item_newcolor_1, R.color.transparent);
                        resetPadding();
                        setTextShadow(4, 0, 2, R.color.black_30_percent);
                        break;
                    case 2:
                        applyColors(R.color.transparent, R.color.ugc_subtitle_item_newcolor_2, R.color.transparent);
                        resetPadding();
                        setTextShadow(4, 0, 2, R.color.black_30_percent);
                        break;
                    // Styles 3 to 6 draw a colored box behind the text with default padding;
                    // applyColors has already cleared the shadow.
                    case 3:
                        applyColors(R.color.white_80_percent, R.color.ugc_subtitle_item_newcolor_black, R.color.transparent);
                        applyDefaultPadding();
                        break;
                    case 4:
                        applyColors(R.color.black_80_percent, R.color.ugc_subtitle_item_newcolor_1, R.color.transparent);
                        applyDefaultPadding();
                        break;
                    case 5:
                        applyColors(R.color.ugc_subtitle_item_newcolor_bg_yellow, R.color.black_selbar_title, R.color.transparent);
                        applyDefaultPadding();
                        break;
                    case 6:
                        applyColors(R.color.ugc_subtitle_item_newcolor_bg_red, R.color.ugc_subtitle_item_newcolor_1, R.color.transparent);
                        applyDefaultPadding();
                        break;
                    // Styles 9 to 12 use an image background and a transparent line, and add the
                    // same shadow as styles 1 and 2. They call no padding method, so the padding
                    // from the previously applied style stays.
                    case 9:
                        contentView.setBackgroundResource(R.mipmap.video_subtitle_bg_spring_festival_1);
                        contentView.setTextAndHintColors(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                        contentView.setOutlineTextColors(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                        contentView.setShadowLayer(4.0f, 0.0f, 2.0f, getResources().getColor(R.color.black_30_percent));
                        lineView.setBackgroundResource(R.color.transparent);
                        colorStyle = 9;
                        break;

                    case 10:
                        contentView.setBackgroundResource(R.mipmap.video_subtitle_bg_spring_festival_2);
                        contentView.setTextAndHintColors(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                        contentView.setOutlineTextColors(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                        contentView.setShadowLayer(4.0f, 0.0f, 2.0f, getResources().getColor(R.color.black_30_percent));
                        lineView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        colorStyle = 10;
                        break;

                    case 11:
                        contentView.setBackgroundResource(R.mipmap.video_subtitle_bg_spring_festival_3);
                        contentView.setTextAndHintColors(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                        contentView.setOutlineTextColors(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                        contentView.setShadowLayer(4.0f, 0.0f, 2.0f, getResources().getColor(R.color.black_30_percent));
                        colorStyle = 11;
                        lineView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 12:
                        contentView.setBackgroundResource(R.mipmap.video_subtitle_bg_spring_festival_4);
                        contentView.setTextAndHintColors(getResources().getColor(R.color.ugc_subtitle_item_newcolor_1), getResources().getColor(R.color.ugc_subtitle_item_newcolor_1));
                        contentView.setOutlineTextColors(getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent));
                        contentView.setShadowLayer(4.0f, 0.0f, 2.0f, getResources().getColor(R.color.black_30_percent));
                        colorStyle = 12;
                        lineView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    default:
                        break;
                }
                // Requests a new measure so that padding or background changes take effect in the
                // layout.
                contentView.requestLayout();
            }
        });
    }

    /**
     * Clear the content padding.
     */
    private void resetPadding() {
        contentView.setOutlinePadding(0, 0, 0, 0);
    }

    /**
     * Apply the standard content padding.
     */
    private void applyDefaultPadding() {
        // Left and right both use margin_left, and top and bottom both use margin_top, so the
        // padding is symmetric.
        contentView.setOutlinePadding(
                getResources().getDimensionPixelSize(R.dimen.ugc_editor_subtitle_margin_left),
                getResources().getDimensionPixelSize(R.dimen.ugc_editor_subtitle_margin_top),
                getResources().getDimensionPixelSize(R.dimen.ugc_editor_subtitle_margin_left),
                getResources().getDimensionPixelSize(R.dimen.ugc_editor_subtitle_margin_top)
        );
    }

    private void setLineViewBackground(int resId) {
        lineView.setBackgroundResource(resId);
    }

    @Override
    public void setSelectionState(boolean state) {
        selected = state;

        if (state) {
            deleteButton.setVisibility(View.VISIBLE);
            zoomButton.setVisibility(View.VISIBLE);
            int temp = View.VISIBLE;
            this.contentView.setVisibility(temp);
            // The line is toggled only for colorStyle up to 6; for styles 9 to 12 its visibility
            // is left as it was.
            if (colorStyle <= 6) {
                this.lineView.setVisibility(View.VISIBLE);
            }
            // Raises this element above its siblings so the selected subtitle draws on top and
            // gets touches first.
            bringToFront();
        } else {
            // Deselecting resets showType to 0 and hides the icons and the content.
            showType = 0;
            deleteButton.setVisibility(View.INVISIBLE);
            zoomButton.setVisibility(View.INVISIBLE);
            int temp = View.INVISIBLE;
            this.contentView.setVisibility(temp);
            if (colorStyle <= 6) {
                this.lineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public void move(float dx, float dy) {
    }

    @Override
    public void resize(float dx, float dy) {
        LogUtils.debug("x == " + dx + " " + dy);
        // The drag delta is scaled by 1/6. For example, with a text size of 60 px, dx = 30 gives
        // 65 px and dx = -12 gives 58 px.
        float size = this.contentView.getTextSize() + dx / 6f;

        // A step that lands on or beyond either limit is dropped rather than clamped, so the size
        // stays strictly between minTextSize and maxTextSize.
        if (size <= minTextSize || size >= maxTextSize) {
            return;
        }
        // Uses pixel units because the size was derived from getTextSize(), which is in pixels; sp
        // or dp would rescale it.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

    }

    @Override
    public int hitTest(float x, float y) {
        // In interactive mode every point counts as the body, code 0.
        if (interactive) {
            UgcGlobal.EditorSettings settings = UgcGlobal.getInstance().editorSettings;
            return 0;
        } else {
            Rect rect = new Rect();
            Rect delRect = new Rect();
            Rect zoomRect = new Rect();
            // getHitRect gives the icon rectangle in this view's coordinates; adding getLeft and
            // getTop moves it into the parent's space, which matches getHitRect(rect) below. x and
            // y are therefore expected in parent coordinates.
            deleteButton.getHitRect(delRect);
            delRect.top += getTop();
            delRect.left += getLeft();
            delRect.right += getLeft();
            delRect.bottom += getTop();

            zoomButton.getHitRect(zoomRect);
            zoomRect.top += getTop();
            zoomRect.left += getLeft();
            zoomRect.right += getLeft();
            zoomRect.bottom += getTop();
            getHitRect(rect);
            // The checks run delete first, then zoom, then body, so where rectangles overlap,
            // delete (1) wins over zoom (2), and zoom wins over body (0). A point outside all
            // three returns 4.
            if (delRect.contains((int) x, (int) y)) {
                UgcGlobal.EditorSettings settings = UgcGlobal.getInstance().editorSettings;
                return 1;
            } else if (zoomRect.contains((int) x, (int) y)) {
                UgcGlobal.EditorSettings settings = UgcGlobal.getInstance().editorSettings;
                return 2;
            } else if (rect.contains((int) x, (int) y)) {
                UgcGlobal.EditorSettings settings = UgcGlobal.getInstance().editorSettings;
                return 0;
            }
            UgcGlobal.EditorSettings settings = UgcGlobal.getInstance().editorSettings;
            return 4;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes every event through to the default dispatch unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Assigned in setupView from the rl_subtitle_layout child.
     */
    protected RelativeLayout subtitleLayout;
}
