/*
 * Shows a fixed-width popup built from an AuthorRightsInfo. The constructor inflates the layout
 * and wires the buttons, setInfo fills in the title, description, button text and background
 * image, and either button dismisses the dialog. That setup only runs when the context is an
 * Activity that is not finishing, and later calls rely on the views it looked up. Showing the
 * dialog logs a display event with the author id if info was set beforehand. The confirm button
 * also opens the info's scheme and logs a click.
 */
package com.baidu.haokan.widget.dialog.authorrights;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class AuthorRightsDialog extends Dialog implements View.OnClickListener {

    public Context mContext;
    public ConstraintLayout rootView;
    public ImageView closeButton;
    public TextView titleView;
    public TextView descView;
    public TextView confirmButton;
    public ImageView backgroundImage;

    /**
     * Holds the last non-null value passed to setInfo and stays null until then. Both the show
     * listener and the confirm click read it.
     */
    public AuthorRightsInfo info;

    public AuthorRightsDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public AuthorRightsDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
    }

    /**
     * A null argument is ignored, so any earlier info and the view contents it produced stay in
     * place.
     */
    public void setInfo(AuthorRightsInfo info) {
        if (info == null) {
            return;
        }
        this.info = info;
        updateView();
    }

    private void init() {
        // Views are looked up and listeners attached only for a live Activity context; for any
        // other context every view field stays null.
        if ((mContext instanceof Activity) && mContext != null && !(((Activity) mContext).isFinishing())) {
            setCancelable(false);
            // On the platform Dialog, setCanceledOnTouchOutside(true) also makes the dialog
            // cancelable again, so the earlier setCancelable(false) no longer stops the back key
            // from cancelling.
            setCanceledOnTouchOutside(true);
            Window window = getWindow();
            // A transparent window background means only the inflated layout's own content is
            // drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setContentView(R.layout.ugc_publish_success_guide_dialog);
            rootView = findViewById(R.id.dialog_root_view);
            closeButton = findViewById(R.id.iv_ugc_publish_success_dialog_close);
            titleView = findViewById(R.id.tv_ugc_publish_success_dialog_title);
            descView = findViewById(R.id.tv_ugc_publish_success_dialog_desc);
            backgroundImage = findViewById(R.id.iv_ugc_publish_success_dialog_bg);
            confirmButton = findViewById(R.id.tv_ugc_publish_success_dialog_i_konw);
            closeButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            // The display log reads info at show time, so setInfo must be called before show() for
            // the event to be sent.
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (info != null) {
                        KPILog.sendAuthorRightsPopDisplay(info.getAuthorId());
                    }
                }
            });
        }

    }

    private void updateView() {
        // This cast requires the root view's parent in the layout to be a LinearLayout, otherwise
        // it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();

        // Without a description the dialog is shorter and the description view is hidden
        if (TextUtils.isEmpty(info.getDescription())) {
            layoutParams.height = DisplayUtils.dip2px(mContext, 298.0F);
            descView.setVisibility(View.GONE);
        }
        // Width is always forced to 330dp, while height is overridden to 298dp only when there is
        // no description.
        layoutParams.width = DisplayUtils.dip2px(mContext, 330.0F);
        rootView.setLayoutParams(layoutParams);

        // Null or empty fields leave whatever text the layout already provides.
        if (!TextUtils.isEmpty(info.getTitle())) {
            titleView.setText(info.getTitle());
        }

        if (!TextUtils.isEmpty(info.getDescription())) {
            descView.setText(info.getDescription());
        }

        if (!TextUtils.isEmpty(info.getButtonText())) {
            confirmButton.setText(info.getButtonText());
        }

        ImageLoaderUtil.displayBgImage(mContext, info.getImgUrl(), backgroundImage);
    }

    @Override
    public void onClick(View v) {
        // The close icon only dismisses. The confirm button dismisses, then opens the scheme and
        // logs. Any other id is ignored.
        int id = v.getId();
        if (id != R.id.iv_ugc_publish_success_dialog_close) {
            if (id == R.id.tv_ugc_publish_success_dialog_i_konw) {
                if (isShowing()) {
                    dismiss();
                }

                if (this.info == null) {
                    return;
                }
                if (mContext == null) {
                    return;
                }
                // The click is logged even when there is no scheme to open.
                if (!TextUtils.isEmpty(info.getScheme())) {
                    new SchemeBuilder(info.getScheme()).handle(mContext);
                }
                // The click log carries the author id as a single key/value entry.
                List list = new ArrayList<>();
                list.add(new AbstractMap.SimpleEntry("author_id", info.getAuthorId()));
                KPILog.sendClickLog("author_inviolable_rights_pop", null, null, null, list);
            }
        } else if (isShowing()) {
            dismiss();
        }
    }
}
