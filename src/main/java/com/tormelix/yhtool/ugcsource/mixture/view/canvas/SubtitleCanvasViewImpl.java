/*
 * Canvas for subtitle items. Attaching a new id builds a MixtureModelSubtitle for ModelManager's
 * model and makes it the selected view. It copies the model's colour type into the view's text
 * colour and sets a top margin from the canvas's measured height. setColorType later changes the
 * colour of whichever view is selected.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureModelSubtitle;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureView;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureViewSubtitleImpl;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.model.SubtitleModel;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

public class SubtitleCanvasViewImpl   extends MixtureCanvasViewImpl {


    @Override
    public void showMixtureView(int id) {
        super.showMixtureView(id);
    }



    public SubtitleCanvasViewImpl(Context context) {
        super(context);
    }

    public SubtitleCanvasViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleCanvasViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void attachMixtureView(int id) {
        if (null == findView(id)) {
            MixtureView texture = new MixtureModelSubtitle(getContext());
            texture.set_id(id);

            Model model = ModelManager.getInstance().getModel(id);
            texture.setModel(model);
            viewMap.put(id, texture);
            selectedView = texture;
            currentId = id;


            // Both casts need the model for this id to be a SubtitleModel; MixtureModelSubtitle
            // already extends MixtureViewSubtitleImpl.
            MixtureViewSubtitleImpl car = (MixtureViewSubtitleImpl) selectedView;
            SubtitleModel m = (SubtitleModel) model;
            car.setContentTextColor(m.getColorType());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Uses the canvas's own measured size, which is 0 before measuring; a 1080x1920 canvas
            // gives left 54, top 240.
            int left = getMeasuredWidth() / 20 ;
            int top = getMeasuredHeight() / 8 ;
            // The view keeps a zero left margin while the model X records the computed left, and
            // neither coordinate gets the half-icon offset that the mosaic canvas adds.
            params.setMargins(0,top, 0, 0);
            model.setCurrLocationX(left );
            model.setCurrLocationY(top );
            selectedView.setLayoutParams(params);
        }

        super.attachMixtureView(id);
    }



    @Override
    protected void initViews() {
        super.initViews();


    }



    /**
     * Updates the selected view's model and its text colour together; with nothing selected it
     * does nothing.
     */
    public void setColorType(int colorType){
        MixtureView selectView = selectedView;
        if (selectView != null){
            ((SubtitleModel)selectView.getModel()).setColorType(colorType);
            ((MixtureViewSubtitleImpl)selectView).setContentTextColor(colorType);
        }
    }
}
