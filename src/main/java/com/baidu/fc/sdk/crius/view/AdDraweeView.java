/*
 * Shows a Fresco-backed image with an optional outline drawn over it, plus helpers for
 * placeholders and loading from a URL. The constructors that take XML attributes choose a
 * DecoratePainter from them. onMeasure then gives the painter its bounds, and onDraw paints it
 * after the image, so the painter needs a measure pass before it draws at the right size.
 * loadImage goes through two private overloads to build a Fresco controller whose listener hides
 * the view when loading fails. Placeholders go through ResourcePlaceholder, which reaches the
 * hierarchy through the static setPlaceholder helper.
 */
package com.baidu.fc.sdk.crius.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.fc.sdk.AdEnvironment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.WeakReference;

public class AdDraweeView extends SimpleDraweeView {
    /**
     * Outline painter drawn over the image; null means no outline is drawn.
     */
    public DecoratePainter decoratePainter;
    /**
     * When true, onMeasure shrinks the painter bounds by the view's padding instead of using the
     * full measured size.
     */
    public boolean borderConsidersPadding;

    /**
     * Static bridge that lets the nested ResourcePlaceholder call the private applyPlaceholder.
     */
    public static void setPlaceholder(AdDraweeView adDraweeView, Drawable drawable,
            ScalingUtils.ScaleType scalingType) {
        adDraweeView.applyPlaceholder(drawable, scalingType);
    }

    public AdDraweeView(Context context) {
        // Construction from code reads no attributes, so there is no painter until
        // setDecoratePainter is called.
        super(context);
    }

    public AdDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBorderAttributes(context, attrs, 0, 0);
    }

    public AdDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBorderAttributes(context, attrs, defStyle, 0);
    }

    /**
     * Reads the border flag and radii, then picks one painter in this order: circle, then a
     * uniform corner radius, then per-corner radii, else a plain rectangle. Nothing is set when
     * applyBorder is false. Dimensions are cut to int, so 7.6px becomes 7. For example,
     * applyBorder true, no circle, roundedCornerRadius 0 and only topLeftBorderRadius 8 give a
     * corner-rounded painter with radii (8, 0, 0, 0).
     */
    private void initBorderAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.baidu.fc.res.R.styleable.FeedDraweeView, defStyle,
                defStyleRes);
        boolean isRounded = a.getBoolean(com.baidu.fc.res.R.styleable.FeedDraweeView_applyBorder, false);
        int topLeftRadius = (int) a.getDimension(com.baidu.fc.res.R.styleable.FeedDraweeView_topLeftBorderRadius, 0);
        int topRightRadius = (int) a.getDimension(com.baidu.fc.res.R.styleable.FeedDraweeView_topRightBorderRadius, 0);
        int bottomLeftRadius = (int) a.getDimension(com.baidu.fc.res.R.styleable.FeedDraweeView_bottomLeftBorderRadius, 0);
        int bottomRightRadius = (int) a.getDimension(com.baidu.fc.res.R.styleable.FeedDraweeView_bottomRightBorderRadius, 0);
        TypedArray h = context.obtainStyledAttributes(attrs, com.baidu.fc.res.R.styleable.GenericDraweeHierarchy,
                defStyle, defStyleRes);
        boolean roundAsCircle = h.getBoolean(com.baidu.fc.res.R.styleable.GenericDraweeHierarchy_roundAsCircle, false);
        int roundedCornerRadius = (int) h.getDimension(
                com.baidu.fc.res.R.styleable.GenericDraweeHierarchy_roundedCornerRadius, 0);
        h.recycle();

        if (isRounded) {
            if (roundAsCircle) {
                setDecoratePainter(DecoratePainter.DecoratePainterFactory.createDefaultCircle());
            } else if (roundedCornerRadius > 0) {
                setDecoratePainter(DecoratePainter.DecoratePainterFactory.createDefaultRounded(roundedCornerRadius));
            } else if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
                setDecoratePainter(DecoratePainter.DecoratePainterFactory.createDefaultCornerRounded(
                        topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius));
            } else {
                setDecoratePainter(DecoratePainter.DecoratePainterFactory.createDefault());
            }
        }

        a.recycle();
    }


    /**
     * Returns this so calls can be chained; the new painter only receives bounds in the next
     * onMeasure.
     */
    public final AdDraweeView setDecoratePainter(DecoratePainter painter) {
        decoratePainter = painter;
        return this;
    }

    public void setPaintBorderConsiderPadding(boolean considerPadding) {
        this.borderConsidersPadding = considerPadding;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bounds are recomputed after every measure. With padding considered, a 100x60 view with
        // 10px padding on each side gives bounds (10, 10, 90, 50). Math.max keeps right and bottom
        // from going negative when the padding is larger than the size.
        if (decoratePainter != null) {
            if (borderConsidersPadding) {
                int left = getPaddingLeft();
                int top = getPaddingTop();
                int right = Math.max(getMeasuredWidth() - getPaddingRight(), 0);
                int bottom = Math.max(getMeasuredHeight() - getPaddingBottom(), 0);
                decoratePainter.setBounds(left, top, right, bottom);
            } else {
                decoratePainter.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so the outline lands on top of it.
        super.onDraw(canvas);
        if (decoratePainter != null) {
            decoratePainter.draw(canvas);
        }
    }

    /**
     * 显示默认占位图
     */
    public AdDraweeView showDefaultPlaceholder() {
        // Uses the default icon, looked up first in the context held by AdEnvironment, and scales
        // it with FIT_XY.
        new ResourcePlaceholder(com.baidu.fc.res.R.drawable.feed_img_default_icon_cu,
                true,
                ScalingUtils.ScaleType.FIT_XY)
                .apply(this);
        return this;
    }


    /**
     * 设置占位图
     *
     * @param drawable 占位图drawable
     * @param scaleType 预加载图缩放方式
     */
    private void applyPlaceholder(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        // A null drawable is ignored, so any existing placeholder stays in place.
        if (drawable != null) {
            getHierarchy().setPlaceholderImage(drawable, scaleType);
        }
    }

    /**
     * 加载指定URL图片
     *
     */
    public AdDraweeView loadImage(String url) {
        // Each load gets a new listener that holds only a weak reference to this view; no resize
        // options or caller context are passed.
        BaseControllerListener<ImageInfo> controllerListener = new ImageLoadListener(this);
        loadImageWithListener(url, controllerListener, null);
        return this;
    }

    private void loadImageWithListener(String url, BaseControllerListener<ImageInfo> controllerListener,
            ResizeOptions resizeOptions) {
        loadImageWithCaller(url, controllerListener, resizeOptions, null);
    }

    private void loadImageWithCaller(String url, BaseControllerListener<ImageInfo> controllerListener,
            ResizeOptions resizeOptions, Object callerContext) {
        // Null or empty URLs go straight to setImageURI and skip building a controller.
        if (TextUtils.isEmpty(url)) {
            setImageURI(url);
            return;
        }

        Uri uri = Uri.parse(url);
        // Passing the old controller lets Fresco reuse it for this view.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setOldController(this.getController())
                .setControllerListener(controllerListener)
                .setCallerContext(callerContext);
        // Without resize options the plain URI is used; otherwise a full ImageRequest carries the
        // resize options, which setUri alone cannot do.
        if (null == resizeOptions) {
            //使用默认配置
            controller.setUri(uri);
        } else {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
            builder.setResizeOptions(resizeOptions);
            controller.setImageRequest(builder.build());
        }
        setController(controller.build());
    }


    /**
     * Tracks load state and hides the view on failure; the weak reference keeps a pending request
     * from holding on to the view.
     */
    private static final class ImageLoadListener extends BaseControllerListener<ImageInfo> {
        public final WeakReference<AdDraweeView> viewRef;
        /**
         * Set on submit and cleared on failure, on the final image or on release.
         */
        public boolean mIsLoading;

        public ImageLoadListener(AdDraweeView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            mIsLoading = true;
            super.onSubmit(id, callerContext);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            AdDraweeView view = viewRef.get();
            if (view != null) {
                // A failed load takes the view out of layout with GONE; nothing in this listener
                // makes it visible again.
                view.setVisibility(View.GONE);
            }
            mIsLoading = false;
            super.onFailure(id, throwable);
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            AdDraweeView view = viewRef.get();
            mIsLoading = false;
        }

        @Override
        public void onRelease(String id) {
            super.onRelease(id);
            mIsLoading = false;

        }
    }

    interface PlaceholderApplier {
        void apply(AdDraweeView view);
    }

    /**
     * Turns a drawable resource into a placeholder for the view it is applied to.
     */
    private static final class ResourcePlaceholder implements PlaceholderApplier {

        public final int resourceId;
        /**
         * When true, the drawable is first looked up in the context held by AdEnvironment, which
         * must be initialized by then.
         */
        public final boolean useAppResources;
        public final ScalingUtils.ScaleType mScaleType;

        public ResourcePlaceholder(int resourceId, boolean useAppResources, ScalingUtils.ScaleType scaleType) {
            this.resourceId = resourceId;
            this.useAppResources = useAppResources;
            mScaleType = scaleType;
        }

        @Override
        public void apply(AdDraweeView view) {
            Resources resources = view.getResources();
            Drawable drawable = null;
            if (useAppResources) {
                drawable = AdEnvironment.instance.get().getContext().
                        getResources().
                        getDrawable(resourceId);
            }
            // Falls back to the view's own resources when the first lookup was skipped or returned
            // nothing.
            if (drawable == null) {
                drawable = resources.getDrawable(resourceId);
            }
            if (null != drawable) {
                setPlaceholder(view, drawable,
                        mScaleType);
            }
        }
    }

}
