/*
 * Holds the mutable drawing state that draw ops read and change: the paints, the current path, the
 * shadow, global alpha, text baseline, text color and the canvas save count. save pushes a copy
 * with fresh Paint and Path objects onto stateStack, and restore pops it back into this object, so
 * style changes made in between are undone. applyStyle adds the shadow and global alpha to a paint
 * just before it is drawn with.
 */
package com.baidu.swan.apps.canvas.drawop;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

import com.baidu.swan.apps.canvas.view.CanvasView;
import com.baidu.swan.apps.util.DisplayUtils;

import java.util.Stack;

/**
 * Canvas state stack
 */
public class CanvasState implements Cloneable {

    public Stack<CanvasState> stateStack = new Stack<>();

    public Paint mFillPaint = new Paint();
    public Paint mStrokePaint = new Paint();
    public Paint auxPaint = new Paint();
    public TextPaint textPaint = new TextPaint();
    public Path mPath = new Path();
    public boolean clipped = false;
    public ShadowStyle shadow;
    /**
     * -1 means no global alpha; applyStyle only scales alpha for values from 0 to 255.
     */
    public int globalAlpha = -1;
    public int textBaseline = 0;
    public CanvasView canvasView;
    public int saveCount = 0;
    public int color = Color.BLACK;

    public CanvasState(CanvasView canvasView) {
        this.canvasView = canvasView;
        init();
    }
    /**
     * Save the canvas state to state stack.
     * The save states are: drawpath || paint styles || save count
     */
    public void save() throws CloneNotSupportedException {
        // clone is shallow, so the copy shares stateStack and the shadow object. Its paints and
        // path are replaced with copies, so later changes here do not alter the saved ones.
        CanvasState calc = (CanvasState) super.clone();
        calc.mFillPaint = new Paint(mFillPaint);
        calc.mStrokePaint = new Paint(mStrokePaint);
        calc.auxPaint = new Paint(auxPaint);
        calc.textPaint = new TextPaint(textPaint);
        calc.mPath = new Path(mPath);
        calc.textBaseline = textBaseline;
        calc.saveCount = saveCount;
        calc.color = color;

        stateStack.push(calc);
    }

    // reset to saved draw state
    public void restore() {
        // Restoring with nothing saved leaves the state unchanged.
        if (stateStack.empty()) {
            return;
        }
        CanvasState state = stateStack.pop();
        mFillPaint = state.mFillPaint;
        mStrokePaint = state.mStrokePaint;
        auxPaint = state.auxPaint;
        textPaint = state.textPaint;
        mPath = state.mPath;
        clipped = state.clipped;
        stateStack = state.stateStack;
        shadow = state.shadow;
        globalAlpha = state.globalAlpha;
        textBaseline = state.textBaseline;
        saveCount = state.saveCount;
        color = state.color;
    }

    public void applyStyle(Paint paint) {
        if (paint == null) {
            return;
        }

        if (canvasView != null && shadow != null && shadow.fillStyle != null) {
            // A shadow is only set when the shadow's style is a plain color, which becomes the
            // shadow color.
            if (!shadow.fillStyle.hasShader()) {
                paint.setShadowLayer(shadow.blur, shadow.mOffsetX, shadow.mOffsetY,
                        shadow.fillStyle.getColor());
            }
        }

        if (globalAlpha >= 0 && globalAlpha <= 255) {
            // The alpha is scaled by globalAlpha/256: alpha 255 with globalAlpha 128 gives 255*128
            // >> 8 = 127. Callers keep the old alpha and put it back after drawing.
            paint.setAlpha(Math.min(paint.getAlpha() * globalAlpha >> 8, 255));
        }
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void init() {
        //set the default color to black
        color = Color.BLACK;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setColor(Color.BLACK);
        mStrokePaint.setColor(Color.BLACK);
        auxPaint.setColor(Color.BLACK);
        textPaint.setColor(Color.BLACK);
        mStrokePaint.setStrokeWidth(DisplayUtils.dp2px(1f));
        mStrokePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        auxPaint.setAntiAlias(true);
        mPath.reset();
    }
}
