/*
 * Builds an author avatar inside a RelativeLayout. Construction reads optional XML attributes and
 * picks pixel sizes from a size level. initView then stacks an optional border image, the avatar
 * MyImageView and an optional badge ImageView pinned to the avatar's bottom-right corner.
 * setSizeLevel overwrites imgWidth, imgHeight and iconDimen, and refreshSize pushes the new size
 * onto the avatar's layout params. setImageData loads the picture through ImageLoaderUtil and asks
 * ViewUtils to set the badge for a vTag.
 */
package com.baidu.haokan.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class AuthorImageView extends RelativeLayout {
    // Titan hotfix hook: when an interceptor handles a call, the method body is skipped
    public static Interceptable $ic = null;
    public transient FieldHolder $fh;
    public int authorImgBorderResId;
    public MyImageView authorImageView;
    public int borderWidth;
    public ViewUtils.IconDimen iconDimen;
    /**
     * Starts in dp. init converts it to pixels before anything reads it, and setSizeLevel later
     * replaces it with its own converted value.
     */
    public int imgHeight = 37;
    public int imgWidth = 37;
    public Context mContext;
    public boolean showPadding = true;
    public boolean showVImage = true;
    public int sizeLevel;
    public ImageView vImageView;

    public AuthorImageView(Context context) {
        super(context);
        init(context, null);
    }

    public AuthorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AuthorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65540, this, context, attrs) == null) {
            this.mContext = context;
            this.imgHeight = DisplayUtils.dip2px(context, this.imgHeight);
            this.imgWidth = DisplayUtils.dip2px(this.mContext, this.imgWidth);
            if (attrs != null) {
                // Attributes are read by index from the AuthorImageView styleable, and the
                // TypedArray is recycled right after the last read.
                TypedArray a = this.mContext.obtainStyledAttributes(attrs, R.styleable.AuthorImageView);
                if (a != null) {
                    this.showVImage = a.getBoolean(6, this.showVImage);
                    this.imgHeight = a.getDimensionPixelOffset(3, this.imgHeight);
                    this.imgWidth = a.getDimensionPixelOffset(4, this.imgWidth);
                    this.authorImgBorderResId = a.getResourceId(1, 0);
                    this.showPadding = a.getBoolean(0, true);
                    this.borderWidth = a.getDimensionPixelOffset(2, 0);
                    this.sizeLevel = a.getInteger(5, 0);
                    a.recycle();
                }
                // Runs whenever attributes are present, even if the XML gave no size level; the
                // level then defaults to 0, which gives 34 before conversion. Any width and height
                // read just above are therefore replaced by the level's values. Without attributes
                // the 37 default stays and iconDimen remains null.
                setSizeLevel(this.sizeLevel);
            }
            // A zero width, whether absent from XML or given as 0, falls back to one dp so the
            // padding band below is never empty.
            if (this.borderWidth == 0) {
                this.borderWidth = DisplayUtils.dip2px(this.mContext, 1.0f);
            }
            initView();
        }
    }

    private void initView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, this) == null) {
            // -2 is WRAP_CONTENT, so the frame sizes itself from its children.
            setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            // The border is added before the avatar, and RelativeLayout draws children in add
            // order, so the border sits underneath the same-sized avatar.
            addBorderView(this.authorImgBorderResId);
            this.authorImageView = new MyImageView(this.mContext);
            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(this.imgWidth, this.imgHeight);
            int padding = this.borderWidth;
            // With padding on, the image is inset by borderWidth on every side and the background
            // drawable set below shows as a band around it.
            if (this.showPadding) {
                this.authorImageView.setPadding(padding, padding, padding, padding);
            } else {
                this.authorImageView.setPadding(0, 0, 0, 0);
            }
            this.authorImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.authorImageView.setBackgroundResource(R.drawable.image_251);
            this.authorImageView.setLayoutParams(imgLayoutParams);
            // The fixed id lets the badge's layout rules refer to the avatar.
            this.authorImageView.setId(R.id.feed_author_img);
            addView(this.authorImageView);
            if (this.showVImage) {
                this.vImageView = new ImageView(this.mContext);
                RelativeLayout.LayoutParams vLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                // Rules 7 and 8 are ALIGN_RIGHT and ALIGN_BOTTOM, which pin the badge to the
                // avatar's bottom-right corner; the badge starts GONE.
                vLayoutParams.addRule(7, this.authorImageView.getId());
                vLayoutParams.addRule(8, this.authorImageView.getId());
                this.vImageView.setVisibility(View.GONE);
                this.vImageView.setLayoutParams(vLayoutParams);
                addView(this.vImageView);
            }
        }
    }

    private void addBorderView(int borderResId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65539, this, borderResId) == null) {
            // Zero means no border was configured. Only a positive resource id adds a view, sized
            // like the avatar from the current imgWidth and imgHeight.
            if (borderResId > 0) {
                ImageView tabBgView = new MyImageView(this.mContext);
                RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(this.imgWidth, this.imgHeight);
                tabBgView.setBackgroundResource(borderResId);
                tabBgView.setLayoutParams(imgLayoutParams);
                addView(tabBgView);
            }
        }
    }

    public void setBackgroundRes(int resId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048581, this, resId) == null) {
            if (this.authorImageView != null) {
                this.authorImageView.setBackgroundResource(resId);
            }
        }
    }

    public ImageView getVImageView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return (ImageView) invokeV.objValue;
            }
        }
        return this.vImageView;
    }

    public MyImageView getAuthorImageView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (MyImageView) invokeV.objValue;
            }
        }
        return this.authorImageView;
    }

    /**
     * Maps a level to a square size and badge dimension. For example, level 2 gives 40 by 40 with
     * SIZE_16, while level 6 or any unlisted value falls to 37 with SIZE_13. Only the fields
     * change: existing child views keep their layout params until refreshSize applies them.
     */
    public void setSizeLevel(int level) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048578, this, level) == null) {
            switch (level) {
                case 0:
                    this.imgWidth = 34;
                    this.imgHeight = 34;
                    this.iconDimen = ViewUtils.IconDimen.SIZE_13;
                    break;
                case 1:
                    this.imgWidth = 26;
                    this.imgHeight = 26;
                    this.iconDimen = ViewUtils.IconDimen.SIZE_10;
                    break;
                case 2:
                    this.imgWidth = 40;
                    this.imgHeight = 40;
                    this.iconDimen = ViewUtils.IconDimen.SIZE_16;
                    break;
                case 3:
                    this.imgWidth = 52;
                    this.imgHeight = 52;
                    this.iconDimen = ViewUtils.IconDimen.SIZE_20;
                    break;
                case 4:
                    this.imgWidth = 60;
                    this.imgHeight = 60;
                    this.iconDimen = ViewUtils.IconDimen.SIZE_20;
                    break;
                case 5:
                    this.imgWidth = 70;
                    this.imgHeight = 70;
                    this.iconDimen = ViewUtils.IconDimen.SIZE_20;
                    break;
                case 7:
                    this.imgWidth = 53;
                    this.imgHeight = 53;
                    this.iconDimen = ViewUtils.IconDimen.SIZE_20;
                    break;
                default:
                    this.imgWidth = 37;
                    this.imgHeight = 37;
                    this.iconDimen = ViewUtils.IconDimen.SIZE_13;
                    break;
            }
            // The table values are dp and are converted here, so callers always read pixel sizes
            // after this method.
            this.imgWidth = DisplayUtils.dip2px(this.mContext, this.imgWidth);
            this.imgHeight = DisplayUtils.dip2px(this.mContext, this.imgHeight);
        }
    }

    public void refreshSize(int level) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048579, this, level) == null) {
            setSizeLevel(level);
            // Only the avatar is resized; a border view added earlier keeps its old size. Assumes
            // initView has already created authorImageView.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.authorImageView.getLayoutParams();
            layoutParams.height = this.imgHeight;
            layoutParams.width = this.imgWidth;
            this.authorImageView.setLayoutParams(layoutParams);
        }
    }

    public void setImageData(String imgUrl, int vTag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(1048582, this, imgUrl, vTag) == null) {
            try {
                // Activity.isDestroyed exists only from API 17, so older devices load
                // unconditionally. Newer devices load only into a live Activity, and any other
                // Context skips the load.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ImageLoaderUtil.displayCircleImage(this.mContext, imgUrl, this.authorImageView);
                } else if (this.mContext instanceof Activity && !((Activity) this.mContext).isDestroyed()) {
                    ImageLoaderUtil.displayCircleImage(this.mContext, imgUrl, this.authorImageView);
                }
            } catch (Error e) {
                e.printStackTrace();
            }
            // Skipped when the badge was never created, since vImageView is null then.
            if (this.showVImage) {
                ViewUtils.choseImageForAuthorVTag(vTag, this.vImageView, this.iconDimen);
            }
        }
    }

    public void setImageData(String imgUrl, int vTag, int placeHolderRes) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLII(1048583, this, imgUrl, vTag, placeHolderRes) == null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ImageLoaderUtil.displayCircleImageWithPlaceHolder(this.mContext, imgUrl, this.authorImageView, placeHolderRes);
                } else if (this.mContext instanceof Activity && !((Activity) this.mContext).isDestroyed()) {
                    ImageLoaderUtil.displayCircleImageWithPlaceHolder(this.mContext, imgUrl, this.authorImageView, placeHolderRes);
                }
            } catch (Error e) {
            }
            if (this.showVImage) {
                ViewUtils.choseImageForAuthorVTag(vTag, this.vImageView, this.iconDimen);
            }
        }
    }

    public void setAuthorImgBorderResId(int authorImgBorderResId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048580, this, authorImgBorderResId) == null) {
            this.authorImgBorderResId = authorImgBorderResId;
            // Each call adds another border view, sized from the current imgWidth and imgHeight.
            // Because it is appended after the avatar, it is drawn on top of it.
            addBorderView(authorImgBorderResId);
            postInvalidate();
        }
    }
}
