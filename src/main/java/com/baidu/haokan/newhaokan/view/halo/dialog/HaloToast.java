/*
 * A centered Dialog used as a timed toast. The constructor inflates the toast layout into a Dialog
 * and keeps its title, bonus and icon views. createSunlightToast fills those views, styles the
 * reward amount, loads the image and attaches the dismiss listener. show displays the dialog only
 * when the context is an Activity that is not finishing. It then posts a ToastDismissTask on the
 * title view to close the dialog three seconds later.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.utils.HaokanGlide;
import com.lorvidor.elvetor.R;

public class HaloToast {
    public Dialog mDialog;
    public TextView titleText;
    public TextView bonusText;
    public ImageView iconView;

    /**
     * Kept so that show can check whether the owning Activity is still alive before displaying.
     */
    public Context mContext;


    public HaloToast(Context context){
        mDialog = new Dialog(context, R.style.hola_toast);

        mDialog.getWindow().setGravity(Gravity.CENTER);

        View view = LayoutInflater.from(context).inflate(R.layout.hola_toast, null, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        mDialog.addContentView(view,params);

        titleText = view.findViewById(R.id.halo_toast_text_one);

        bonusText = view.findViewById(R.id.halo_toast_text_two);

        iconView = view.findViewById(R.id.halo_toast_img);

        mContext=context;
    }


    public static HaloToast createSunlightToast(Context mContext, String img, String title, String sunlightNum, DialogInterface.OnDismissListener dismissListener){
        HaloToast toast = new HaloToast(mContext);
        toast.titleText.setText(title);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The amount is placed right after this two-character prefix, so both spans run from index
        // 2 to 2 + sunlightNum.length(). For example, "5" gives indices 2 to 3, covering just the
        // digit.
        spannableStringBuilder.append("获得");
        spannableStringBuilder.append(sunlightNum);
        spannableStringBuilder.append("阳光值");
        // The size of 16 is in density-independent pixels because the second argument is true.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16,true),2,sunlightNum.length()+2,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF076")),2,sunlightNum.length()+2,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        toast.bonusText.setText(spannableStringBuilder);
        toast.mDialog.setOnDismissListener(dismissListener);
        HaokanGlide.with(mContext).asBitmap().load(img).into(toast.iconView);
        return toast;
    }

    public void show(){

        if (mDialog == null){
            return;
        }

        // With a non-Activity context, nothing is shown and no dismiss task is posted.
        if (mContext instanceof Activity){
            Activity activity = (Activity)mContext;
            if (!activity.isFinishing()){
                mDialog.show();
                // dismiss automatically after three seconds
                titleText.postDelayed(new ToastDismissTask(this),3000L);
            }
        }

    }

}
