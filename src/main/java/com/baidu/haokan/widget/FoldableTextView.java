/*
 * Renders text that folds past a set number of lines: it cuts the text, adds an ellipsis and a
 * clickable expand hint, and can switch to the full text followed by a collapse hint. Callers pass
 * text through setText, which stores it in fullText. onMeasure and toggleState then rebuild the
 * shown text from fullText with getFinalText, which measures line count on a throwaway
 * DynamicLayout and picks a builder by currState. A single ToggleSpan carries hint clicks and
 * colors. onTouch maps touches to spans or listener callbacks, and the dynamic-title methods add
 * emotion, link and outline spans before the same setText path.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerScreenUtils;
import com.baidu.haokan.newhaokan.basic.bean.DynamicTargetEntity;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A special TextView for long text. It will hide most part of the text if the text is too long. Users can also change
 * state between shrink and expand by clicking {@link FoldableTextView.ToggleSpan#onClick(android.view.View)}.
 */
public class FoldableTextView extends AppCompatTextView implements View.OnTouchListener {
    // Ellipsis string that indicates the text is hidden
    public String ellipsisHint = "...  ";
    // Hint string that clicking on it can expand the full text view
    public String expandHint = "[全文]";
    // Hint string that clicking on it can shrink the text view to default height
    public String collapseHint = "[收起]";
    /**
     * One span instance, reused by every rebuilt text, so getHintLocation can find the hint by
     * asking the current text for this span's range.
     */
    public ToggleSpan toggleSpan;
    /**
     * Set by getFinalText, first to the view's layout and then to the measuring DynamicLayout;
     * findCutoffIndex reads line offsets from it through getValidLayout.
     */
    public Layout cachedLayout;

    /**
     * The unfolded text as last passed to setText; every folded or unfolded rendering is derived
     * from it and it is never cut itself.
     */
    public CharSequence fullText;
    public String frontIconUrl;
    public TextClickListener clickListener;

    public boolean showExpandHint = true;
    public boolean showCollapseHint = true;
    public boolean toggleable = false;
    public boolean customHintShow = false;
    public int iconMarginLeft = 0;
    public int iconMarginRight = 0;
    /**
     * When non-zero, buildExpandedText moves the hint onto a new line if the free width on a
     * one-line text is positive but below this value.
     */
    public int wrapWidth = 0;

    // Line count in shrinking state
    public int maxLineInShrink = 5;

    // Default text color is 0xFF4B78B2
    public int shrinkHintColor = 0xFF4B78B2;
    public int expandHintColor = 0xFF4B78B2;
    public int customHintColor = 0xFF4B78B2;

    // Default will be shrink hint
    public int currState = 0;

    /**
     * A non-zero resource id adds an inline icon before the expand hint and reserves room for it
     * while measuring.
     */
    public int frontIconRes = 0;

    /**
     * Kept from the last setText so that re-renders from onMeasure and toggleState reuse the
     * caller's buffer type.
     */
    public BufferType bufferType = BufferType.NORMAL;

    /**
     * Passed to the outline span in setDynamicTitleWithLabel, together with labelColor.
     */
    public int textColor = 0xFFFF4141;
    public int labelColor = 0xFFFF4141;

    /**
     * Read in dp and converted to pixels once in init before being passed to setLineSpacing.
     */
    public float lineSpacingExtra = 5f;
    public float lineSpacingMultiplier = 1.0f;

    /**
     * 文本点击事件的回调
     */
    public interface TextClickListener {
        /**
         * 当收起/展开文字链被点击
         */
        void onToggleClick(View v);

        /**
         * Called from onTouch when a tap lands on no clickable span.
         */
        void onTextAreaClick(View v);

        /**
         * Called by CustomURLSpan with its uk value, only when that value is non-empty.
         */
        void onUrlClick(String url);
    }

    /**
     * 标识文字状态，同xml表达
     */
    public static final int HINT_SHRINK = 0;
    /**
     * Values stored in currState and matched by getFinalText, toggleState and
     * ToggleSpan.updateDrawState; getFinalText compares against the literals 0, 1 and 2.
     */
    public static final int HINT_EXPAND = 1;
    public static final int HINT_CUSTOM = 2;

    /**
     * Every constructor ends here, with attributes read before init so that init's fallbacks can
     * replace missing or invalid attribute values.
     */
    public FoldableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    public FoldableTextView(Context context) {
        this(context, null);
    }

    public FoldableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The integer arguments are positions in the R.styleable.FoldableTextView array, paired with
     * the defaults used when an attribute is absent. Hint strings come back null when absent, and
     * init then restores them.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldableTextView);
        if (typedArray == null) {
            return;
        }
        this.maxLineInShrink = typedArray.getInteger(12, 5);
        this.ellipsisHint = typedArray.getString(2);
        this.expandHint = typedArray.getString(4);
        this.collapseHint = typedArray.getString(13);

        this.showExpandHint = typedArray.getBoolean(10, true);
        this.showCollapseHint = typedArray.getBoolean(11, true);

        this.shrinkHintColor = typedArray.getInteger(5, 0xFF4B78B2);
        this.expandHintColor = typedArray.getInteger(14, 0xFF4B78B2);
        this.customHintColor = typedArray.getInteger(0, 0xFF4B78B2);

        this.currState = typedArray.getInteger(16, HINT_SHRINK);
        this.toggleable = typedArray.getBoolean(15, false);

        this.frontIconRes = typedArray.getResourceId(3, 0);
        this.customHintShow = typedArray.getBoolean(9, false);

        this.iconMarginLeft = (int) typedArray.getDimension(6, 0);
        this.iconMarginRight = (int) typedArray.getDimension(7, 0);
        this.wrapWidth = (int) typedArray.getDimension(8, 0);

        // The field's own value, 5, is the default, still in dp at this point.
        this.lineSpacingExtra = typedArray.getFloat(1, lineSpacingExtra);

        typedArray.recycle();
    }

    /**
     * Runs after readAttributes, so values from XML are checked here: a non-positive line count
     * becomes 5 and empty or null hints get their built-in strings. The touch listener set here
     * does the span and click dispatch that onTouchEvent leaves out.
     */
    private void init() {
        toggleSpan = new ToggleSpan();

        setMovementMethod(new LinkMovementMethod());

        if (maxLineInShrink <= 0) {
            this.maxLineInShrink = 5;
        }
        if (TextUtils.isEmpty(ellipsisHint)) {
            this.ellipsisHint = "...  ";
        }
        if (TextUtils.isEmpty(expandHint)) {
            this.expandHint = "[全文]";
        }
        if (TextUtils.isEmpty(collapseHint)) {
            this.collapseHint = "[收起]";
        }

        this.lineSpacingExtra = DisplayUtils.dip2px(Application.get(), lineSpacingExtra);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        setOnTouchListener(this);

    }

    public void setExpandHint(String expandHint) {
        this.expandHint = expandHint;
    }

    public String getExpandHint() {
        return expandHint;
    }

    public void setCurrState(int state) {
        this.currState = state;
    }

    public void setEllipsisHint(String ellipsisHint) {
        this.ellipsisHint = ellipsisHint;
    }

    public void setIconMarginLeft(int iconMarginLeft) {
        this.iconMarginLeft = iconMarginLeft;
    }

    public void setIconMarginRight(int iconMarginRight) {
        this.iconMarginRight = iconMarginRight;
    }

    public void setCustomHintColor(int color) {
        this.customHintColor = color;
    }

    public void setExpendFrontIconUrl(String url) {
        this.frontIconUrl = url;
    }

    public void setExpendFrontIcon(int icon) {
        this.frontIconRes = icon;
    }

    /**
     * Re-renders after every measure pass because the fold point depends on the width, which is
     * only known once measured; before a width exists getFinalText returns fullText unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        applyText(getFinalText(), bufferType);
    }

    public void setIsCustomHintShow(boolean customHintShow) {
        this.customHintShow = customHintShow;
    }

    public boolean isCustomHintShow() {
        return customHintShow;
    }

    /**
     * Get the final text to be shown, depending on current state
     */
    private CharSequence getFinalText() {
        // Null or empty text is returned as is, so setText(null) never reaches the layout code.
        if (TextUtils.isEmpty(this.fullText)) {
            return this.fullText;
        }
        // Get the proper width of this view first
        int willBeDisplayedTextWidth = 0;
        final Layout layout = getLayout();
        cachedLayout = layout;
        if (layout != null) {
            willBeDisplayedTextWidth = layout.getWidth();
        }

        // Falls back to the view width minus horizontal padding when no laid-out width exists, and
        // gives up with the full text while the view is still zero wide.
        if (willBeDisplayedTextWidth <= 0) {
            if (getWidth() == 0) {
                return this.fullText;
            }
            willBeDisplayedTextWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        }

        CharSequence str = this.fullText;
        final TextPaint paint = getPaint();
        // Extra characters are appended only to the measuring copy so that the icon and a custom
        // hint take room when lines are counted; offsets on the first lines still match fullText.
        if (frontIconRes != 0) str = str + "----";
        if (customHintShow) str = str + expandHint;

        // Use a dynamic layout to get the line count
        cachedLayout =
                new DynamicLayout(str, paint, willBeDisplayedTextWidth, Layout.Alignment.ALIGN_NORMAL,
                        1.0F, 0.0F, false);

        // The measuring layout uses spacing 1.0 and 0 extra, since only line breaks matter here.
        int lineCount = cachedLayout.getLineCount();

        try {
            if (currState == 0) {
                // In shrinking state, generates corresponding text
                return getEllipsizedText(paint, lineCount);
            } else if (currState == 1) {
                // In expanded state, generates corresponding text
                return getCollapsedText(lineCount);
            } else if (currState == 2) {
                // generates custom text
                return getCustomHintText(paint, lineCount);
            }
        } catch (Exception exception) {
            // Any failure while cutting, such as an offset past the text, falls back to showing
            // the full text.
            exception.printStackTrace();
            return this.fullText;
        }


        return this.fullText;
    }

    /**
     * Get the full text followed by the collapse hint.
     */
    private CharSequence getCollapsedText(int lineCount) {
        // Returns the full text unchanged when the collapse hint is off or the text already fits
        // in maxLineInShrink lines; otherwise the hint is appended and covered by toggleSpan so a
        // tap can fold it again.
        if (!showCollapseHint) {
            return this.fullText;
        }
        if (lineCount <= maxLineInShrink) {
            return this.fullText;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText).append(collapseHint);
        ssb.setSpan(toggleSpan, ssb.length() - lengthOf(collapseHint), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * Get the shortened text shown in shrink state.
     */
    private CharSequence getEllipsizedText(final TextPaint paint, int lineCount) {

        // -1 means the text fits, so it is shown whole with no ellipsis or hint.
        int cutoffIndex = findCutoffIndex(paint, lineCount);
        if (cutoffIndex == -1) {
            return this.fullText;
        }

        return buildExpandedText(cutoffIndex);
    }

    /**
     * Takes fullText up to cutoffIndex plus the ellipsis, or all of fullText for -1, then
     * optionally a line break, the expand hint carrying toggleSpan, and one space carrying an
     * image span just before the hint.
     */
    private SpannableStringBuilder buildExpandedText(int cutoffIndex) {
        final SpannableStringBuilder stringBuilder = cutoffIndex == -1
                ? new SpannableStringBuilder(fullText)
                : new SpannableStringBuilder(fullText, 0, cutoffIndex).append(ellipsisHint);

        if (wrapWidth != 0) {
            // 如果最后一行不够放"...[全文]"，则换行
            float textWidth = getPaint().measureText(fullText.toString());
            // Compares the full text's single-line width with the screen width minus left padding;
            // a newline is added only when the gap is positive, larger than the right padding and
            // narrower than wrapWidth. The icon's left margin is also cleared, and that stays in
            // the field for later builds.
            float addWidth = PlayerScreenUtils.getScreenWidth(getContext()) - textWidth - getPaddingLeft();
            if (addWidth > 0 && addWidth > getPaddingRight() && addWidth < wrapWidth) {
                stringBuilder.append("\n");
                iconMarginLeft = 0;
            }
        }

        if (showExpandHint) {
            stringBuilder.append(nonEmptyOf(expandHint));
            stringBuilder.setSpan(toggleSpan, stringBuilder.length() - lengthOf(expandHint), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        int hintLength = showExpandHint ? lengthOf(expandHint) : 0;
        if (frontIconRes != 0) {
            if (!TextUtils.isEmpty(frontIconUrl)) {
                GlideImageSpan glideImageSpan = new GlideImageSpan(getContext(), frontIconRes, frontIconUrl, 2);
                glideImageSpan.setLeftMargin(iconMarginLeft);
                glideImageSpan.setRightMargin(iconMarginRight);
                // The space is inserted at the hint's start; because toggleSpan is exclusive at
                // its start it does not grow over the space, and the image span then covers
                // exactly that one character. With the hint off, hintLength is 0 and the space
                // goes at the end.
                stringBuilder.insert(stringBuilder.length() - hintLength, " ");
                stringBuilder.setSpan(glideImageSpan, stringBuilder.length() - hintLength - 1, stringBuilder.length() - hintLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                MarginImageSpan imageSpan = new MarginImageSpan(getContext(), frontIconRes, 2);
                imageSpan.setLeftMargin(iconMarginLeft);
                imageSpan.setRightMargin(iconMarginRight);
                stringBuilder.insert(stringBuilder.length() - hintLength, " ");
                stringBuilder.setSpan(imageSpan, stringBuilder.length() - hintLength - 1, stringBuilder.length() - hintLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return stringBuilder;
    }

    /**
     * Finds where to cut fullText so the last shrunk line holds its text plus the ellipsis and
     * hint. Returns -1 when lineCount is at most maxLineInShrink. Lines are read from
     * getValidLayout, which is the measuring layout after getFinalText.
     */
    private int findCutoffIndex(final TextPaint paint, int lineCount) {
        if (lineCount <= maxLineInShrink) {
            return -1;
        }

        // Two dashes stand in for the icon's width when one is shown.
        final String xExpandHint = frontIconRes == 0 ? expandHint : expandHint + "--";

        // Because we estimate the line number included in the max height, we need to find out the proper ending of line
        final int lineEndIndexOfLastLineInShrink =
                getValidLayout().getLineEnd(maxLineInShrink - 1);

        int lineStartIndexOfLastLineInShrink =
                getValidLayout().getLineStart(maxLineInShrink - 1);
        // First guess: the last allowed line's end, moved back by the ellipsis and hint lengths in
        // characters, then clamped so it never falls before the line's start.
        int endIndexOfLastLineInShrink = lineEndIndexOfLastLineInShrink - lengthOf(ellipsisHint)
                - (showExpandHint ? lengthOf(xExpandHint) : 0);
        if (lineStartIndexOfLastLineInShrink < 0) {
            lineStartIndexOfLastLineInShrink = 0;
        }
        if (lineStartIndexOfLastLineInShrink > endIndexOfLastLineInShrink) {
            endIndexOfLastLineInShrink = lineStartIndexOfLastLineInShrink;
        }
        final int willBeDisplayedTextWidth = getValidLayout().getWidth();
        int widthOfStringInEnd =
                (int) (paint.measureText(fullText.subSequence(lineStartIndexOfLastLineInShrink, endIndexOfLastLineInShrink).toString()) + 0.5);
        // Pixels left on the last line after the kept text; the loops below adjust the cut one
        // character at a time until the ellipsis and hint width fits in this space.
        int remainWidth = willBeDisplayedTextWidth - widthOfStringInEnd;
        float ellipsesWidth = paint.measureText(nonEmptyOf(ellipsisHint) + (showExpandHint ? nonEmptyOf(xExpandHint) : ""));

        int endShrinkIndex;
        int cutIndex = 0;
        int appendLength = 0;
        // Concat the full text to shrunk text so that there is a "more" button following after shrunk text
        if (remainWidth > ellipsesWidth) {
            // Grows the cut while room remains. With remainWidth 100, ellipsis plus hint 60 and 15
            // px per character: 15, 30 and 45 are measured, and 100 > 105 fails, so cutIndex is 3.
            // It stops early if it runs past the text end.
            while (remainWidth > appendLength + ellipsesWidth) {
                ++cutIndex;
                int appendEnd = endIndexOfLastLineInShrink + cutIndex;
                if (appendEnd > fullText.length()) {
                    break;
                }
                appendLength =
                        (int) (paint.measureText(fullText.subSequence(endIndexOfLastLineInShrink,
                                appendEnd).toString()) + 0.5);
            }

            // Steps back from the character that broke the fit: in the example endShrinkIndex is
            // the guess plus 2.
            endShrinkIndex = endIndexOfLastLineInShrink + (--cutIndex);
        } else {
            // Otherwise removes characters from the end until the freed width plus remainWidth
            // covers the ellipsis and hint, stopping at the line start.
            while (appendLength + remainWidth < ellipsesWidth) {
                --cutIndex;
                int cutStart = endIndexOfLastLineInShrink + cutIndex;
                if (cutStart <= lineStartIndexOfLastLineInShrink) {
                    break;
                }
                appendLength =
                        (int) (paint.measureText(fullText.subSequence(cutStart,
                                endIndexOfLastLineInShrink).toString()) + 0.5);
            }

            endShrinkIndex = endIndexOfLastLineInShrink + cutIndex;
        }
        // One more character is dropped as a margin, so the example returns the guess plus 1.
        return endShrinkIndex - 1;
    }

    /**
     * Applies only when customHintShow is set; a -1 cutoff still yields the full text followed by
     * the hint.
     */
    private CharSequence getCustomHintText(final TextPaint paint, int lineCount) {
        if (!customHintShow) {
            return this.fullText;
        }

        return buildExpandedText(findCutoffIndex(paint, lineCount));
    }

    /**
     * Prefers the layout cached by getFinalText so line offsets match the text that was measured.
     */
    private Layout getValidLayout() {
        return cachedLayout != null ? cachedLayout : getLayout();
    }

    /**
     * Only the shrink and expand states swap; the custom state stays as it is but is still
     * re-rendered.
     */
    private void toggleState() {
        switch (currState) {
            case HINT_SHRINK:
                currState = HINT_EXPAND;
                break;

            case HINT_EXPAND:
                currState = HINT_SHRINK;
                break;
        }
        applyText(getFinalText(), bufferType);
    }

    /**
     * Set the line count that will be displayed in shrink state.
     */
    public void setMaxLineInShrink(int maxLineInShrink) {
        // Non-positive counts fall back to 5. The new value shows only at the next setText or
        // measure pass.
        if (maxLineInShrink <= 0) {
            this.maxLineInShrink = 5;
        } else {
            this.maxLineInShrink = maxLineInShrink;
        }
    }

    /**
     * The setText calls in this class end here. It keeps the caller's text in fullText and shows
     * the folded form, while applyText writes to the parent class directly so fullText is not
     * replaced by the cut text.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        bufferType = type;
        applyText(getFinalText(), bufferType);
    }

    public void setDynamicTitle(String dynamicTitle) {
        if (TextUtils.isEmpty(dynamicTitle)) {
            setText(dynamicTitle);
            return;
        }
        // The SpannableString from EmotionParser is what gets shown; empty titles skip parsing.
        SpannableString ss = EmotionParser.getInstance().parseEmotion(Application.get(), dynamicTitle, this);

        setText(ss);
    }

    public void setDynamicTitleWithAtTag(String dynamicTitle, List<DynamicTargetEntity> list) {
        SpannableString sp = null;
        if (!TextUtils.isEmpty(dynamicTitle)) {
            sp = EmotionParser.getInstance().parseEmotion(Application.get(), dynamicTitle, this);
        }
        applyDynamicTitle(dynamicTitle, list, sp);
    }

    /**
     * Falls back to plain setText when there is neither a non-empty list nor parsed spans, or when
     * the title is empty. Match offsets are found in dynamicTitle and applied to sp, so both must
     * have the same characters at the same positions.
     */
    private void applyDynamicTitle(String dynamicTitle, List<DynamicTargetEntity> list, SpannableString sp) {
        if ((list == null || list.size() == 0) && sp == null) {
            setText(dynamicTitle);
            return;
        }
        if (TextUtils.isEmpty(dynamicTitle)) {
            setText(dynamicTitle);
            return;
        }

        if (sp == null) {
            sp = new SpannableString(dynamicTitle);
        }

        if (list != null && list.size() != 0) {
            for (DynamicTargetEntity info : list) {
                String at = info.key;
                if (TextUtils.isEmpty(at)) {
                    continue;
                }

                // Each key is matched as literal text, and every match in the title gets
                // a link span.
                Pattern pattern = Pattern.compile(Pattern.quote(at));
                Matcher matcher = pattern.matcher(dynamicTitle);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    sp.setSpan(new CustomURLSpan(info.uk), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Link spans need a movement method to be clickable, and a highlight color of 0 suppresses
        // the tap highlight on them.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(sp);
        setHighlightColor(0);
    }

    /**
     * Requires a non-null dynamicTitle, whose length() sets the span range. The outline span
     * covers only the title's characters, [0, title length), not the appended label. Because sp is
     * never null here, applyDynamicTitle always applies the spans unless the title is empty.
     */
    public void setDynamicTitleWithLabel(String dynamicTitle, String label, List<DynamicTargetEntity> list) {
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
        titleBuilder.append(dynamicTitle);
        if (!TextUtils.isEmpty(label)) {
            titleBuilder.append(label);
        }
        SpannableString sp = new SpannableString(titleBuilder.toString());
        sp.setSpan(new OutlineSpan(textColor, DisplayUtils.dip2px(Application.get(), 10f), labelColor,
                        DisplayUtils.dip2px(Application.get(), 5f), DisplayUtils.dip2px(Application.get(), 5f),
                        DisplayUtils.dip2px(Application.get(), 2f), DisplayUtils.dip2px(Application.get(), 0f),
                        DisplayUtils.dip2px(Application.get(), 0f), DisplayUtils.dip2px(Application.get(), 1f),
                        DisplayUtils.dip2px(Application.get(), 6f), DisplayUtils.dip2px(Application.get(), 2.5f)),
                0, dynamicTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        applyDynamicTitle(titleBuilder.toString(), list, sp);
    }

    private void applyText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * Null and empty both count as length 0, so missing hints add nothing to offset arithmetic.
     */
    private int lengthOf(String s) {
        return !TextUtils.isEmpty(s) ? s.length() : 0;
    }

    private String nonEmptyOf(String s) {
        return !TextUtils.isEmpty(s) ? s : "";
    }

    /**
     * Clickable span placed on the expand, collapse or custom hint.
     */
    private class ToggleSpan extends ClickableSpan {

        /**
         * Switches state only when toggleable, but notifies clickListener on every tap.
         */
        @Override
        public void onClick(View widget) {
            if (toggleable) {
                FoldableTextView.this.toggleState();
            }
            if (clickListener != null) {
                clickListener.onToggleClick(widget);
            }
        }

        /**
         * Colors the hint by the state active when it is drawn and removes the default link
         * underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            switch (currState) {
                case HINT_SHRINK:
                    ds.setColor(shrinkHintColor);
                    break;

                case HINT_EXPAND:
                    ds.setColor(expandHintColor);
                    break;
                case HINT_CUSTOM:
                    ds.setColor(customHintColor);
                    break;
                default:
                    break;
            }

            ds.setUnderlineText(false);
        }

    }

    /**
     * Returns the screen x of the hint's start and the screen bottom of the line holding it.
     * Returns null when the custom hint is off, the hint is shorter than two characters, no layout
     * exists, or anything throws.
     */
    public int[] getHintLocation() {

        if (!customHintShow) return null;
        try {
            if (!TextUtils.isEmpty(expandHint) && expandHint.length() >= 2) {
                Rect bound = new Rect();
                SpannableString content = new SpannableString(getText());
                Layout tempLayout = getLayout();
                if (tempLayout == null) return null;

                // get the bounding rect of the line holding the hint
                int off = content.getSpanStart(toggleSpan);
                int offEnd = content.getSpanEnd(toggleSpan);
                double x = tempLayout.getPrimaryHorizontal(off);
                double xEnd = tempLayout.getPrimaryHorizontal(offEnd);
                int lineNum = tempLayout.getLineForOffset(off);
                int crossLine = lineNum != tempLayout.getLineForOffset(offEnd) ? 1 : 0;
                tempLayout.getLineBounds(lineNum, bound);

                // get the location of this view in screen
                int[] location = new int[]{0, 0};
                this.getLocationOnScreen(location);

                // convert the line bounds to screen coordinates
                bound.top = bound.top + location[1] - this.getScrollY() + this.getCompoundPaddingTop();
                bound.bottom = bound.bottom + location[1] - this.getScrollY() + this.getCompoundPaddingTop();
                bound.left = (int) (bound.left + (location[0] + x + this.getCompoundPaddingLeft() - this.getScrollX()));
                bound.right = (int) (bound.left + xEnd - x);

                return new int[]{crossLine != 0 ? bound.left : bound.left, bound.bottom};
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * Acts only on ACTION_UP over SpannableString text. It maps the touch to a character offset
     * and clicks the first ClickableSpan there, else reports a text-area click, else runs the
     * view's OnClickListener. Returning true stops Android from passing the event on to
     * onTouchEvent.
     */
    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        TextView textView = (TextView) widget;
        Object text = textView.getText();
        if (text instanceof SpannableString) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // 减去textView的paddingLeft 和 paddingTop
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();

                // Scroll offsets are added so the point is in layout coordinates even when the
                // text is scrolled.
                x += textView.getScrollX();
                y += textView.getScrollY();

                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = ((SpannableString) text).getSpans(off, off, ClickableSpan.class);
                if (links != null && links.length > 0) {
                    final ClickableSpan clickedSpan = links[0];
                    clickedSpan.onClick(textView);
                    return true;
                } else if (clickListener != null) {
                    clickListener.onTextAreaClick(textView);
                    return true;
                } else if (this.hasOnClickListeners()) {
                    this.callOnClick();
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Claims the gesture when some listener exists, so the later ACTION_UP reaches onTouch.
     * super.onTouchEvent is never called, so all link and click handling happens in onTouch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null || this.hasOnClickListeners()) {
            return true;
        }
        return false;
    }

    /**
     * Link span for a matched key: it stores its url in uk and reports taps to clickListener
     * instead of URLSpan's default open action.
     */
    public class CustomURLSpan extends URLSpan {

        public String uk;

        public CustomURLSpan(String url) {
            super(url);
            uk = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets the color from a resource without calling super, so no URLSpan link styling is
            // applied.
            ds.setColor(getResources().getColor(R.color.pwd_forget_text));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            // Re-renders from the stored fullText through the folding path before notifying the
            // listener.
            setText(fullText);
            if (clickListener != null && !TextUtils.isEmpty(uk)) {
                clickListener.onUrlClick(uk);
            }
        }
    }

    /**
     * 设置点击事件监听
     * @param listener 监听
     */
    public void setOnTextClickListener(TextClickListener listener) {
        // A non-null listener also makes onTouchEvent claim touch gestures.
        clickListener = listener;
    }
}
