/*
 * Renders a video title as a foldable text view whose font, spacing, padding, shadow, gradient
 * background and text size are settled once in init. Each constructor ends in init, so the field
 * defaults are first replaced by the six-argument constructor's values or by styled attributes,
 * and only then applied to the view. The setTitle methods then replace the text with one of three
 * things: plain HTML, a name prefix drawn with a RoundBackgroundSpan or TextDividerSpan, or HTML
 * whose first line is indented by another view's width. The label methods may overwrite the shared
 * textColor field, and later label spans reuse it.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.utils.LineSpaceUtil;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.RoundBackgroundSpan;
import com.baidu.haokan.widget.TextDividerSpan;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.spswitch.utils.UIUtils;
import com.lorvidor.elvetor.R;

public class VideoTitleView extends FoldableTextView {
    public Context mContext;

    /**
     * Defaults in pixels, converted from dp through the application context because mContext is
     * only set later, in init. Constructor arguments or attributes can replace them before init
     * applies them.
     */
    public int paddingLeft = DisplayUtils.dip2px(Application.get(), 12);
    public int paddingRight = DisplayUtils.dip2px(Application.get(), 12);
    public int paddingTop = DisplayUtils.dip2px(Application.get(), 11);
    public int paddingBottom = DisplayUtils.dip2px(Application.get(), 0);

    public int maxLines = 2;

    public float lineSpacing = 5;
    public float lineSpacingMultiplier = 1;

    /**
     * Used for the title text and for label spans. A nonzero color passed to a label method
     * overwrites it.
     */
    public int textColor = -1;
    public float textSize = 18;
    /**
     * Stays -1 unless an attribute supplies a value. Only a positive value switches the text size
     * to dp units.
     */
    public float customTextSize = -1;

    /**
     * Text appearance resource id. Zero means none, in which case the default shadow layer is used
     * instead.
     */
    public int style = 0;
    public boolean shadowEnabled = true;
    public boolean boldEnabled = true;
    public boolean gradientEnabled = true;
    public float letterSpacing = 0.06f;
    public int gradientStartColor = 0x73_00_00_00;
    public int gradientEndColor = 0x73_00_00_00;
    public GradientDrawable gradientDrawable;

    /**
     * Values assigned here replace the field defaults before init applies them. No XML attributes
     * are read, because init receives a null attrs.
     */
    public VideoTitleView(Context context, boolean gradientEnabled, float letterSpacing, int paddingLeft, int paddingRight, int paddingTop) {
        super(context);
        this.gradientEnabled = gradientEnabled;
        this.letterSpacing = letterSpacing;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        init(context, null);
    }

    public VideoTitleView(Context context) {
        super(context);
        init(context, null);
    }

    public VideoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VideoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        if (attrs != null) {
            // Attributes are read by index into the VideoTitleView styleable array, so each index
            // must match that array's order. Each read falls back to the current field value when
            // the attribute is absent.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoTitleView);
            if (typedArray != null) {
                paddingLeft = typedArray.getDimensionPixelSize(8, paddingLeft);
                paddingRight = typedArray.getDimensionPixelSize(9, paddingRight);
                paddingTop = typedArray.getDimensionPixelSize(10, paddingTop);
                paddingBottom = typedArray.getDimensionPixelSize(7, paddingBottom);

                maxLines = typedArray.getInt(6, maxLines);
                lineSpacing = typedArray.getFloat(0, lineSpacing);

                textColor = typedArray.getColor(14, textColor);
                textSize = typedArray.getDimension(13, textSize);
                customTextSize = typedArray.getFloat(1, customTextSize);

                gradientStartColor = typedArray.getColor(12, gradientStartColor);
                gradientEndColor = typedArray.getColor(11, gradientEndColor);

                style = typedArray.getResourceId(15, style);
                shadowEnabled = typedArray.getBoolean(3, shadowEnabled);
                boldEnabled = typedArray.getBoolean(2, boldEnabled);
                gradientEnabled = typedArray.getBoolean(4, gradientEnabled);
                letterSpacing = typedArray.getFloat(5, letterSpacing);

                // Recycled only after all reads, since the array cannot be used afterwards.
                typedArray.recycle();
            }
        }

        // A typeface load failure is only logged and leaves the current typeface in place.
        // setLetterSpacing exists only from API 21, hence the version check. Letter spacing is
        // applied only in custom-font mode.
        if (LineSpaceUtil.isCustomFont()) {
            try {
                Typeface typeface = FontsNetLoader.getInstance(mContext).getTypeface();
                setTypeface(typeface, boldEnabled ? Typeface.BOLD : Typeface.NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setLetterSpacing(letterSpacing);
            }
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Two-color background, which GradientDrawable draws top to bottom by default.
        if (gradientEnabled) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColors(new int[]{gradientStartColor, gradientEndColor});
            setBackground(gradientDrawable);
        }

        // Chosen by font mode and replacing any attribute value: 0 dp extra without the custom
        // font, 2 dp with it.
        if (!LineSpaceUtil.isCustomFont()) {
            lineSpacing = 0;
        } else {
            lineSpacing = 2;
        }
        setLineSpacing(DisplayUtils.dip2px(mContext, lineSpacing), lineSpacingMultiplier);
        // A set text appearance style takes the place of the shadow layer. With shadowEnabled
        // false, neither is applied.
        if (shadowEnabled) {
            if (style != 0) {
                setTextAppearance(mContext, style);
            } else {
                setShadowLayer(10.0f, 0f, 0f, mContext.getResources().getColor(R.color.translucent_background));
            }
        }
        // Uses the same fields that the overridden padding getters below return.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
        // Applied after setTextAppearance, so the field color and size win over those in the
        // appearance style.
        setTextColor(textColor);
        // A positive custom size is given in dp, the default size in sp
        if (customTextSize != -1 && customTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, customTextSize);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        setIncludeFontPadding(false);
    }

    /**
     * Parses the title as HTML, so tags become styled spans and entities are decoded.
     */
    public void setTitle(String title) {
        setText(Html.fromHtml(title));
    }

    /**
     * Example: bgCorner, spaceSmallH and textColor are all 0, so the full overload picks 5 dp and
     * 6 dp (3 dp and 4 dp in autoplay type four), 2.5 dp for paddingBW, and keeps the current text
     * color.
     */
    public void setTitleWithLabel(int wordStart, String name, String title) {
        setTitleWithLabel(wordStart, wordStart, name, title, 5, 0, 0, 2, 0, 0);
    }

    public void setTitleWithLabel(int start, int end, String name, String title, float bgCorner, int textColor) {
        setTitleWithLabel(start, end, name, title,
                3, 1.3f,
                6, 3, bgCorner, textColor);
    }

    public void setTitleWithLabel(int wordStart, String name, String title, float bgCorner, int textColor) {
        setTitleWithLabel(wordStart, wordStart, name, title, 7, 0, 6, 3, bgCorner, textColor);
    }

    /**
     * Appends name and title, spans only the name with a RoundBackgroundSpan, and sets the result
     * as text. It returns without touching the text when both indexes are -1 or name is empty. A
     * zero argument selects a default: bgCorner 0 gives 5 dp (3 dp in type four) for the span's
     * fifth argument, and spaceSmallH 0 gives 6 dp (4 dp) for its eleventh.
     */
    public void setTitleWithLabel(int wordStart, int wordEnd, String name, String title,
                                  float spaceSmallW, float paddingBW, float spaceSmallH, float bgB, float bgCorner, int textColor) {
        if ((wordStart == -1 && wordStart == wordEnd) || TextUtils.isEmpty(name)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(name);
        builder.append(title);
        int spaceSmallHPx;
        int spaceSmallWPx;
        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            spaceSmallHPx = bgCorner == 0 ? DisplayUtils.dip2px(mContext, 3) : DisplayUtils.dip2px(mContext, bgCorner);
            spaceSmallWPx = spaceSmallH == 0 ? DisplayUtils.dip2px(mContext, 4) : DisplayUtils.dip2px(mContext, spaceSmallH);
        } else {
            spaceSmallHPx = bgCorner == 0 ? DisplayUtils.dip2px(mContext, 5) : DisplayUtils.dip2px(mContext, bgCorner);
            spaceSmallWPx = spaceSmallH == 0 ? DisplayUtils.dip2px(mContext, 6) : DisplayUtils.dip2px(mContext, spaceSmallH);
        }
        // Only the field changes here, not the view's text color. This span and later ones draw
        // with the new value.
        if (textColor != 0) {
            this.textColor = textColor;
        }
        paddingBW = paddingBW == 0 ? 2.5f : paddingBW;

        RoundBackgroundSpan roundBackgroundSpan = new RoundBackgroundSpan(this.textColor,
                DisplayUtils.sp2px(mContext, 11), wordStart, wordEnd, spaceSmallHPx,
                DisplayUtils.dip2px(mContext, spaceSmallW), DisplayUtils.dip2px(mContext, paddingBW),
                DisplayUtils.dip2px(mContext, bgB), DisplayUtils.dip2px(mContext, 0), 0,
                spaceSmallWPx, DisplayUtils.dip2px(mContext, 3));

        // Covers exactly the name, indexes 0 to name.length(). Exclusive bounds keep text inserted
        // at either edge outside the span.
        builder.setSpan(roundBackgroundSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    /**
     * Works like the label overloads but uses a TextDividerSpan with gradient colors and heights
     * given in dp. It returns early when wordStart alone is -1 or name is empty, and bgB 0 selects
     * 6 dp (4 dp in autoplay type four).
     */
    public void setTitleWithLabelImmersive(int wordStart, String name, String title,
                                           float spaceSmallW, float bgB, float spaceSmallH, int textColor, int startColor, int endColor,
                                           int startHeight, int endHeight) {
        if (wordStart == -1 || TextUtils.isEmpty(name)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(name);
        builder.append(title);
        int spaceSmallWPx;
        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            spaceSmallWPx = bgB == 0 ? DisplayUtils.dip2px(mContext, 4) : DisplayUtils.dip2px(mContext, bgB);
        } else {
            spaceSmallWPx = bgB == 0 ? DisplayUtils.dip2px(mContext, 6) : DisplayUtils.dip2px(mContext, bgB);
        }
        if (textColor != 0) {
            this.textColor = textColor;
        }
        TextDividerSpan roundBackgroundSpan = new TextDividerSpan(DisplayUtils.sp2px(mContext, 14), wordStart,
                DisplayUtils.dip2px(mContext, spaceSmallW), DisplayUtils.dip2px(mContext, 2.5f),
                DisplayUtils.dip2px(mContext, spaceSmallH), DisplayUtils.dip2px(mContext, 0), 0,
                spaceSmallWPx, DisplayUtils.dip2px(mContext, 2.5f), this.textColor,
                startColor, endColor, DisplayUtils.dip2px(mContext, startHeight), DisplayUtils.dip2px(mContext, endHeight));
        builder.setSpan(roundBackgroundSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    /**
     * Posting to the view defers the work until it has been laid out, so its measured width is
     * known.
     */
    public void setTitleWithAnimLabel(final View view, final String title) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Example: a view measured at 60 px on a density-2 screen gives a first-line
                // indent of 60 + 12 = 72 px. Later lines get no margin.
                int width = view.getMeasuredWidth() + DisplayUtils.dip2px(mContext, 6);
                LeadingMarginSpan.Standard what = new LeadingMarginSpan.Standard(width, 0);
                SpannableStringBuilder ss = new SpannableStringBuilder(Html.fromHtml(title));
                // The span covers the whole parsed text, so the indent applies to its first line.
                ss.setSpan(what, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                setText(ss);
            }
        });
    }

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    public float getLetterSpace() {
        return letterSpacing;
    }

    /**
     * Returns the stored field, not the View's own padding. The two agree after init, but a later
     * setPadding call leaves this field unchanged.
     */
    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }
}
