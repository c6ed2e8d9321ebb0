/*
 * Round author avatar with a small tag image over it, used as the head of the subscribe toast.
 * Every constructor funnels into initView, which inflates the item layout into this view and finds
 * both image views; setHeadImage and setVTag then fill them, so they rely on initView having run
 * first.
 */
package com.baidu.haokan.newhaokan.view.widget.subscribe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class SubscribeToastHeadView extends ConstraintLayout {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    /**
     * Context from the constructor, used for image loading; inflation itself goes through
     * getContext().
     */
    public Context context;
    public ImageView headImage;
    public ImageView vTagImage;

    /**
     * Code-only constructor; it passes null attributes and style 0 on to initView.
     */
    public SubscribeToastHeadView(Context context) {
        super(context);
        // A hot-fix patch may take over the constructor body.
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
        initView(context, null, 0);
    }

    private void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLI(65539, this, context, attributeSet, defStyleAttr) == null) {
            this.context = context;
            // attachToRoot true adds the layout's children under this view, which is why the
            // following findViewById calls can find them.
            LayoutInflater.from(getContext()).inflate(R.layout.view_subscribe_toast_head_item, this, true);
            this.headImage = (ImageView) findViewById(R.id.author_imageView);
            this.vTagImage = (ImageView) findViewById(R.id.vTag_imageView);
        }
    }

    /**
     * Loads imageUrl as a circular image into headImage, passing the color_d4d4d4 resource along.
     * Only Errors such as OutOfMemoryError are caught and printed here; exceptions propagate to
     * the caller, where SubscribeToast's catch stops that toast from showing.
     */
    public void setHeadImage(String imageUrl) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, imageUrl) == null) {
            try {
                ImageLoaderUtil.displayCircleImage(this.context, imageUrl, this.headImage, R.color.color_d4d4d4);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always shows the tag first, so calling this after hiding it makes it visible again. The
     * image is chosen from vTag at the given icon size.
     */
    public void setVTag(int vTag, ViewUtils.IconDimen iconDimen) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048577, this, vTag, iconDimen) == null) {
            // 0 is View.VISIBLE.
            setVTagVisibility(0);
            ViewUtils.choseImageForAuthorVTag(vTag, this.vTagImage, iconDimen);
        }
    }

    /**
     * Applies a View visibility constant to the tag image only, leaving the avatar untouched; e.g.
     * View.GONE removes the tag from the layout until the next setVTag call.
     */
    public void setVTagVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048578, this, visibility) == null) {
            this.vTagImage.setVisibility(visibility);
        }
    }

    /**
     * Inflation constructor; it hands the attributes on to initView with style 0.
     */
    public SubscribeToastHeadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet};
            interceptable.invokeUnInit(65537, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        initView(context, attributeSet, 0);
    }

    /**
     * Same flow as the other constructors, forwarding defStyleAttr to both super and initView.
     */
    public SubscribeToastHeadView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attributeSet, defStyleAttr};
            interceptable.invokeUnInit(65538, initContext);
            if ((initContext.flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65538, initContext);
                return;
            }
        }
        initView(context, attributeSet, defStyleAttr);
    }
}
