/*
 * Static helpers that turn a comment model into styled text and a sized preview image inside list
 * item views. Text goes from EmotionParser into a SpannableStringBuilder, then gets optional
 * highlight spans and a leading favour icon. collapseLongText then either sets it whole or cuts it
 * after four lines and adds a clickable expand link. The comment's needExpand and expand flags
 * keep that choice across later binds. Image binding sizes the ImageView by aspect ratio and
 * starts a Glide load whose ImageLoadListener installs the click behaviour once loading ends.
 */
package com.baidu.haokan.app.feature.comment.base.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.detail.BaseComment;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.ImageList;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.video.detail.comment.CommentRichTextHelper;
import com.baidu.haokan.app.view.CommentTextStyler;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.AppContext;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentTextRenderer {
    private static final String GET_ALL_REGEX = "";
    private static final String CONTENT_EXPAND = "";

    /**
     * With no receiver, only the parsed content is shown, and the image view appears only when the
     * author flag is set. With a receiver, it shows the receiver name, a colon and the content,
     * then runs the rich-text and span helpers on that result.
     */
    public static void bindReplyContent(Context context, ImageView ivReplyImage, MTextView tvReplyContent,
                                        DetailComment comment, int colorAuthorName, int colorReceier) {
        //针对个人收到的评论进行显示处理
        SpannableString spanStr;
        final MTextView textView = tvReplyContent;
        if (TextUtils.isEmpty(comment.getReceiverName())) { //自己发布的评论，只显示自己的内容
            if (comment.isBjhIsAuthor()) {
                ivReplyImage.setVisibility(View.VISIBLE);
            } else {
                ivReplyImage.setVisibility(View.GONE);
            }
            spanStr = EmotionParser.getInstance().parseEmotion(context, comment.getContent(), textView);
            if (!TextUtils.isEmpty(spanStr)) {
                textView.setVisibility(View.VISIBLE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                textView.setText(spanStr);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {   //收到别人的评论，显示自己原始的评论内容和收到的评论的内容。
            ivReplyImage.setVisibility(View.GONE);
            SpannableString receiverSStr = EmotionParser.getInstance().parseEmotion(context, comment.getContent(), textView);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("");
            // firstLen marks where the receiver name starts, so the receiver-colour span begins
            // there.
            int firstLen = builder.length();
            builder.append(comment.getReceiverName()).append(": ").append(receiverSStr);
            ForegroundColorSpan firstSpan = new ForegroundColorSpan(colorAuthorName);
            builder.setSpan(firstSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(colorReceier);
            // The span ends at firstLen + name length + 1, so it covers the name and the colon
            // after it and lies over the colorAuthorName span. SPAN_EXCLUSIVE_INCLUSIVE lets text
            // inserted at its end take the same colour.
            builder.setSpan(foregroundSpan, firstLen, comment.getReceiverName().length() + firstLen + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (!TextUtils.isEmpty(builder)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(builder);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            CommentRichTextHelper.setRichText(context, builder, comment.getImageList(), comment.getContentRichs(), tvReplyContent);
            // spanStr is taken from the composed builder so that the final applyCommentSpans call
            // gets the displayed text in both branches.
            spanStr = new SpannableString(builder);
        }
        textView.refreshText();
        CommentRichTextHelper.applyCommentSpans(tvReplyContent, comment, spanStr);
    }

    /**
     * 显示文字评论
     */
    public static void bindContent(Context context, final MTextView tvCmmContent, DetailComment comment,
                                   int tvCmmContentWidth, boolean needHightLight) {
        // Returns without touching the view when context, view or comment is null.
        if (context == null || tvCmmContent == null || comment == null) {
            return;
        }
        SpannableString spannableString = EmotionParser.getInstance().parseEmotion(context, comment.getDisplayContent(), tvCmmContent);
        // Order matters here. Highlight offsets are found on the parsed string and set on a copy
        // of it, which match only before the icon marker is inserted at index 0. The insertion
        // then shifts the existing spans along with the text.
        SpannableStringBuilder builder = createDefaultHighlight(spannableString, needHightLight);
        builder = addAuthorFavorIcon(builder, comment);

        // Comments that can show a big image get no movement method, so spans in the text are not
        // clickable, and a translucent highlight colour is used. Other comments get clickable
        // links with a transparent highlight.
        if (!comment.canShowBigImageComment()) {
            tvCmmContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvCmmContent.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        } else {
            tvCmmContent.setMovementMethod(null);
            tvCmmContent.setHighlightColor(0x6633b5e5);
        }
        if (!TextUtils.isEmpty(builder)) {
            tvCmmContent.setVisibility(View.VISIBLE);
        } else {
            tvCmmContent.setVisibility(View.GONE);
        }

        // collapseLongText sets the text itself, so this method never calls setText directly.
        collapseLongText(tvCmmContent, comment, tvCmmContentWidth, builder);
        tvCmmContent.refreshText();
    }


    /**
     * For an author-favoured comment, a marker string is inserted at index 0 and covered by an
     * AuthorFavorIconSpan, which draws the icon in place of the marker. The same builder instance
     * is modified and returned. The span keeps a reference to this builder, so for empty comment
     * text it sees only the marker and uses bottom alignment.
     */
    public static SpannableStringBuilder addAuthorFavorIcon(SpannableStringBuilder builder, DetailComment comment) {
        if (comment != null && comment.isAuthorFavor()) {
            String tempStr = "author_favor_icon_content_desc";
            Drawable rightDrawable = AppContext.get().getResources().getDrawable(R.drawable.ic_top_comment);
            if (rightDrawable != null) {
                // ImageSpan measures and draws using the drawable's bounds, so they are set to its
                // intrinsic size before the span is created.
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                ImageSpan span = new AuthorFavorIconSpan(rightDrawable, DynamicDrawableSpan.ALIGN_BOTTOM,builder);
                builder.insert(0, tempStr);
                builder.setSpan(span, 0, tempStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }


    /**
     * 默认色值高亮
     */
    public static SpannableStringBuilder createDefaultHighlight(SpannableString spannableString, boolean needHightLight) {
        int color = Application.get().getApplicationContext().getResources().getColor(R.color.color_666666);
        return createHighlight(spannableString, color, needHightLight);
    }

    /**
     * 设置指定色值高亮
     */
    public static SpannableStringBuilder createHighlight(SpannableString spannableString, int color, boolean needHightLight) {
        // Spans go onto a new builder that copies the parsed text; with needHightLight false, that
        // copy is returned without highlights.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(spannableString);
        if (!needHightLight) {
            return builder;
        }

        Matcher matcher = Pattern.compile(GET_ALL_REGEX).matcher(spannableString);
        while (matcher.find()) {
            String url = matcher.group();
            // The span position comes from indexOf on the matched text, meaning the first
            // occurrence of that text in the string.
            int start = spannableString.toString().indexOf(url);
            int end = start + url.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * 设置文本收起+展开全部
     */
    public static void collapseLongText(final TextView tvCmmContent, final BaseComment comment, int tvCmmContentWidth,
                                         SpannableStringBuilder builder) {
        TextPaint paint = tvCmmContent.getPaint();
        float contentWidth = tvCmmContentWidth;
        // The full text is laid out off screen at the given width, with no extra line spacing, to
        // count its lines before choosing what to show.
        StaticLayout layout = new StaticLayout(builder, paint, (int) contentWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // Text is collapsed when it has more than five lines or was collapsed before. Setting
        // needExpand keeps that decision for later binds of the same comment.
        if (layout.getLineCount() > 5 || comment.isNeedExpand()) {
            comment.setNeedExpand(true);
            tvCmmContent.setSingleLine(false);
            tvCmmContent.setEllipsize(null);
            if (comment.isExpand()) {
                tvCmmContent.setText(builder);
            } else {
                SpannableStringBuilder content = new SpannableStringBuilder();
                // Any exception in this block is swallowed, leaving whatever text the view already
                // had.
                try {
                    // On tap, the listener tags the view, records the expanded state on the
                    // comment and sets the full builder captured from this call.
                    SpannableStringBuilder expand = buildExpandLink(new OnCommentClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.setTag("clicked");
                            comment.setExpand(true);
                            tvCmmContent.setSingleLine(false);
                            tvCmmContent.setEllipsize(null);
                            tvCmmContent.setMovementMethod(LinkMovementMethod.getInstance());
                            tvCmmContent.setHighlightColor(tvCmmContent.getContext().getResources().getColor(android.R.color.transparent));
                            tvCmmContent.setText(builder);
                        }
                    });
                    // endTxt is the last index of the fourth line, and lineWidth is that line's
                    // character count minus one. For example, line starts 0, 20, 41, 60, 82 give
                    // endTxt 81, lineStart 60 and lineWidth 21.
                    int endTxt = layout.getLineStart(4) - 1;
                    int lineStart = layout.getLineStart(3);
                    int lineWidth = endTxt - lineStart;
                    int LenPer = 3;// 3 是 "..."表示
                    // This is the expand link's character count plus three for the ellipsis.
                    int expandTxtLen = expand.length() + LenPer;
                    if (lineWidth > expandTxtLen) {
                        // When the fourth line is long enough, findBreakIndex measures how many
                        // trailing characters to drop so the link fits. Otherwise the text is cut
                        // at endTxt.
                        int shift = findBreakIndex(builder, endTxt, expandTxtLen, tvCmmContent, "", expand);
                        // For example, endTxt 81 and shift 12 give index 70, which keeps
                        // characters 0 to 69. A non-positive index falls back to endTxt.
                        int index = endTxt - shift + 1;
                        if (index <= 0) {
                            index = endTxt;
                        }
                        content.append(builder.subSequence(0, index));
                    } else {
                        content.append(builder.subSequence(0, endTxt));
                    }
                    content.append("...");
                    content.append(expand);
                    // Link movement lets the CallbackClickableSpan in the appended link receive
                    // taps.
                    tvCmmContent.setMovementMethod(LinkMovementMethod.getInstance());
                    tvCmmContent.setHighlightColor(Application.get().getResources().getColor(android.R.color.transparent));
                    tvCmmContent.setText(content);
                } catch (Throwable e) {

                }
            }
        } else {
            tvCmmContent.setText(builder);
        }
    }

    /**
     * Puts a colour span and a CallbackClickableSpan over characters 0 to 4 of the expand text,
     * both exclusive at each end. The listener fires only when the view uses LinkMovementMethod.
     */
    public static SpannableStringBuilder buildExpandLink(OnCommentClickListener onCommentClickListener) {
        SpannableStringBuilder expand = new SpannableStringBuilder();
        int expandColor = Color.parseColor("");
        expand.append(CONTENT_EXPAND);
        ForegroundColorSpan expandSpan = new ForegroundColorSpan(expandColor);
        expand.setSpan(expandSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        expand.setSpan(new CallbackClickableSpan(onCommentClickListener), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return expand;
    }

    /**
     * Raises shift by one per recursive call until the characters from sourceEnd - shift + 1 up to
     * sourceEnd are at least as wide as content plus the expand link, measured with the view's
     * paint. It also returns once that start index would be negative. For example, sourceEnd 81
     * and shift 10 measure indices 72 to 80.
     */
    public static int findBreakIndex(CharSequence source, int sourceEnd, int shift, TextView textView,
                                      String content, SpannableStringBuilder expand) {
        int sourceStart = sourceEnd - shift + 1;
        if (sourceStart < 0) {
            return shift;
        }
        CharSequence transformedSource = source.subSequence(sourceStart, sourceEnd);
        TextPaint textPaint = textView.getPaint();
        float transformedSourceWidth = textPaint.measureText(transformedSource, 0, transformedSource.length());
        float expandWidth = textPaint.measureText(expand, 0, expand.length());
        float dotsWidth = textPaint.measureText(content);
        float expectWidth = dotsWidth + expandWidth;
        if (expectWidth <= transformedSourceWidth) {
            return shift;
        }
        return findBreakIndex(source, sourceEnd, shift + 1, textView, content, expand);
    }

    public static void bindImageComment(Context context, DetailComment detailComment, final ViewGroup cmmRootImg,
                                        final ImageView mCommentItemCmmPic, final TextView tvTags, boolean isAnswer) {
        // Delegates with the default blank placeholder drawable.
        final int placeholderRes = R.drawable.bg_video_detail_list_blank;
        bindImageWithPlaceholder(context, detailComment, cmmRootImg, mCommentItemCmmPic, tvTags, placeholderRes, isAnswer);
    }


    public static void bindImageWithPlaceholder(Context context, DetailComment detailComment, final ViewGroup cmmRootImg,
                                                final ImageView mCommentItemCmmPic, final TextView tvTags, int placeholderRes, boolean isAnswer) {
        // The image container is hidden when any required argument or the image list is null. It
        // is also hidden when the comment cannot show a big image and is not an answer.
        if (context == null || detailComment == null || tvTags == null || cmmRootImg == null || mCommentItemCmmPic == null
                || detailComment.getImageList() == null) {
            if (cmmRootImg != null) {
                cmmRootImg.setVisibility(View.GONE);
            }
            return;
        }

        if (!detailComment.canShowBigImageComment() && !isAnswer) {
            cmmRootImg.setVisibility(View.GONE);
            return;
        }

        cmmRootImg.setVisibility(View.VISIBLE);
        ImageList imageList = detailComment.getImageList();
        ImageList.ImageInfo2 thumb = imageList.thumb;
        ImageList.ImageInfo2 publish = imageList.large;
        // If the thumbnail or large info is missing, the container stays visible but nothing is
        // loaded.
        if (thumb == null || publish == null) {
            return;
        }
        String thumbUrl = thumb.url;
        String publishUrl = publish.url;
        // Both ratios come from the large image's size. A zero height gives Infinity (the widest
        // band) or NaN, and NaN matches no band in applyImageSize, so the 300 px fallback is used.
        float w2Hradio = publish.width / (publish.height * 1.0f);
        float h2Wradio = publish.height / (publish.width * 1.0f);
        int imgType = imageList.type;
        // For GIFs, the large URL is loaded in place of the thumbnail.
        if(imgType == ImageList.IMAGE_TYPE_GIF){
            thumbUrl = publishUrl;
        }

        RoundCornerTransform Glide4Transformation = new RoundCornerTransform(context, 5);
        Glide4Transformation.setCornerFlags(true, true, true, true);
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .transform(Glide4Transformation);

        // This must run before the load because it writes the override size and error drawable
        // into options, which the request applies.
        boolean isLongPic = applyImageSize(context, mCommentItemCmmPic, w2Hradio, h2Wradio, options);

        if (imgType == ImageList.IMAGE_TYPE_GIF) {
            tvTags.setVisibility(View.VISIBLE);
            tvTags.setText(context.getString(R.string.bdcomment_item_gif_lable_text));
        } else if (isLongPic) {
            tvTags.setVisibility(View.VISIBLE);
            tvTags.setText(context.getString(R.string.bdcomment_item_long_pic_lable_text));
        } else {
            tvTags.setVisibility(View.GONE);
        }
        // The old click listener is cleared first. ImageLoadListener installs a new one when this
        // load succeeds or fails, so the previous binding's handler is not left active meanwhile.
        mCommentItemCmmPic.setOnClickListener(null);

        HaokanGlide.with(mCommentItemCmmPic.getContext())
                .load(thumbUrl)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .listener(new ImageLoadListener(mCommentItemCmmPic, imgType, tvTags, context, publishUrl))
                .into(mCommentItemCmmPic);
    }

    /**
     * Sizes the view from the width-to-height ratio in five bands tied to the screen's width or
     * height, and applies that size to both the layout params and the Glide override. It returns
     * whether either ratio is below 0.4. For example, on a screen 1080 px wide, ratio 1.0 gives
     * 535 by 535 and ratio 0.5 gives 402 by 537.
     */
    public static boolean applyImageSize(Context context, ImageView mCommentItemCmmPic,
                                          float w2Hradio, float h2Wradio, RequestOptions options) {
        float w = 0;
        float h = 0;
        int screenHeight = ScreenManager.get().getScreenHeight();
        int screenWidth = ScreenManager.get().getScreenWidth();
        if (w2Hradio <= 0.75f) {
            //minRatio 0.75
            w = 0.373f * screenWidth;
            h = (4 * 1.0f / 3.0f) * w;
        } else if (w2Hradio < 0.8f && w2Hradio > 0.75) {
            //minRatio 0.75~0.8
            h = 0.279f * screenHeight;
            w = 0.5f * h;
        } else if (w2Hradio < 1.2f && w2Hradio >= 0.8f) {
            //ratio 0.8~1.2    commonRatio  1
            w = 0.496f * screenWidth;
            h = w;
        } else if (w2Hradio < 1.5f && w2Hradio >= 1.2f) {
            //ratio 1.2~1.5  commonRatio  0.67
            w = 0.496f * screenWidth;
            h = (2 / 3.0f) * w;
        } else if (w2Hradio >= 1.5f) {
            //maxRatio 1.5
            h = 0.186f * screenHeight;
            w = h * 1.5f;
        }

        // Either side left at zero, as when the ratio is NaN, falls back to 300 px.
        if (h == 0) {
            h = 300;
        }
        if (w == 0) {
            w = 300;
        }
        ViewGroup.LayoutParams lp = mCommentItemCmmPic.getLayoutParams();
        int imgViewHeight = (int) h;
        int imgViewWidth = (int) w;
        lp.height = imgViewHeight;
        lp.width = imgViewWidth;
        mCommentItemCmmPic.setLayoutParams(lp);

        options.override(imgViewWidth, imgViewHeight);
        // The error drawable is chosen by the final pixel shape: landscape, portrait or square.
        if (imgViewWidth > imgViewHeight) {
            options.error(R.drawable.image_140);
        } else if (imgViewWidth < imgViewHeight) {
            options.error(R.drawable.image_257);
        } else {
            options.error(R.drawable.image_258);
        }

        // 长图标签标定为 widthToHeightRatio < 0.4f || heightToWidthRatio < 0.4f
        boolean isLongPic = (w2Hradio < 0.4f || h2Wradio < 0.4f) ? true : false;
        return isLongPic;
    }

    /**
     * Builds one plain string from the user name, optional markers, optional receiver and the
     * content. CommentTextStyler then styles it, given the account and receiver lengths.
     */
    public static void bindUserComment(final Context context, final TextView mCommentItemMainText,
                                       DetailComment replyModel, int receiverTextColor) {
        boolean isVip = replyModel.isBjhIsAuthor();
        String cmmAccout = replyModel.getUserName();
        String receiverName = replyModel.getReceiverName();
        // The user name's length is taken without a null check, while a null receiver counts as
        // length 0.
        int accountLen = cmmAccout.length();
        int receieveLen = receiverName == null ? 0 : receiverName.length();

        StringBuilder builder = new StringBuilder();
        builder.append(cmmAccout);
        ViewUtils.VTagType type = ViewUtils.VTagType.fromTypeName(replyModel.getVip());
        if (type != null) {
            builder.append("");
        }
        if (isVip) {
            builder.append("");
        }
        //如果接收者为空，则直接拼出文本
        if (!TextUtils.isEmpty(receiverName)) {
            builder.append("");
            builder.append(receiverName);
            builder.append("");
            builder.append(replyModel.getContent());
        } else {
            builder.append("");
            builder.append(replyModel.getContent());
        }

        CommentTextStyler tm = new CommentTextStyler(Application.get());
        CharSequence spannableString = tm.build(builder.toString(), accountLen, receieveLen, isVip, type, 2, 4, 1, receiverTextColor);
        // With an image list, the rich-text helper handles display; otherwise emotions are parsed
        // and the result is set directly.
        if (replyModel.getImageList() != null) {
            CommentRichTextHelper.setRichText(context, spannableString, replyModel.getImageList(), replyModel.getContentRichs(), mCommentItemMainText);
        } else {
            mCommentItemMainText.setText(EmotionParser.getInstance().parseEmotion(Application.get(), spannableString, mCommentItemMainText));
        }
        // After the next layout, the listener trims the text to three lines.
        mCommentItemMainText.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsizeLayoutListener(mCommentItemMainText));
    }
}
