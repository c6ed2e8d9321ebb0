/*
 * Command button with an optional operator icon. It inflates a linear layout holding an icon and a
 * text view into the root, and shows the operator icon through the shared ImageLoader when the
 * model has one. On click it either forwards to a caller's listener or reports the click itself,
 * then tries to open a download and otherwise falls back to an operator jump.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;

public class OperatorCommandHolder extends AdCommandButton {
    public final ImageLoader imageLoader;
    public ImageView iconView;
    public LinearLayout commandLayout;

    public OperatorCommandHolder(final Context context, final View mRootView,
                                 final String page) {
        super(context, mRootView, page);
        imageLoader = ImageLoader.instance.get();
    }

    @Override
    public void initLayout() {
        // For roots of any other type nothing is inflated, leaving commandLayout, iconView and
        // buttonText null.
        if (!(mRootView instanceof RelativeLayout)) {
            return;
        }
        final RelativeLayout mRootView = (RelativeLayout) this.mRootView;
        final LayoutInflater inflater = LayoutInflater.from(mContext);

        inflater.inflate(getLayoutRes(), mRootView, true);
        // The view found by the button id receives clicks and is returned as the content view.
        commandLayout = (LinearLayout) mRootView.findViewById(getButtonId());
        iconView = (ImageView) mRootView.findViewById(R.id.command_image_view);
        buttonText = (TextView) mRootView.findViewById(R.id.command_text_view);
    }

    @Override
    public void bind(final Context context, final AdBaseModel model) {
        super.bind(context, model);

        // Models without an operator keep the icon layout as inflated.
        if (!model.hasOperator) {
            return;
        }

        // 拉起运营商区域
        if (model.mOperator != null && !TextUtils.isEmpty(model.mOperator.icon)) {
            imageLoader.displayCover(model.mOperator.icon, iconView);
        } else {
                // Without an icon URL the icon is hidden and the layout is narrowed to a fixed
                // width of 79dp.
                resetIconLayout(context);
            }
    }

    @Override
    public void bindClickListener(final AdBaseModel model) {
        // One reporter is made per bindClickListener call and shared by all later clicks on the
        // layout.
        final AdEventReporter reporter = new AdEventReporter(model);
        commandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                    return;
                }
                // A caller's listener replaces the default charge URL and BUTTON area reporting,
                // but the jump logic below runs in both cases.
                if (clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    reporter.openOperatorChargeUrl();
                    reporter.reportAreaClick(Als.Area.BUTTON, mPage);
                }

                // With jump mode 0 the install-or-open attempt is skipped; otherwise it is tried
                // first, and the operator fallback jump runs only when it returns false.
                if (AdConfig.getInstance().getClickJumpMode() != 0
                        && ViewUtils2.installOrOpenDownload(model)) {
                    return;
                }
                reporter.jumpWithOperatorFallback(mContext);
            }
        });
    }

    private void resetIconLayout(final Context context) {
        iconView.setVisibility(View.GONE);
        ViewGroup.LayoutParams commandLayoutParams =
                commandLayout.getLayoutParams();
        commandLayoutParams.width = DensityUtils.dip2px(context, 79.0f);
        commandLayout.setLayoutParams(commandLayoutParams);
    }

    @Override
    public View getContentView() {
        return commandLayout;
    }

    public int getLayoutRes() {
        return R.layout.command_linear_layout;
    }

    public int getButtonId() {
        return R.id.command_linear_layout;
    }
}
