/*
 * Builds the content of a full-screen prize popup inside a SkinDialog from a DialogActionModel and
 * relays its lifecycle to DialogCallbacks. createView inflates the layout into the dialog and
 * sizes its window. It installs show and dismiss listeners that log and notify the callbacks, then
 * loads the images. It picks layout type 1 when the model has a little image URL, and type 2
 * otherwise. Clicks act only while the dialog is showing. The close icon logs and dismisses. The
 * bottom area logs, opens the model's scheme, and then hands control to the callbacks or
 * dismisses. Until createView has run, the dialog field is null, so clicks do nothing.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.views.SkinDialog;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.dialog.callback.DialogCallbacks;
import com.baidu.rm.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

public class PrizeDialog implements View.OnClickListener, GuideDialogContentProvider {

    public Activity context;

    public TextView prizeMoney;
    
    public TextView prizeYuanMoney;

    public TextView cardTitle, cardContent, linkText;

    public MyImageView cardImage;
  
    public MyImageView backImage;

    public LinearLayout cardLayout;
    
    public MyImageView closeImage;

    /**
     * Receives show, action and dismissal notifications; when null, a bottom tap dismisses the
     * dialog directly instead.
     */
    public DialogCallbacks dismissListener;

    public PopupDialogHelper<DialogActionModel> itemSource;

    public DialogActionModel mModel;

    public int popStyle;

    /**
     * Layout type: 1 shows the card row with a smaller amount, 2 hides it and enlarges the amount;
     * createView sets it from the model.
     */
    public int type = 2;
    public View topView, bottomView;
    public LinearLayout containerLayout;

    /**
     * dismissed becomes true on the first dismissal unless dismissLocked is set.
     */
    public boolean dismissLocked;
    public boolean dismissed;

    /**
     * Set only when createView builds the view; onClick does nothing while it is null.
     */
    public SkinDialog dialog;

    public PrizeDialog(Activity context, DialogActionModel model, PopupDialogHelper<DialogActionModel> itemSource,
                       int popStyle, DialogCallbacks dialogCallbacks) {
        this.mModel = model;
        this.itemSource = itemSource;
        this.popStyle = popStyle;
        this.context = context;
        this.dismissListener = dialogCallbacks;
    }

    @Override
    public View createView(final SkinDialog dialog, final Object dialogModel) {
        // Provider entry point; it casts the untyped model, so an argument that is not a
        // DialogActionModel throws ClassCastException.
        return createView(dialog, (DialogActionModel) dialogModel);
    }

    /**
     * create view
     */
    public View createView(final SkinDialog dialog, final DialogActionModel model) {
        View view = null;
        // Without a dialog, a window or a model, nothing is built and null is returned; the
        // content is read from mModel given to the constructor.
        if (dialog != null && dialog.getWindow() != null && mModel != null) {
            this.dialog = dialog;
            view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.commonpop_prize_layout, null);
            cardImage = (MyImageView) view.findViewById(R.id.img_card);
            backImage = (MyImageView) view.findViewById(R.id.img_back);
            linkText = (TextView) view.findViewById(R.id.link);
            prizeMoney = (TextView) view.findViewById(R.id.prize_money);
            prizeYuanMoney = (TextView) view.findViewById(R.id.prize_yuan_money);
            closeImage = (MyImageView) view.findViewById(R.id.close_image);
            topView = view.findViewById(R.id.v_top);
            containerLayout = (LinearLayout) view.findViewById(R.id.l_container);
            bottomView = view.findViewById(R.id.v_bottom);
            cardLayout = (LinearLayout) view.findViewById(R.id.l_card);
            cardTitle = (TextView) view.findViewById(R.id.tx_card);
            cardContent = (TextView) view.findViewById(R.id.tx_cardcontent);
            closeImage.setOnClickListener(this);
            cardImage.setOnClickListener(this);
            bottomView.setOnClickListener(this);
            // Outside touches cancel the dialog only when the model allows it.
            this.dialog.setCanceledOnTouchOutside(mModel.isCanTouchOutside());
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window fills the screen with a transparent background and centred gravity, so
            // the weighted top, container and bottom views span the whole display.
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // Every dismissal, including one after a bottom tap, reports onDialogCancelled. It
            // also clears the dialog from DialogManager.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The first dismissal sets dismissed; a set dismissLocked keeps it false.
                    if (!dismissLocked && !dismissed) {
                        dismissed = true;
                    }

                    if (dismissListener != null) {
                        dismissListener.onDialogCancelled(PrizeDialog.this.dialog, mModel);
                    }

                    DialogManager.clearIfDialog(PrizeDialog.this.dialog);
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // Each show sends a display log with the model's id, log id and popup name,
                    // then reports onDialogAction.
                    KPILog.sendDialogLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "display",
                            "pop_up");
                    if (dismissListener != null) {
                        dismissListener.onDialogAction(PrizeDialog.this.dialog, mModel);
                    }
                }
            });

            // The background image always loads. The card image, title and description are filled
            // only when the little image URL is non-empty, and the amount is set in both cases;
            // for example, a model with a little image URL gets type 1.
            Glide.with(context).load(mModel.getImageUrl()).into(backImage);
            if (!UrlUtils.isEmpty(mModel.getLittleImageUrl())) {
                type = 1;
                Glide.with(context).load(mModel.getLittleImageUrl()).into(cardImage);
                cardTitle.setText(mModel.getCardName());
                cardContent.setText(mModel.getDescription());
                prizeMoney.setText(mModel.getNum());
            } else {
                type = 2;
                prizeMoney.setText(mModel.getNum());

            }
            // Called after the views are found, so the null guard in applyLayoutType passes here.
            applyLayoutType(type);
        }
        return view;
    }

    @Override
    public Object getModelObject() {
        return getModel();
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving after dismissal, or before createView, are ignored, so they neither log
        // nor open the scheme.
        if (this.dialog != null && this.dialog.isShowing()) {
            int id = v.getId();

            switch (id) {
                case R.id.close_image:
                    KPILog.sendDialogLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "click", "close_pop_up");
                    this.dialog.dismiss();
                    break;
                case R.id.v_bottom:
                    if (mModel == null) {
                        return;
                    }

                    // Scheme errors are caught so the callback or dismissal below still runs; the
                    // builder is tagged with the window's decor view.
                    try {
                        KPILog.sendDialogLog(mModel.getId(), mModel.getLogId(), mModel.getPopupName(), "click",
                                "pop_up");
                        SchemeBuilder schemeBuilder = new SchemeBuilder(mModel.getScheme());
                        schemeBuilder.setTag(dialog.getWindow().getDecorView());
                        schemeBuilder.handle(context);
                    } catch (Exception e) {

                    }
                    // With callbacks present, this method leaves the dialog open and onDialogShown
                    // decides what follows; without callbacks the dialog is dismissed here.
                    if (dismissListener != null) {
                        dismissListener.onDialogShown(dialog, mModel);
                    } else {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }

    public void applyLayoutType(int type) {
        this.type = type;
        // Before createView these views are null, so only the type is stored and no layout change
        // is made.
        if (topView == null || containerLayout == null || bottomView == null) {
            return;
        }
        // The whole update sits in one try, so a failure midway, such as layout params that are
        // not LinearLayout ones, stops it and leaves earlier changes in place.
        try {
            // Type 1 gives top, container and bottom weights of 0.2, 0.24 and 0.53, sets the
            // amount to 36 with the unit at 12, and shows the card row, description and link.
            if (type == 1) {
                LinearLayout.LayoutParams layoutParamsTop = (LinearLayout.LayoutParams) topView.getLayoutParams();
                layoutParamsTop.weight = 0.2f;
                topView.setLayoutParams(layoutParamsTop);
                LinearLayout.LayoutParams layoutParamsLayout = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                layoutParamsLayout.weight = 0.24f;
                containerLayout.setLayoutParams(layoutParamsLayout);
                LinearLayout.LayoutParams layoutParamsBottom = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
                layoutParamsBottom.weight = 0.53f;
                bottomView.setLayoutParams(layoutParamsBottom);
                prizeMoney.setTextSize(36f);
                prizeYuanMoney.setTextSize(12f);
                cardContent.setVisibility(View.VISIBLE);
                linkText.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                LinearLayout.LayoutParams layoutParamsTop =
                        (LinearLayout.LayoutParams) topView.getLayoutParams();
                layoutParamsTop.weight = 0.2f;
                topView.setLayoutParams(layoutParamsTop);
                LinearLayout.LayoutParams layoutParamsLayout =
                        (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                layoutParamsLayout.weight = 0.25f;
                containerLayout.setLayoutParams(layoutParamsLayout);
                LinearLayout.LayoutParams layoutParamsBottom =
                        (LinearLayout.LayoutParams) bottomView.getLayoutParams();
                layoutParamsBottom.weight = 0.56f;
                bottomView.setLayoutParams(layoutParamsBottom);
                prizeMoney.setTextSize(69f);
                prizeYuanMoney.setTextSize(16f);
                linkText.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                cardContent.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    public DialogActionModel getModel() {
        return null;
    }
}
