/*
 * Canvas for mosaic items. Attaching an id that has no view yet creates a MixtureModelMosaic bound
 * to ModelManager's model for that id and makes it the selected view. It then seeds the model's
 * position, default size and full-video time range, and places the view by its top and left
 * margins before the parent class's attach step runs.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureModelMosaic;
import com.tormelix.yhtool.ugcsource.mixture.view.canvasview.MixtureView;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;

public class MosaicCanvasViewImpl  extends MixtureCanvasViewImpl {
    @Override
    public void showMixtureView(int id) {
        super.showMixtureView(id);
    }


    public MosaicCanvasViewImpl(Context context) {
        super(context);
    }

    public MosaicCanvasViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicCanvasViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachMixtureView(int id) {
        // Only an id without a view is created and seeded; for an existing view only the parent
        // attach step runs.
        if (null == findView(id)) {
            MixtureView texture = new MixtureModelMosaic(getContext());
            texture.set_id(id);

            Model model = ModelManager.getInstance().getModel(id);
            texture.setModel(model);
            viewMap.put(id, texture);
            selectedView = texture;
            currentId = id;

            // On a 1080x1920 screen the view's top-left corner lands at left 360, top 240.
            int left = UgcGlobal.getInstance().screen.width / 3;
            int top = UgcGlobal.getInstance().screen.height / 8;

            int iconWidthHalf = (int) getResources().getDimension(R.dimen.ugc_editor_mixture_ico_width_half);
            // The model stores the corner plus half the icon width, the same offset
            // MixtureModelMosaic adds; with a half width of 20 px the model gets 380, 260.
            model.setCurrLocationX(left + iconWidthHalf);
            model.setCurrLocationY(top + iconWidthHalf);
            // The default content size is 100 by 50 dp, converted to pixels.
            model.setCurrWidth(DensityUtils.dpToPx(getContext(), 100));
            model.setCurrHeight(DensityUtils.dpToPx(getContext(), 50));
            model.setCurrTimeStart(0);
            model.setCurrTimeEnd(UgcGlobal.getInstance().videoInfo.duration);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(left, top, 0, 0);
            selectedView.setLayoutParams(params);
        }

        super.attachMixtureView(id);
    }
}
