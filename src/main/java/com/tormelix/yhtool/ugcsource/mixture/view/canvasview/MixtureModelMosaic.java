/*
 * Mosaic item view that holds its Model and an id and copies the frame's on-screen geometry into
 * the model. Deselecting, resizing and moving each store the frame position plus iconHalf, and
 * deselecting and resizing also store the content size. Resize and move ask ModelManager to update
 * the model for viewId before the parent class changes the layout.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.canvasview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

public class MixtureModelMosaic extends MixtureViewMosaicImpl {

    Model model;
    /**
     * Stays -1 until set_id is called; it is the id passed to ModelManager.updateModel.
     */
    int viewId = -1;
    @Override
    public void set_id(int _id) {
        viewId = _id;
    }

    @Override
    public Model getModel() {
        return model;
    }

    @Override
    public void setModel(Model model) {
        this.model = model;
    }

    @Override
    public View getContentView() {
        return this.contentImage;
    }

    @Override
    public void setSelectionState(boolean selected) {
        if (!selected) {
            // 之前选中现在不选中了
            if (null != contentImage) {
                // Recorded before the parent hides the images; getX and getY are the frame's
                // position in its parent.
                getModel().setCurrLocationY( (int) getY() +iconHalf);
                getModel().setCurrLocationX( (int) getX()+iconHalf);
                getModel().setCurrWidth(contentImage.getWidth());
                getModel().setCurrHeight(contentImage.getHeight());
            }
        }

        super.setSelectionState(selected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void resize(float widthChange, float heightChange) {
        getModel().setCurrLocationX( (int) (getX() +iconHalf));
        getModel().setCurrLocationY( (int) (getY() +iconHalf));
        // The new size is the measured size plus the change, so width 300 with a change of 20.6
        // stores 320; the parent then adds the same change to the layout params.
        getModel().setCurrWidth(  (int) ( contentImage.getMeasuredWidth() + widthChange));
        getModel().setCurrHeight(  (int) (contentImage.getMeasuredHeight() + heightChange));

        // The cast needs this view to be built with a UgcEditActivity context, and the update runs
        // before the layout changes.
        ModelManager.getInstance().updateModel((UgcEditActivity) getContext(), viewId);

        super.resize(widthChange, heightChange);
    }

    @Override
    public void move(float marginLeft, float marginTop) {

        // The cast applies to the margin before iconHalf is added: a margin of 100.7 with iconHalf
        // 20 stores 120.
        getModel().setCurrLocationX( (int) marginLeft +iconHalf);
        getModel().setCurrLocationY( (int) marginTop +iconHalf);

        ModelManager.getInstance().updateModel((UgcEditActivity) getContext(), viewId);
        super.move(marginLeft, marginTop);
    }

    @Override
    public int hitTest(float x, float y) {
        LogUtils.log("touchWhereContent == "+ x+" "+y);
        return super.hitTest(x, y);
    }

    public MixtureModelMosaic(Context context) {
        super(context);
    }

    public MixtureModelMosaic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureModelMosaic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
