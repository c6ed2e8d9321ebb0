/*
 * A masked code-entry field built on an edit text, drawing a fixed row of rounded cells and hiding
 * its own text and cursor. Each edit runs the text watcher first: beforeTextChanged records the
 * cell being typed into, onTextChanged clears the error state, and afterTextChanged tells the
 * listener whether that cell was the last. onDraw then shows the newest character as plain text,
 * draws earlier ones as dots and posts a delayed message. When that message arrives, the handler
 * sets showMasked so that the next draw turns every cell into a dot. The per-cell dotStates map is
 * shared by onDraw, drawDot and drawMaskedText.
 */
package com.baidu.haokan.app.feature.youngmode.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorvidor.elvetor.R;

public class InputPwdView extends AppCompatEditText implements TextWatcher, View.OnTouchListener{
    public static String TAG = InputPwdView.class.getSimpleName();
    /**
     * Cell count; it also caps the text length through the filter set in the constructor.
     */
    public int mCount = 4;
    public int cellWidth = 80;
    public int cellHeight = 80;
    public int cellGap = 40;
    public int cornerRadius = 2;
    public int mLineWidth = 2;
    public int borderColor = 0xdddddd;
    public int errorBorderColor = 0xff4c37;
    public int textColor = 0x333333;
    public int dotRadius = 10;
    public int lineColor = 0xFFCCCCCC;
    public int lineFocusColor = 0xFFCCCCCC;
    public int textSize = 42;
    public Paint mCirclePaint;
    public Paint mTextPaint;
    public Paint mBorderPaint;
    public int mStartX;
    public int mPosition = 0;
    public OnTextCompletedListener textCompletedListener;
    public boolean shake = false;
    // Set by the handler once the last typed character has been shown long enough; all cells then draw as dots
    public boolean showMasked = false;
    // Per cell: true once the cell has been drawn as a dot
    public SparseArray<Boolean> dotStates = new SparseArray<>();

    public InputPwdView(Context context) {
        this(context, null);
    }

    /**
     * Message 1 is posted by onDraw one second after a character is shown; handling it forces the
     * next redraw to mask every cell.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showMasked = true;
                invalidate();
            }
        }
    };

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index position in the styleable array; missing ones keep the
        // field defaults above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputPwdView);
        if(a != null){
            mCount = a.getInt(5, mCount);
            cellWidth = a.getDimensionPixelSize(4, cellWidth);
            cellHeight = a.getDimensionPixelSize(2, cellHeight);
            cellGap = a.getDimensionPixelSize(12, cellGap);
            cornerRadius =  a.getDimensionPixelSize(3, cornerRadius);
            mLineWidth =  a.getDimensionPixelSize(8, mLineWidth);
            borderColor =  a.getColor(0, borderColor);
            errorBorderColor =  a.getColor(1, errorBorderColor);
            textColor =  a.getColor(10, textColor);
            dotRadius =  a.getDimensionPixelSize(9, dotRadius);
            lineColor =  a.getColor(6, lineColor);
            lineFocusColor =  a.getColor(7, lineFocusColor);
            textSize =  a.getDimensionPixelSize(11, textSize);

            a.recycle();
        }

        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);

        InputFilter[] filterArray = new InputFilter[1];
        // The length filter keeps the text at no more than mCount characters, so onDraw never
        // indexes a cell past the last box.
        filterArray[0] = new InputFilter.LengthFilter(mCount);
        setFilters( filterArray );

        init();
    }

    /**
     * The border and text colors are replaced here with resource colors, so any attribute values
     * read for them never reach the paints.
     */
    private void init(){

        borderColor = getContext().getResources().getColor(R.color.color_li6);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStrokeWidth(mLineWidth);
        mBorderPaint.setColor( borderColor );
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);


        textColor = getContext().getResources().getColor(R.color.color_tx2);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setTextAlign(Paint.Align.CENTER);
        mCirclePaint.setColor(textColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(textColor);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Every cell starts unmasked so that the first character typed into it is shown before it
        // becomes a dot.
        for (int i = 0; i < mCount; i++){
            dotStates.put(i, false);
        }
        setOnTouchListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the edit text's own touch handling (cursor
        // placement, selection) never runs; the keyboard is toggled instead.
        requestFocus();
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        return true;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSize;
        int height = heightSize;
        // When wrap-content sizing is requested, the width fits all cells, gaps and both border
        // strokes: with defaults, 80*4 + 40*3 + 2*2 = 444, and the height is 80 + 4 = 84.
        if (widthMode == MeasureSpec.AT_MOST) {
            width = cellWidth * mCount + cellGap * (mCount - 1) + mLineWidth * 2;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = cellHeight + mLineWidth * 2;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centers the row horizontally: for w = 444 with defaults, (444 - 320 - 120) / 2 = 2.
        mStartX = (w - cellWidth * mCount - (mCount - 1) * cellGap) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The error color is re-read on every draw, so setShake takes effect at the next redraw.
        if (shake) {
            mBorderPaint.setColor(getContext().getResources().getColor(R.color.color_li5));
        } else {
            mBorderPaint.setColor(getContext().getResources().getColor(R.color.color_li6));
        }
        drawBoxes(canvas);
        if (showMasked) {
            drawMaskedText(canvas);
        } else {
            String content = getText().toString();
            char[] chars = content.toCharArray();
            for (int i = 0; i < chars.length; i++){
                // A cell is drawn as a dot if it was already masked or is not the cell just typed
                // into; for example, after typing the third character mPosition is 3, so only
                // index 2 shows its character.
                if (dotStates.get(i) || mPosition != i+1) {
                    drawDot(canvas, i);
                    // Cells beyond the current text are reset, so after a deletion a retyped
                    // character is shown again before it is masked.
                    for (int j = chars.length; j < mCount; j++) {
                        dotStates.put(j, false);
                    }
                } else {
                    // Show the just-typed character, then mask it after a delay
                    String text = String.valueOf(chars[i]);
                    drawCharacter(canvas, text, i);
                    // Each draw that shows the character posts another message; drawMaskedText
                    // removes any that are still queued.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            // Empty text resets every cell, so the next first character is shown in plain form.
            if (chars.length == 0) {
                for (int i = 0; i < mCount; i++) {
                    dotStates.put(i, false);
                }
            }
        }

    }

    /**
     * Reloads colors from resources, picking the error or normal border by the current shake
     * state, then redraws.
     */
    public void updateColors() {

        borderColor = getContext().getResources().getColor(R.color.color_li6);
        errorBorderColor = getContext().getResources().getColor(R.color.color_li5);

        textColor = getContext().getResources().getColor(R.color.color_tx2);

        if (mBorderPaint != null) {
            if (shake) {
                mBorderPaint.setColor( errorBorderColor);
            } else {
                mBorderPaint.setColor( borderColor );
            }
        }

        if (mTextPaint != null) {
            mTextPaint.setColor(textColor);
        }

        if (mCirclePaint != null) {
            mCirclePaint.setColor(textColor);
        }

        invalidate();
    }

    private void drawBoxes(Canvas canvas) {
        for(int i = 0; i < mCount; i++){
            // Cell i starts at mStartX + i*(cellWidth + cellGap); the top is inset by the stroke
            // width so the border is not clipped.
            RectF rectF = new RectF(mStartX + i * cellWidth + i * cellGap, mLineWidth,  mStartX + i * cellWidth + i * cellGap + cellWidth, cellHeight);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, mBorderPaint);
        }

    }

    private void drawCharacter(Canvas canvas, String text, int index) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Centers the glyph vertically by offsetting half the font's top and bottom metrics from
        // the middle of the measured height.
        int baseline = (int) ( (cellHeight + mLineWidth * 2) / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        canvas.drawText(text, mStartX + cellWidth * index + cellGap * index + cellWidth / 2, baseline, mTextPaint);
    }

    /**
     * Draws a dot in every filled cell, marks those cells masked and clears the rest. It then
     * removes pending messages and resets showMasked, so this path runs once per handled message.
     */
    private void drawMaskedText(Canvas canvas){
        String content = getText().toString();
        char[] chars = content.toCharArray();
        for (int i = 0; i < chars.length; i++){
            canvas.drawCircle(mStartX + cellWidth * i + cellGap * i + cellWidth / 2, cellHeight / 2, dotRadius, mCirclePaint);
            dotStates.put(i, true);
        }
        for (int j = chars.length; j < mCount; j++) {
            dotStates.put(j, false);
        }
        handler.removeMessages(1);
        showMasked = false;
    }

    private void drawDot(Canvas canvas, int position) {
        canvas.drawCircle(mStartX + cellWidth * position + cellGap * position + cellWidth / 2, cellHeight / 2, dotRadius, mCirclePaint);
        dotStates.put(position, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the 1-based cell reached by the edit: typing at the end of two characters gives
        // start 2, after 1, so 3. Deleting the second character gives start 1, after 0, so 1.
        mPosition = start + after;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the error state, so the border goes back to the normal color at the next
        // draw.
        if (shake) {
            shake = false;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textCompletedListener != null) {
            // Reports completion when the edit reached the last cell: with four cells, typing the
            // fourth character gives 3 + 1 = 4, which is true.
            textCompletedListener.onComplete(mPosition == mCount);
        }
    }

    public void setOnTextCompletedListener(OnTextCompletedListener listener) {
        this.textCompletedListener = listener;
    }

    public interface OnTextCompletedListener {
        void onComplete(boolean isCompleted);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping queued messages keeps the delayed masking from running after the view leaves
        // the window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
