/*
 * Builds the text and image content of a video comment. It appends a tinted icon plus a colored,
 * clickable "view image" suffix to comment text, folds long comments behind "..." and a "显示全部"
 * link once layout is known, sizes and loads the comment picture with Glide, and starts a follow
 * operation. Clickable spans hand taps to ClickCallback objects, which open PhotoPreviewActivity
 * or expand the text. The fold check reads the TextView layout, so it has to run through
 * scheduleExpandCheck's post rather than straight after setText. Fold and expand state is stored
 * on the BaseComment so later binds repeat the same choice.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity;
import com.baidu.haokan.app.feature.detail.BaseComment;
import com.baidu.haokan.app.feature.detail.ContentRich;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.ImageList;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import java.util.List;

public class CommentTextHelper {
    /**
     * 折叠时保留到的行下标
     */
    private static final int TARGET_LINE = 4;

    /**
     * Appended after the truncated text, and its length is part of the first guess at how many
     * characters to cut.
     */
    private static final String ELLIPSIS = "...";

    /**
     * Returns without touching textView when context, imageInfo or text is missing. The suffix
     * label is the first ContentRich attr text with a leading space; when that text is absent the
     * label is " 查看图片". Emotions are parsed into the builder first, so the suffix always sits
     * after the parsed body.
     */
    public static void setCommentText(Context context, CharSequence text, ImageList imageInfo, List<ContentRich> contentRichs, TextView textView) {
        if (imageInfo == null || context == null || TextUtils.isEmpty(text)) {
            return;
        }
        boolean contentRichAvailable = contentRichs != null && contentRichs.size() > 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The leading space matters, because appendClickableSuffix puts its icon over character 0
        // of the label.
        String tipText = (contentRichAvailable && contentRichs.get(0).attr != null && !TextUtils.isEmpty(contentRichs.get(0).attr.text)) ? " " + contentRichs.get(0).attr.text : " 查看图片";
        EmotionParser.getInstance().parseEmotion(context, builder, textView);

        // Returning here skips setText, so the parsed builder is dropped and the view keeps
        // whatever text it had before.
        if (imageInfo.large == null) {
            return;
        }
        ImageList.ImageInfo2 imgInfo = imageInfo.large;
        if (!TextUtils.isEmpty(imgInfo.url)) {
            appendClickableSuffix(context, builder, tipText, new ImageInfoPreviewClick(context, imgInfo));
        }
        // ClickableSpan only gets taps through LinkMovementMethod. The transparent highlight
        // removes the colored press background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        textView.setText(builder);
    }

    /**
     * Builds the suffix from clickText and three spans. An icon span replaces character 0,
     * normally the leading space, while the color and click spans cover the whole label, icon
     * position included. clickText must have at least one character, because the icon span always
     * covers 0 to 1. The builder is extended in place.
     */
    public static void appendClickableSuffix(Context context, SpannableStringBuilder builder, String clickText, ClickCallback clickCallback) {
        if (context == null || builder == null) {
            return;
        }
        int color = Color.parseColor("#5186CA");

        SpannableStringBuilder suffix = new SpannableStringBuilder();
        suffix.append(clickText);

        // mutate() gives this drawable its own state, so the tint does not reach other users of
        // the same resource.
        Drawable drawable = context.getResources().getDrawable(R.drawable.image_60).mutate();
        drawable = tintDrawable(drawable, color);
        int height = DisplayUtils.dip2pix(Application.get(), 16);
        // The spans size and draw from getBounds, so the bounds must be set. Here they form a 16dp
        // square.
        drawable.setBounds(0, 0, height, height);
        suffix.setSpan(new CenteredImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        suffix.setSpan(colorSpan, 0, clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 点击事件
        ClickableSuffixSpan clickSpan = new ClickableSuffixSpan(clickCallback);
        suffix.setSpan(clickSpan, 0, clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(suffix);
    }

    /**
     * The wrapper is hidden when any argument or the image list is missing, or when the comment
     * may not show a big image and isIgnoreCommentState is false. If thumb or large info is
     * missing, the wrapper stays visible but nothing loads. A GIF loads the large URL, while any
     * other type loads the thumbnail.
     */
    public static void bindCommentImage(Context context, DetailComment comment, ViewGroup imageWrapper, ImageView imageView,
                                        TextView gifLabel, boolean isIgnoreCommentState) {
        if (context == null || comment == null || gifLabel == null || imageWrapper == null || imageView == null || comment.getImageList() == null) {
            if (imageWrapper != null) {
                imageWrapper.setVisibility(View.GONE);
            }
            return;
        }
        if (!comment.canShowBigImageComment() && !isIgnoreCommentState) {
            imageWrapper.setVisibility(View.GONE);
            return;
        }
        imageWrapper.setVisibility(View.VISIBLE);

        ImageList imageList = comment.getImageList();
        ImageList.ImageInfo2 thumbInfo = imageList.thumb;
        ImageList.ImageInfo2 largeInfo = imageList.large;
        if (thumbInfo == null || largeInfo == null) {
            return;
        }
        String thumbUrl = thumbInfo.url;
        String largeUrl = largeInfo.url;
        int height = largeInfo.height;
        int width = largeInfo.width;
        // Width over height, so a 1080x1920 image gives ratio 0.5625 and invertRatio about 1.78.
        // With a 0x0 size both values are NaN.
        float ratio = width / (height * 1.0f);
        float invertRatio = height / (width * 1.0f);
        int type = imageList.type;
        String finalUrl = (type == ImageList.IMAGE_TYPE_GIF) ? largeUrl : thumbUrl;

        RoundCornerTransform round = new RoundCornerTransform(context, 5);
        round.setCornerFlags(true, true, true, true);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_video_detail_list_blank)
                .transform(round);
        // Sets the view size and Glide override in place, and the result decides whether the
        // long-picture label shows.
        boolean isLongPic = applyImageSize(context, imageView, ratio, invertRatio, options);

        if (type == ImageList.IMAGE_TYPE_GIF) {
            gifLabel.setVisibility(View.VISIBLE);
            gifLabel.setText(context.getString(R.string.bdcomment_item_gif_lable_text));
        } else if (isLongPic) {
            gifLabel.setVisibility(View.VISIBLE);
            gifLabel.setText(context.getString(R.string.bdcomment_item_long_pic_lable_text));
        } else {
            gifLabel.setVisibility(View.GONE);
        }
        // Clears the listener from an earlier bind. The Glide listener installs a new one once the
        // load succeeds or fails.
        imageView.setOnClickListener(null);
        HaokanGlide.with(imageView.getContext())
                .load(finalUrl)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .listener(new GlideImageListener(imageView, type, gifLabel, context, largeUrl))
                .into(imageView);
    }

    /**
     * 按宽高比设置图片尺寸，返回一张图是否算作长图
     */
    public static boolean applyImageSize(Context context, ImageView imageView, float ratio, float invertRatio, RequestOptions options) {
        // Box sizes are fractions of the screen, chosen by ratio band. For example, ratio 0.5625
        // on a 1080-wide screen takes the first band: width 402.84 and height 537.12, cast to
        // 402x537. Width is less than height, so image_257 becomes the error drawable, and since
        // neither ratio is below 0.4 the image is not long.
        int screenHeight = ScreenManager.get().getScreenHeight();
        int screenWidth = ScreenManager.get().getScreenWidth();

        float width = 0.0f;
        float height = 0.0f;
        // Ratio exactly 0.75 falls in this first band. A NaN ratio fails every comparison, so both
        // sizes end up at the 300 default below.
        if (ratio <= 0.75f) { // h = w * 4/3
            width = screenWidth * 0.373f;
            height = 1.3333334f * width;
        } else if (ratio < 0.8f && ratio > 0.75) { // w = h / 2
            height = 0.279f * screenHeight;
            width = 0.5f * height;
        } else if (ratio < 1.2f && ratio >= 0.8f) { // 1 : 1
            width = screenWidth * 0.496f;
            height = width;
        } else if (ratio < 1.5f && ratio >= 1.2f) { // h = w * 2/3
            width = screenWidth * 0.496f;
            height = 0.6666667f * width;
        } else if (ratio >= 1.5f) { // 3 : 2
            height = 0.186f * screenHeight;
            width = height * 1.5f;
        }
        // A size left at zero by the bands becomes 300 pixels.
        if (height == 0.0f) {
            height = 300;
        }
        if (width == 0.0f) {
            width = 300;
        }
        // Relies on the view already having layout params from its parent layout, since they are
        // changed rather than created.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int finalHeight = (int) height;
        int finalWidth = (int) width;
        params.height = finalHeight;
        params.width = finalWidth;
        imageView.setLayoutParams(params);

        // Glide decodes at exactly the displayed box. The error drawable is picked by whether the
        // final box is landscape, portrait or square.
        options.override(finalWidth, finalHeight);
        if (finalWidth > finalHeight) {
            options.error(R.drawable.image_140);
        } else if (finalWidth < finalHeight) {
            options.error(R.drawable.image_257);
        } else {
            options.error(R.drawable.image_258);
        }
        // An image is long when either side is more than 2.5 times the other. For example,
        // 1000x3000 gives ratio 0.333, which is below 0.4.
        if (ratio < 0.4f || invertRatio < 0.4f) {
            return true;
        }
        return false;
    }

    /**
     * Both callbacks return false, so Glide still puts the loaded image or error drawable into the
     * view. The callbacks only adjust the label and the click behavior.
     */
    private static final class GlideImageListener implements RequestListener<Drawable> {
        private final ImageView imageView;
        private final int imageType;
        private final TextView textView;
        private final Context context;
        private final String largeUrl;

        private GlideImageListener(ImageView imageView, int imageType, TextView textView, Context context,
                                   String largeUrl) {
            this.imageView = imageView;
            this.imageType = imageType;
            this.textView = textView;
            this.context = context;
            this.largeUrl = largeUrl;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // After a failed load, a tap shows a toast instead of opening a preview.
            imageView.setOnClickListener(new ImageRetryClick(this));
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            // Once a GIF has loaded its label is hidden, but the long-picture label stays.
            if (imageType == ImageList.IMAGE_TYPE_GIF) {
                textView.setVisibility(View.GONE);
            }
            // A tap opens the large URL, even when the thumbnail is what was shown.
            imageView.setOnClickListener(new ImagePreviewClick(this));
            return false;
        }
    }

    /**
     * Opens the large image URL with the context given to setCommentText.
     */
    private static final class ImageInfoPreviewClick implements ClickCallback {
        private final Context context;
        private final ImageList.ImageInfo2 imageInfo;

        private ImageInfoPreviewClick(Context context, ImageList.ImageInfo2 imageInfo) {
            this.context = context;
            this.imageInfo = imageInfo;
        }

        @Override
        public void onClick(View widget) {
            PhotoPreviewActivity.startActivity(context, imageInfo.url);
        }
    }

    /**
     * Opens the reply's rich-content URL with the application context. When attr is null, an empty
     * URL is passed.
     */
    private static final class ContentRichPreviewClick implements ClickCallback {
        private final ContentRich.ContentRichAttr richAttr;

        private ContentRichPreviewClick(ContentRich.ContentRichAttr attr) {
            this.richAttr = attr;
        }

        @Override
        public void onClick(View widget) {
            String url = (richAttr == null) ? "" : richAttr.url;
            PhotoPreviewActivity.startActivity(Application.get(), url);
        }
    }

    /**
     * Opens a fixed URL with the application context, which buildCommentContent uses for the
     * current comment's large image.
     */
    private static final class UrlPreviewClick implements ClickCallback {
        private final String url;

        private UrlPreviewClick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            PhotoPreviewActivity.startActivity(Application.get(), url);
        }
    }

    public static CharSequence buildCommentContent(DetailComment comment) {
        if (comment != null && comment.getReplyToCommentItems() != null && comment.getReplyToCommentItems().size() > 0) {
            SpannableStringBuilder composite = new SpannableStringBuilder();
            SpannableStringBuilder curTemp = new SpannableStringBuilder();
            curTemp.append(comment.getContent());

            List<ContentRich> curRichs = comment.getContentRichs();
            boolean isCurMatch = curRichs != null && comment.getContentRichs().size() > 0 ? true : false;
            String curTip = (isCurMatch && comment.getContentRichs().get(0).attr != null && !TextUtils.isEmpty(comment.getContentRichs().get(0).attr.text)) ? " " + comment.getContentRichs().get(0).attr.text :
                    " 查看图片";
            if (comment.getImageList() != null && comment.getImageList().large != null) {
                String curUrl = comment.getImageList().large.url;
                appendClickableSuffix(Application.get().getApplicationContext(), curTemp, curTip, new UrlPreviewClick(curUrl));
            }

            ChildCommentItem childItem = comment.getReplyToCommentItems().get(0);
            // Reads replyUser.uname directly, so the first reply item must have a replyUser.
            String tip = " //@" + childItem.replyUser.uname + ": ";

            SpannableStringBuilder temp = new SpannableStringBuilder();
            temp.append(childItem.content);
            if (!(childItem.contentRichs == null || childItem.contentRichs.size() <= 0)) {
                ContentRich contentRich = childItem.contentRichs.get(0);
                if (contentRich != null) {
                    ContentRich.ContentRichAttr richAttr = contentRich.attr;
                    String clickText = (richAttr == null || TextUtils.isEmpty(richAttr.text)) ? " 查看图片" :
                            " " + richAttr.text;
                    appendClickableSuffix(Application.get().getApplicationContext(), temp, clickText, new ContentRichPreviewClick(richAttr));
                }
            }
            // The order has to stay current, then marker, then reply, because each part carries
            // its own spans and they keep their positions on append.
            composite.append(curTemp).append(tip).append(temp);
            return composite;
        } else {
            return comment != null ? comment.getContent() : "";
        }
    }

    /**
     * 处理图片类型资源的着色处理
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // DrawableCompat.wrap gives a drawable that takes tints on all API levels. Callers must
        // use the returned object, not the argument.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }

    /**
     * 布局完成后检查是否需要折叠并追加“显示全部”
     */
    public static void scheduleExpandCheck(final TextView textView, final BaseComment model, final SpannableString content) {
        // Posting waits until the view has been laid out, so getLineCount and getLayout describe
        // the current text. The content argument is the full text shown after expanding.
        textView.post(new ExpandTextRunnable(textView, model, content));
    }

    /**
     * Marks the widget's tag, stores the expanded state on the model so later runs skip folding,
     * and puts back the full text as multi-line with links enabled.
     */
    private static final class ExpandClick implements ClickCallback {
        private final ExpandTextRunnable runnable;

        private ExpandClick(ExpandTextRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onClick(View widget) {
            widget.setTag("clicked");
            runnable.comment.setExpand(true);
            runnable.textView.setSingleLine(false);
            runnable.textView.setEllipsize(null);
            runnable.textView.setMovementMethod(LinkMovementMethod.getInstance());
            runnable.textView.setHighlightColor(runnable.textView.getContext().getResources().getColor(android.R.color.transparent));
            runnable.textView.setText(runnable.text);
        }
    }

    /**
     * Holds the view, the model and the full text. ExpandClick reads all three to undo the fold.
     */
    private static final class ExpandTextRunnable implements Runnable {
        private final TextView textView;
        private final BaseComment comment;
        private final SpannableString text;

        private ExpandTextRunnable(TextView textView, BaseComment comment, SpannableString text) {
            this.textView = textView;
            this.comment = comment;
            this.text = text;
        }

        @Override
        public void run() {
            // Folds when the text has more than five lines or the model is already flagged. The
            // flag is set here and never cleared, so later binds of the same comment take this
            // branch again. An expanded comment only gets redrawn, keeping the text the caller
            // set.
            if (textView.getLineCount() > 5 || comment.isNeedExpand()) {
                comment.setNeedExpand(true);
                textView.setSingleLine(false);
                textView.setEllipsize(null);
                if (comment.isExpand()) {
                    textView.invalidate();
                } else {
                    try {
                        // 省略号与“显示全部”所占的字符数
                        SpannableStringBuilder showAll = buildShowAllSpan(new ExpandClick(this));
                        // The first guess is 3 characters for "..." plus 4 for "显示全部", so 7.
                        int ellipsisCount = ELLIPSIS.length() + showAll.length();
                        // 计算临界符位置
                        Layout layout = textView.getLayout();
                        // Character offset just past line TARGET_LINE. If the layout is null or
                        // has fewer lines, the exception is caught below and the text stays
                        // unfolded.
                        final int cutOffIndex = layout.getLineEnd(TARGET_LINE);

                        // 计算结点位置前需要最少去除多少字符数
                        int fitCount = fitEllipsisCount(textView.getText(), cutOffIndex, ellipsisCount, textView, ELLIPSIS, showAll);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // The cut text runs from 0 up to cutOffIndex - fitCount, end exclusive.
                        // For example, cutOffIndex 120 and fitCount 7 keep 114 characters, then
                        // the ellipsis and the link follow.
                        builder.append(textView.getText().subSequence(0, cutOffIndex - fitCount + 1));
                        builder.append(ELLIPSIS);
                        builder.append(showAll);

                        // The "显示全部" span only gets taps when a LinkMovementMethod is set.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
                        textView.setText(builder);
                    } catch (Throwable e) {

                    }
                }
            }
        }
    }

    /**
     * Span ends of 4 match the length of "显示全部". Both spans cover the whole word, and the callback
     * runs when it is tapped.
     */
    public static SpannableStringBuilder buildShowAllSpan(ClickCallback callback) {
        int color = Color.parseColor("#5186CA");

        SpannableStringBuilder clickable = new SpannableStringBuilder();
        clickable.append("显示全部");
        clickable.setSpan(new ForegroundColorSpan(color), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickable.setSpan(new ShowAllSpan(callback), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clickable;
    }

    /**
     * Measures the count - 1 characters that end just before indexCutOff and compares their width
     * with the width of tokens plus showAll. If they are too narrow, it tries again with one more
     * character. So wide glyphs such as CJK text return sooner than narrow Latin text, and the
     * replacement fits where the removed characters were.
     */
    public static int fitEllipsisCount(CharSequence value, int indexCutOff, int count, TextView textView, String tokens, SpannableStringBuilder showAll) {
        CharSequence subSequence = value.subSequence(indexCutOff - count + 1, indexCutOff);
        TextPaint paint = textView.getPaint();
        float availableRunningRoom = paint.measureText(subSequence, 0, subSequence.length());
        float requiredRunningRoom = paint.measureText(tokens) + paint.measureText(showAll, 0, showAll.length());
        if (requiredRunningRoom <= availableRunningRoom) {
            return count;
        } else {
            return fitEllipsisCount(value, indexCutOff, count + 1, textView, tokens, showAll);
        }
    }

    /**
     * Shows a toast when the user taps an image whose load failed.
     */
    private static final class ImageRetryClick implements View.OnClickListener {
        private final GlideImageListener listener;

        private ImageRetryClick(GlideImageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            MToast.showToastMessage("图片加载失败");
        }
    }

    /**
     * Reads context and largeUrl from the listener that installed it, so the preview opens the
     * large image.
     */
    private static final class ImagePreviewClick implements View.OnClickListener {
        private final GlideImageListener listener;

        private ImagePreviewClick(GlideImageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            PhotoPreviewActivity.startActivity(listener.context, listener.largeUrl);
        }
    }

    /**
     * The empty updateDrawState replaces ClickableSpan's default link color and underline, so the
     * ForegroundColorSpan color shows with no underline.
     */
    private static final class ClickableSuffixSpan extends ClickableSpan {
        private final ClickCallback callback;

        private ClickableSuffixSpan(ClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (callback != null) {
                callback.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Same as ClickableSuffixSpan: it forwards taps and keeps the default link styling off, so the
     * blue ForegroundColorSpan stays visible.
     */
    private static final class ShowAllSpan extends ClickableSpan {
        private final ClickCallback callback;

        private ShowAllSpan(ClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (callback != null) {
                callback.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Shared tap target for both span types, so one span class can serve preview and expand
     * actions.
     */
    public interface ClickCallback {
        void onClick(View widget);
    }

    /**
     * On failure it shows the follow view again, which bindFollowButton hid, and then forwards the
     * message. On success it only forwards.
     */
    private static final class FollowCallback implements SubscribeModel.SubscribeCallback2 {
        private final SubscribeModel.SubscribeCallback2 callback;
        private final TextView textView;

        private FollowCallback(SubscribeModel.SubscribeCallback2 callback, TextView textView) {
            this.callback = callback;
            this.textView = textView;
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailed(String msg) {
            textView.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onFailed(msg);
            }
        }
    }

    /**
     * Hides the button at once, copies fields of the comment into an entity, and runs the
     * subscribe operation with the COMMENT source. The button reappears only if that operation
     * fails. item is dereferenced, so it must not be null.
     */
    public static void bindFollowButton(Context context, TextView follow, DetailComment item, SubscribeModel.SubscribeCallback2 callback) {
        follow.setVisibility(View.GONE);
        AppVideoEntity entity = new AppVideoEntity();
        entity.autoPlay = !item.isFollow();
        entity.looping = true;
        entity.appId = item.getAppid();
        entity.vid = item.getVid();
        entity.playUrl = item.getUserPic();
        entity.authorName = item.getUserName();
        entity.duration = item.getVip();
        entity.muted = true;
        SubscribeModel.operateSubscribe(context, entity, SubscribeModel.SubscribeOperateModel.EntrySource.COMMENT, new FollowCallback(callback, follow));
    }

    /**
     * An image span centered on the text line: getSize widens the line metrics around the
     * drawable, and draw centers it between the line's top and bottom.
     */
    public static class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // Moves the drawable's center up by a quarter of the font height. For example,
                // font top -30 and bottom 8 give fontHeight 38 and centerY 9; a 48-pixel drawable
                // then gives ascent -33 and descent 15.
                int centerY = fontHeight / 4;
                int halfDrHeight = drHeight / 2;
                int top = -(halfDrHeight + centerY);
                int bottom = halfDrHeight - centerY;
                fm.ascent = top;
                fm.descent = bottom;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            // The bounds start at x 0, so right is the drawable's width and becomes the advance.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            // Centers vertically in the line box. For example, top 0, bottom 60 and a drawable
            // bottom of 48 give yFinal 6.
            int yFinal = top + (bottom - top - b.getBounds().bottom) / 2;
            canvas.translate(x, yFinal);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
