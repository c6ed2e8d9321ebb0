/*
 * Builds an author header block with an authentication line and a brief-intro line, each led by an
 * icon, plus a toggle icon that switches both between a clamped and a full form. setInfo decides
 * whether the block is shown and prepends a resource prefix to the authentication text. It then
 * estimates with countLines whether either text overflows its line limit, stores the result in
 * foldable, and calls setViewStr to build the spanned text. setViewStr reads the shared
 * authorInfo, foldable, expanded and mError fields, and is rerun on every toggle click and skin
 * change. Line estimates and manual wrapping rely on each view's current width and text size.
 */
package com.baidu.haokan.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.AuthorInfo;
import com.baidu.haokan.app.feature.subscribe.author.AuthorLogHelper;
import com.baidu.haokan.widget.CenteredImageSpan;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

/**
 * Shows the Baidu authentication and the brief intro of an author.
 *
 */

public class UgcHeaderVerifyBriefIntroLayout extends FrameLayout {

    public ExcludeInnerSpaceTextView verifyInfoView;
    public ExcludeInnerSpaceTextView briefIntroView;
    public MyImageView foldImage;
    public Context mContext;
    /**
     * Starts true, and true is the clamped form in setViewStr: one authentication line and two
     * intro lines, both ellipsized. Each toggle click flips it, and false shows both texts with no
     * line limit.
     */
    public boolean expanded = true;
    public AuthorInfo authorInfo;

    /**
     * These limits are used twice: updateFoldable marks the block foldable when an estimate
     * exceeds them, and setViewStr clamps to them while expanded is true.
     */
    public int briefMaxLines = 2;
    public int verifyMaxLines = 1;
    /**
     * Placeholder text that setViewStr covers with an icon span over exactly its length, so the
     * extra space appended after it stays as a gap before the text.
     */
    public String verifyPrefix = "[verify] ";
    public String briefPrefix = "[brief] ";

    /**
     * Set only by updateFoldable, which runs from setInfo, so toggling and skin changes reuse the
     * last computed value.
     */
    public boolean foldable;
    public boolean mError = false;

    public UgcHeaderVerifyBriefIntroLayout(Context context) {
        this(context, null);
    }

    public UgcHeaderVerifyBriefIntroLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcHeaderVerifyBriefIntroLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // initLayout must run first because bindClickListeners attaches listeners to the views it
        // looks up.
        initLayout();
        bindClickListeners();
    }

    private void initLayout() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_ugc_header_verify_brief_intro, this);

        verifyInfoView = (ExcludeInnerSpaceTextView) root.findViewById(R.id.ugc_header_baidu_verify_info);
        briefIntroView = (ExcludeInnerSpaceTextView) root.findViewById(R.id.auth_brief_intro);
        foldImage = (MyImageView) root.findViewById(R.id.img_flod);
    }

    private void bindClickListeners() {
        verifyInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authorInfo != null && !TextUtils.isEmpty(authorInfo.authenticationDetail)) {
                    WebViewActivity.start(mContext, authorInfo.authenticationDetail, "", true);
                }
            }
        });
        foldImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until setInfo has stored an author whose text overflows. The
                // text is rebuilt before the click is logged.
                if (authorInfo != null && foldable) {
                    expanded = !expanded;
                    setViewStr();

                    AuthorLogHelper.sendMedalClickLog("describe_open", authorInfo.id, "");
                }
            }
        });
    }


    public void setInfo(AuthorInfo info, boolean error) {
        // Hides the block when there is no author, or when vip lies outside 1..3 and both texts
        // are empty. For example, vip 0 with only an intro text stays visible.
        if (info == null) {
            setVisibility(GONE);
            return;
        } else if (info.vip < 1 || info.vip > 3) {
            if (TextUtils.isEmpty(info.baiduAuthentication) && TextUtils.isEmpty(info.wishesText)) {
                setVisibility(GONE);
                return;
            }
        }
        mError = error;
        //add the verify prefix before authentication text
        if (!TextUtils.isEmpty(info.baiduAuthentication)) {
            // The prefix is written into the passed-in info object before it is stored, so later
            // rebuilds show it and the overflow estimate counts its characters.
            info.baiduAuthentication = mContext.getString(R.string.ugc_verify_pre) + info.baiduAuthentication;
        }

        authorInfo = info;
        setVisibility(VISIBLE);
        // Must precede setViewStr, which reads foldable to choose line limits, padding and the
        // toggle icon.
        updateFoldable();
        setViewStr();
        if (foldable) {
            AuthorLogHelper.sendMedalDisplayLog("describe_open", "authordetail", info == null ? "" : info.id, "");
        }
    }


    /**
     * Rebuilds both lines from authorInfo and the fold state, so callers must have stored a
     * non-null authorInfo first.
     */
    public void setViewStr() {
        if (foldable) {
            foldImage.setVisibility(VISIBLE);
            foldImage.setImageResource(expanded ? R.drawable.image_146 : R.drawable.image_147);
        } else {
            foldImage.setVisibility(GONE);
        }

        // A vip level of 1..3 shows the authentication line even when its text is empty.
        if ((authorInfo.vip >= 1 && authorInfo.vip <= 3) || !TextUtils.isEmpty(authorInfo.baiduAuthentication)) {
            verifyInfoView.setVisibility(VISIBLE);
            //fill the verify hint icon
            Drawable verifyDrawable = mContext.getResources().getDrawable(R.drawable.verify);
            ImageSpan verifyImageSpan = createIconSpan(verifyDrawable);
            if (verifyImageSpan != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(verifyPrefix + " ");
                if (foldable) {
                    if (expanded) {
                        verifyInfoView.setMaxLines(verifyMaxLines);
                        verifyInfoView.setEllipsize(TextUtils.TruncateAt.END);
                        // In the clamped form the single ellipsized line keeps 24dp of right
                        // padding. The full form below drops that padding.
                        verifyInfoView.setPadding(0, 0, UIUtils.dip2px(mContext, 24), 0);
                        ssb.append(authorInfo.baiduAuthentication);
                    } else {
                        verifyInfoView.setMaxLines(Integer.MAX_VALUE);
                        verifyInfoView.setEllipsize(null);
                        verifyInfoView.setPadding(0, 0, 0, 0);
                        //wrap the authentication content according to the verifyInfoView's width
                        String wrapText = wrapText(verifyInfoView, authorInfo.baiduAuthentication, UIUtils.dip2px(mContext, 40));
                        if (!TextUtils.isEmpty(wrapText)) {
                            ssb.append(wrapText);
                        }
                    }
                } else {
                    verifyInfoView.setMaxLines(Integer.MAX_VALUE);
                    verifyInfoView.setEllipsize(null);
                    verifyInfoView.setPadding(0, 0, 0, 0);
                    ssb.append(authorInfo.baiduAuthentication);
                }

                // The icon replaces the prefix characters, and EXCLUSIVE_INCLUSIVE lets text
                // inserted at the span's end join it.
                ssb.setSpan(verifyImageSpan, 0, verifyPrefix.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                verifyInfoView.setCustomText(ssb);
            } else {
                // Without a drawable the plain authentication text is shown, with no prefix.
                verifyInfoView.setCustomText(authorInfo.baiduAuthentication);
            }
        } else {
            verifyInfoView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(authorInfo.wishesText)) {
            briefIntroView.setVisibility(VISIBLE);
            // The intro drops its two-line limit only in the full form of a foldable block.
            if (foldable && !expanded) {
                briefIntroView.setMaxLines(Integer.MAX_VALUE);
                briefIntroView.setEllipsize(null);
            } else {
                briefIntroView.setMaxLines(briefMaxLines);
                briefIntroView.setEllipsize(TextUtils.TruncateAt.END);
            }
            Drawable briefDrawable = mContext.getResources().getDrawable(R.drawable.image_165);
            ImageSpan briefImageSpan = createIconSpan(briefDrawable);
            if (briefImageSpan != null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // In the error state the intro gets neither the placeholder prefix nor its icon.
                if (!mError) {
                    ssb.append(briefPrefix + " ");
                }
                // The intro is wrapped by hand only when there is no authentication text and the
                // block is foldable, in either fold state.
                if(TextUtils.isEmpty(authorInfo.baiduAuthentication) && foldable){
                    String wrapText = wrapText(briefIntroView, authorInfo.wishesText, UIUtils.dip2px(mContext, 40));
                    if (!TextUtils.isEmpty(wrapText)) {
                        ssb.append(wrapText);
                    }
                }else{
                    ssb.append(authorInfo.wishesText);
                }
                if (!mError) {
                    ssb.setSpan(briefImageSpan, 0, briefPrefix.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                briefIntroView.setCustomText(ssb);
            }
        } else {
            briefIntroView.setVisibility(GONE);
        }
    }

    /**
     * When using the auto-wrap, we need calculate the max word num a line contains.
     */
    private int countLines(TextView textView, String content, int rightIconWidth) {
        if (textView == null || TextUtils.isEmpty(content)) {
            return 0;
        }

        int lineNum = 0;
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        float fontSize = textView.getTextSize();
        // Assumes each character is about one text size wide. Example: width 300px, text size 15px
        // and a 30px reserve give (300-30)/15 = 18 characters on the first line.
        int maxWordNumPerLine = (int) ((width - rightIconWidth) / fontSize);

        String lines[] = content.split("\n");
        if (lines[0].length() > maxWordNumPerLine) {
            //wrapped line
            lineNum = (int) Math.ceil((float) ((lines[0].length() - maxWordNumPerLine)) / (width / fontSize))+1;
        } else {
            lineNum = 1;
        }
        for (int i = 1; i < lines.length; i++) {
            // Later lines have no icon reserve. A 10-character line adds ceil(10/20) = 1.
            lineNum += (int) Math.ceil((float) lines[i].length() / (width / fontSize));
        }
        return lineNum;
    }

    private void updateFoldable() {
        int rightIconWidth = UIUtils.dip2px(mContext, 16);
        // The intro is checked first, and either text exceeding its limit makes the block
        // foldable.
        if (countLines(briefIntroView, authorInfo.wishesText, rightIconWidth) > briefMaxLines) {
            foldable = true;
            return;
        }

        if (countLines(verifyInfoView, authorInfo.baiduAuthentication, rightIconWidth) > verifyMaxLines) {
            foldable = true;
            return;
        }

        foldable = false;
    }

    /**
     * When using the auto-wrap, we need add "\n" in text.
     */
    private String wrapText(TextView textView, String content, int rightIconWidth) {
        // Returns null for empty text; both callers check with isEmpty before appending.
        if (textView == null || TextUtils.isEmpty(content)) {
            return null;
        }

        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        float fontSize = textView.getTextSize();
        int maxWordNumPerLine = (int) ((width - rightIconWidth) / fontSize);
        String lines[] = content.split("\n");
        String wrapText = "";
        // Only the first line is split. With 18 characters per line, a 40-character first line
        // becomes its first 18 characters, a newline, then the other 22. A non-positive per-line
        // count leaves the line whole.
        if (lines[0].length() > maxWordNumPerLine && maxWordNumPerLine > 0) {
            wrapText = lines[0].substring(0, maxWordNumPerLine) + "\n" + lines[0].substring(maxWordNumPerLine);
        } else {
            wrapText = lines[0];
        }
        for (int i = 1; i < lines.length; i++) {
            // Remaining lines are rejoined with one newline each, and no separator is added after
            // a result that already ends in a newline.
            if (wrapText.endsWith("\n")) {
                wrapText += lines[i];
            } else {
                wrapText = wrapText + "\n" + lines[i];
            }
        }
        return wrapText;
    }

    private ImageSpan createIconSpan(Drawable drawable) {
        if (drawable != null) {
            // The span draws with the drawable's bounds, so they are set to its intrinsic size
            // first. A null drawable yields null, which callers treat as no icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return new CenteredImageSpan(drawable);
        }
        return null;
    }

    public void applySkin() {
        SkinViewUtils.setTextColor2(mContext, verifyInfoView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, briefIntroView, R.color.color_tx4);
        // Text is rebuilt only after setInfo has stored an author, since setViewStr dereferences
        // authorInfo.
        if(authorInfo != null){
            setViewStr();
        }
    }
}
