/*
 * A frame layout that inflates layout_flower into itself and passes number and animation calls on
 * to the RaiseNumberAnimTextView it finds there. It remembers the last number, so each setNumber
 * passes both the previous value and the new one.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lorvidor.elvetor.R;

public class FlowerView extends FrameLayout {
    private Context context;

    private RaiseNumberAnimTextView numberView;

    private int number;

    public FlowerView(@NonNull Context context) {
        this(context, null);
    }

    public FlowerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_flower, this);
        numberView = (RaiseNumberAnimTextView) v.findViewById(R.id.tv_flower_num);
    }

    /**
     * number starts at 0, so the first call passes 0 as the old value. For example, setNumber(5)
     * then setNumber(8) passes 5 and 8; the field is updated after the call so the old value goes
     * out first.
     */
    public void setNumber(int number){
        numberView.raiseNumber(this.number,number);
        this.number = number;
    }

    public int getNumber(){
        return number;
    }

    /**
     * These two methods are marked for API 19 and later, so callers on older releases must check
     * the version first.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void startAnimation() {
        numberView.startAnim();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void stopAnimation() {
        numberView.stopAnim();
    }

    public void resetAnimation() {
        numberView.resetAnim();
    }
}
