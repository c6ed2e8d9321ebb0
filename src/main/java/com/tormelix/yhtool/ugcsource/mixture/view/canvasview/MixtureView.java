/*
 * Abstract FrameLayout contract for one item on a canvas: binding an id and a Model, exposing the
 * content view, switching selection, resizing, moving and hit testing.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.canvasview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tormelix.yhtool.ugcsource.other.model.core.Model;

public abstract class MixtureView extends FrameLayout {

    abstract public void setupView(Context context);

    /**
     * MixtureModelMosaic passes this id to ModelManager.updateModel.
     */
    abstract public void set_id(int _id);

    abstract public Model getModel();

    abstract public void setModel(Model model);

    /**
     * 获取内容相关View
     */
    abstract public View getContentView();

    /**
     * 设置动态素材被选中的状态
     * @param selected  选中状态， true: 选中， false: 未选中
     */
    abstract public void setSelectionState(boolean selected);

    /**
     * 调整大小
     */
    abstract public void resize(float widthChange, float heightChange);

    /**
     * 移动view
     */
    abstract public void move(float marginLeft, float marginTop);

    /**
     * @param touchWhereX    触碰点坐标，相对于父布局
     * @param touchWhereY
     */
    abstract public int hitTest(float touchWhereX, float touchWhereY);


    /**
     * These constructors do not call setupView; MixtureViewMosaicImpl calls it from each of its
     * own.
     */
    public MixtureView(Context context) {
        super(context);
    }

    public MixtureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
