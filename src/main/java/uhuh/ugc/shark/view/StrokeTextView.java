/*
 * Outlines text by pairing this view with a private TextView that is never attached to a parent
 * and paints with a 1 dp stroke. The inner view gets the same layout params, text, measure specs
 * and layout bounds as this one. onDraw paints it first, so this view's fill lies over the stroke.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.city.R;

public class StrokeTextView extends AppCompatTextView {

    private TextView innerText = null;

    /**
     * Holds a color resource id, not a color value; callers of setStrokeOutLineColor must pass a
     * resource id.
     */
    int strokeColor = R.color.transparent;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerText = new TextView(context, attrs, defStyleAttr);
        configurePaint();
    }

    public void configurePaint() {
        TextPaint paint = innerText.getPaint();
        paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1f));
        paint.setStyle(Paint.Style.STROKE);
        innerText.setGravity(Gravity.CENTER);
        // The 24 sp size applies to the inner view only.
        innerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
    }

    /**
     * false sets this whole view GONE, hiding the text as well as the outline.
     */
    public void setOutlineVisible(boolean visible) {
        if (visible) {
            innerText.setTextColor(getResources().getColor(strokeColor));
            innerText.setVisibility(VISIBLE);
            this.setVisibility(VISIBLE);
        } else {
            innerText.setVisibility(GONE);
            this.setVisibility(GONE);
        }
    }

    public void setStrokeOutLineColor(int color) {
        this.strokeColor = color;
        innerText.setTextColor(getResources().getColor(strokeColor));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        innerText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence textString = innerText.getText();
        if (textString == null || !textString.equals(this.getText())) {
            innerText.setText(getText());
            postInvalidate();
        }

        innerText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        innerText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke first, then the normal fill on top; reversing them would hide the fill's inner
        // edge.
        innerText.draw(canvas);
        super.onDraw(canvas);
    }
}
