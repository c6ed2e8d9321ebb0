/*
 * Placeholder view for when there is no network. It inflates a fixed layout, shows a no-network
 * message and passes taps on its reload button to an optional ActionCallback. The generated
 * injector binds the button and the text view, and after that callers can change the text, hide
 * the button or change the skin colours.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

public class NoneNetworkView extends MRelativeLayout<Void> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public TextView descText;
    public Button refreshButton;
    /**
     * Optional; when it is null, taps on the reload button do nothing.
     */
    public ActionCallback actionCallback;

    public interface ActionCallback {
        void onRetryClick(View view);
    }

    /**
     * Static accessor that returns the callback of the given view, or null if none was set.
     */
    public static ActionCallback getActionCallback(NoneNetworkView view) {
        return view.actionCallback;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public NoneNetworkView(Context context) {
        super(context);
    }

    public NoneNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);
    }

    @Override
    public void onBindListener() {
        this.refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a callback set or replaced after binding
                // still receives the tap.
                if (NoneNetworkView.this.actionCallback != null) {
                    NoneNetworkView.this.actionCallback.onRetryClick(v);
                }
            }
        });
    }

    @Override
    public void onFindView() {
        super.onFindView();
        // Runs after super.onFindView() and needs descText to be bound already; the default
        // message replaces any text the layout defines.
        this.descText.setText(getResources().getString(R.string.no_network));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_none_network_view;
    }

    @Override
    public void onApplyData() {
    }

    public void setDesc(String desc) {
        this.descText.setText(desc);
    }

    /**
     * The null check means a call made before the button is bound does nothing instead of
     * throwing.
     */
    public void setRefreshBtnGone() {
        if (this.refreshButton != null) {
            this.refreshButton.setVisibility(View.GONE);
        }
    }

    public void applySkin() {
        SkinViewUtils.setBackgroundColor(this.mContext, this, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this.mContext, this.descText, R.color.color_tx4);
        SkinViewUtils.setBackground(this.mContext, this.refreshButton, R.drawable.bg_rect_corner_8_f3f3f3);
        SkinViewUtils.setTextColor2(this.mContext, this.refreshButton, R.color.color_tx9);
    }

    /**
     * The arguments are resource ids for the background colour, the description text colour and
     * the button text colour; the button background is always the same fixed drawable.
     */
    public void applySkinColors(int bgColorResId, int commonHintTxtColor, int tipTxtColor) {
        try {
            SkinViewUtils.setBackgroundColor(this.mContext, this, bgColorResId);
            SkinViewUtils.setTextColor2(this.mContext, this.descText, commonHintTxtColor);
            SkinViewUtils.setBackground(this.mContext, this.refreshButton, R.drawable.works_network_button_bg);
            SkinViewUtils.setTextColor2(this.mContext, this.refreshButton, tipTxtColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
