/*
 * Subtitle item view that holds a SubtitleModel and turns its text into an image overlay.
 * Deselecting with non-empty text records position, size and text in the model. A background task
 * then captures the view to a file, saves it as a PNG and registers that file with OverlayManager
 * under the model id. Selecting again removes the overlay. A generation counter guarded by
 * renderLock lets only the newest render add its overlay, so a render overtaken by a later render
 * or by a reselection drops its result.
 */
package com.tormelix.yhtool.ugcsource.mixture.view.canvasview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.other.manager.OverlayManager;
import com.tormelix.yhtool.ugcsource.other.manager.PlayerManager;
import com.tormelix.yhtool.ugcsource.other.model.SubtitleModel;
import com.tormelix.yhtool.ugcsource.other.model.core.Model;
import com.tormelix.yhtool.ugcsource.util.BackgroundExecutor;
import com.tormelix.yhtool.ugcsource.util.ImageUtils;

import java.io.File;

public class MixtureModelSubtitle extends MixtureViewSubtitleImpl {
    Model model;
    int viewId = -1;
    /**
     * Guards renderGeneration together with the overlay add and remove, so a stale render cannot
     * add its overlay after a reselection has removed it.
     */
    private final Object renderLock = new Object();
    private int renderGeneration = 0;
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
        return this.contentView;
    }

    @Override
    public void setSelectionState(boolean selected) {
        LogUtils.log("setSelectionState == "+ selected);
        if (!selected) {
            // 之前选中现在不选中了
            if (null != contentView) {
                text = contentView.getText().toString();
                // Empty text skips both the model update and the render, leaving earlier content
                // in the model.
                if (!TextUtils.isEmpty(text)){
                    getModel().setCurrLocationY((int) getY()+iconWidthHalf);
                    getModel().setCurrLocationX((int) getX()+iconWidthHalf);
                    getModel().setCurrWidth(contentView.getWidth());
                    getModel().setCurrHeight(contentView.getHeight());
                    LogUtils.log("subtitleView == "+ contentView.getWidth() +" "+ contentView.getHeight());
                    ((SubtitleModel)model).setContent(text);
                    renderSubtitle(contentView,model);
                }
            }
        }else {
            // 取消生成背景图
            synchronized (renderLock) {
                // Bumping the counter voids any render still running: one that took generation 3
                // now sees 4 and skips its overlay.
                renderGeneration++;
                OverlayManager.getInstance().removeOverlay(getModel().getModelId());
            }
        }
        super.setSelectionState(selected);
    }

    /**
     * 生成背景图片
     */
    private void renderSubtitle(final View view, final Model model) {
        final int generation;
        synchronized (renderLock) {
            generation = ++renderGeneration;
        }

        // Capture and PNG saving run on the executor, off the calling thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String filePath = PlayerManager.getInstance().capture(view);
                // The file path goes into the model even if the PNG save fails or this render is
                // overtaken.
                if (getModel()!=null) {
                    ((SubtitleModel)getModel()).setFilePath(filePath);
                }
              boolean isPngSucc =  ImageUtils.saveViewToPng(new File(filePath),view,model);
                LogUtils.log("isPngSucc == "+ isPngSucc);
                // 文件生成成功后  设置文件
              if (isPngSucc){
                  synchronized (renderLock) {
                      // Adds the overlay only if no later render or reselection has happened since
                      // this task took its generation.
                      if (generation == renderGeneration) {
                          // The overlay uses the model's stored geometry, with its start and end
                          // times truncated to int.
                          OverlayManager.getInstance().addOverlay(filePath,getModel().getCurrLocationX(),getModel().getCurrLocationY(),
                                  getModel().getCurrWidth(),getModel().getCurrHeight(),(int)getModel().getCurrTimeStart(),(int)getModel().getCurrTimeEnd(),getModel().getModelId());
                          LogUtils.log("id == "+ getModel().getModelId() +" "+getModel().getCurrWidth() +" "+ getModel().getCurrHeight());
                      }
                  }
              }


            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Unlike the mosaic view, moving does not update the model; the position is recorded on
     * deselect or layout.
     */
    @Override
    public void move(float marginLeft, float marginTop) {
        super.move(marginLeft, marginTop);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The interactive flag is consumed here, so only the first layout after it is set copies
        // the geometry into the model.
        if (interactive){
            interactive = false;
            if (contentView!=null) {
                LogUtils.log("------onLayout "+contentView.getWidth() +" "+contentView.getHeight());
                getModel().setCurrLocationY((int) getY()+iconWidthHalf);
                getModel().setCurrLocationX((int) getX()+iconWidthHalf);
                getModel().setCurrWidth(contentView.getWidth());
                getModel().setCurrHeight(contentView.getHeight());
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public MixtureModelSubtitle(Context context) {
        super(context);
    }

    public MixtureModelSubtitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureModelSubtitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
