package com.lorvidor.elvetor.uikit.dialog;

import androidx.fragment.app.FragmentManager;

/**
 * A dialog made from a layout and a converter that binds its views. Made with newInstance (or
 * create, init, newDialog) and set up through chained setters, or through builder(), whose
 * setters return the builder until show or layout hands back the dialog.
 */
public class SimpleDialog extends DialogFragment {
    private ViewConverter converter;
    private ViewConvertListener convertListener;

    public static SimpleDialog newInstance() {
        return new SimpleDialog();
    }

    public static SimpleDialog create() {
        return new SimpleDialog();
    }

    public static SimpleDialog init() {
        return new SimpleDialog();
    }

    public static SimpleDialog newDialog() {
        return new SimpleDialog();
    }

    public static Builder builder() {
        return new Builder(new SimpleDialog());
    }

    /** Runs once the dialog is made (subclasses start their work here). */
    protected void onInit() {
    }

    /** Sets the dialog up once it is made, after onInit (subclasses add their settings). */
    protected void initDialog() {
    }

    /** Runs as the dialog goes (subclasses stop their work here). */
    protected void onRelease() {
    }

    /** Binds the inflated layout, for subclasses. */
    public void onBindView(DialogHolder dialogHolder, DialogFragment dialogFragment) {
    }

    public void bindView(DialogConfig config, DialogFragment dialogFragment) {
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();
        initDialog();
    }

    @Override
    public void onDestroy() {
        onRelease();
        super.onDestroy();
    }

    @Override
    public void convertView(DialogViewHolder holder, DialogFragment fragment) {
        onBindView(new DialogHolder(fragment, holder), fragment);
        bindView(new DialogConfig(), fragment);
        if (converter != null) {
            converter.convert(holder, fragment);
        }
        if (convertListener != null) {
            convertListener.convert(holder, fragment);
        }
    }

    public SimpleDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public SimpleDialog setLayout(int layoutId) {
        return setLayoutId(layoutId);
    }

    public SimpleDialog setLayoutRes(int layoutId) {
        return setLayoutId(layoutId);
    }

    public SimpleDialog layout(int layoutId) {
        return setLayoutId(layoutId);
    }

    public SimpleDialog setConverter(ViewConverter converter) {
        this.converter = converter;
        return this;
    }

    public SimpleDialog setViewConverter(ViewConverter converter) {
        return setConverter(converter);
    }

    public SimpleDialog setConvertListener(ViewConverter converter) {
        return setConverter(converter);
    }

    public SimpleDialog setConvertListener(ViewConvertListener listener) {
        convertListener = listener;
        return this;
    }

    /** The theme; the chain goes on as a builder of this dialog. */
    public Builder setStyle(int themeRes) {
        this.themeRes = themeRes;
        return new Builder(this);
    }

    public SimpleDialog theme(int themeRes) {
        this.themeRes = themeRes;
        return this;
    }

    public SimpleDialog setTheme(int themeRes) {
        return theme(themeRes);
    }

    public SimpleDialog setThemeStyle(int themeRes) {
        return theme(themeRes);
    }

    public SimpleDialog setStyleId(int themeRes) {
        return theme(themeRes);
    }

    /** Whether the back key and a touch outside close it. */
    public SimpleDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        outCancel = cancelable;
        return this;
    }

    public SimpleDialog setOutsideCancelable(boolean cancelable) {
        outCancel = cancelable;
        return this;
    }

    public SimpleDialog setCancelableOutside(boolean cancelable) {
        return setOutsideCancelable(cancelable);
    }

    private int offsetYDp;

    /** Moves the window down by this many dp from where its gravity puts it. */
    public SimpleDialog setOffsetY(int offsetYDp) {
        this.offsetYDp = offsetYDp;
        return this;
    }

    @Override
    public SimpleDialog show(FragmentManager manager) {
        super.show(manager);
        return this;
    }

    @Override
    public SimpleDialog setGravity(int gravity) {
        super.setGravity(gravity);
        return this;
    }

    @Override
    public SimpleDialog setWidth(int width) {
        super.setWidth(width);
        return this;
    }

    public SimpleDialog setDialogWidth(int width) {
        return setWidth(width);
    }

    @Override
    public SimpleDialog setHeight(int height) {
        super.setHeight(height);
        return this;
    }

    public SimpleDialog setDialogHeight(int height) {
        return setHeight(height);
    }

    @Override
    public SimpleDialog setDimAmount(float dimAmount) {
        super.setDimAmount(dimAmount);
        return this;
    }

    public SimpleDialog showDialog(FragmentManager manager) {
        return show(manager);
    }

    /** Whether the back key closes the dialog. */
    public SimpleDialog setBackCancel(boolean backCancel) {
        setCancelable(backCancel);
        return this;
    }

    /** Keeps this many dp free at each side when no width is given (the rest of the width). */
    public SimpleDialog setMargin(int marginDp) {
        margin = marginDp;
        return this;
    }

    private int cornerRadiusDp;

    /** Rounds the dialog's white background by this many dp. */
    public SimpleDialog setCornerRadius(int radiusDp) {
        cornerRadiusDp = radiusDp;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (offsetYDp != 0 && getDialog() != null && getDialog().getWindow() != null) {
            android.view.WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.y = (int) (offsetYDp * getResources().getDisplayMetrics().density);
            if ((params.gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.BOTTOM) {
                params.y = -params.y;
            }
            getDialog().getWindow().setAttributes(params);
        }
        // With no theme of its own the dialog lies on a plain white ground of the size asked (a
        // sheet at the foot to the screen's edges), not on the default theme's inset one.
        if ((cornerRadiusDp > 0 || themeRes == 0) && getDialog() != null && getDialog().getWindow() != null) {
            android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
            background.setColor(android.graphics.Color.WHITE);
            background.setCornerRadius(cornerRadiusDp * getResources().getDisplayMetrics().density);
            getDialog().getWindow().setBackgroundDrawable(background);
        }
    }

    /** Shows the dialog at the bottom of the screen rather than in the middle. */
    public SimpleDialog setShowBottom(boolean showBottom) {
        return setGravity(showBottom ? android.view.Gravity.BOTTOM : android.view.Gravity.CENTER);
    }

    @Override
    public SimpleDialog setOutCancel(boolean outCancel) {
        super.setOutCancel(outCancel);
        return this;
    }

    @Override
    public SimpleDialog setSoftInputMode(int mode) {
        super.setSoftInputMode(mode);
        return this;
    }

    @Override
    public SimpleDialog setAnimStyle(int animStyle) {
        super.setAnimStyle(animStyle);
        return this;
    }

    @Override
    public SimpleDialog setDismissListener(DismissListener listener) {
        super.setDismissListener(listener);
        return this;
    }

    /** Sets up one SimpleDialog; show (or layout) hands it back. */
    public static class Builder {
        private final SimpleDialog dialog;

        Builder(SimpleDialog dialog) {
            this.dialog = dialog;
        }

        public Builder setStyle(int themeRes) {
            dialog.theme(themeRes);
            return this;
        }

        public Builder theme(int themeRes) {
            return setStyle(themeRes);
        }

        public Builder setLayout(int layoutId) {
            dialog.setLayoutId(layoutId);
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            return setLayout(layoutId);
        }

        public SimpleDialog layout(int layoutId) {
            return dialog.setLayoutId(layoutId);
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable(cancelable);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder setConvertListener(ViewConverter converter) {
            dialog.setConverter(converter);
            return this;
        }

        public Builder setConvertListener(ViewConvertListener listener) {
            dialog.setConvertListener(listener);
            return this;
        }

        public Builder setConverter(ViewConverter converter) {
            return setConvertListener(converter);
        }

        public Builder setViewConverter(ViewConverter converter) {
            return setConvertListener(converter);
        }

        public Builder setGravity(int gravity) {
            dialog.setGravity(gravity);
            return this;
        }

        public Builder setWidth(int width) {
            dialog.setWidth(width);
            return this;
        }

        public Builder setHeight(int height) {
            dialog.setHeight(height);
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            dialog.setDimAmount(dimAmount);
            return this;
        }

        public Builder setOutCancel(boolean outCancel) {
            dialog.setOutCancel(outCancel);
            return this;
        }

        public Builder setDismissListener(DismissListener listener) {
            dialog.setDismissListener(listener);
            return this;
        }

        public SimpleDialog build() {
            return dialog;
        }

        public SimpleDialog show(FragmentManager manager) {
            return dialog.show(manager);
        }
    }
}
