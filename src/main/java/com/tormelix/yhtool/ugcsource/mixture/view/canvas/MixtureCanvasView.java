/*
 * Abstract RelativeLayout base for a canvas of item views: it declares the hooks that build the
 * children and look up a MixtureView by integer id, and leaves all of the work to subclasses.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.yhtool.ugcsource.mixture.view.contract.MixtureCanvas;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureView;

public abstract class MixtureCanvasView extends RelativeLayout implements MixtureCanvas {

    protected abstract void initViews();

    abstract protected void setupView(Context context);

    abstract protected MixtureView getView(int id);

    protected abstract MixtureView findView(int id);


    /**
     * None of the constructors calls initViews or setupView, so a subclass must trigger them
     * itself.
     */
    public MixtureCanvasView(Context context) {
        super(context);
    }

    public MixtureCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureCanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
