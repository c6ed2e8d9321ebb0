/*
 * Fluent builder over one SimpleDialog, made when the builder is made. Each setter writes through
 * to that dialog and returns the builder, show adds it to a FragmentManager, and getDialog hands
 * it out. The static create skips the builder and returns a new ConfirmDialog.
 */
package com.lorvidor.elvetor.uikit.dialog;

import androidx.fragment.app.FragmentManager;

/**
 * Builds a dialog: init() one from a layout and a DialogViewConverter (on SimpleDialog), or
 * create(...) a confirm dialog.
 */
public class DialogBuilder {
    /**
     * One dialog per builder, so calling show twice reaches the same instance, and the dialog's
     * own guard ignores the second call while the first is pending or shown.
     */
    private final SimpleDialog dialog = SimpleDialog.newInstance();

    public static DialogBuilder init() {
        return new DialogBuilder();
    }

    public static ConfirmDialog create(String title, String content, String cancel, String confirm) {
        return ConfirmDialog.newInstance(title, content, cancel, confirm);
    }

    public DialogBuilder setLayoutId(int layoutId) {
        dialog.setLayoutId(layoutId);
        return this;
    }

    public DialogBuilder setConvertListener(final DialogViewConverter converter) {
        // Adapts the DialogViewConverter to the ViewConverter that SimpleDialog calls in
        // convertView, wrapping the fragment and its views in a fresh DialogHolder each time the
        // layout is inflated.
        dialog.setConverter(new ViewConverter() {
            @Override
            protected void convertView(DialogViewHolder holder, DialogFragment fragment) {
                converter.convert(holder, new DialogHolder(fragment, holder));
            }
        });
        return this;
    }

    public DialogBuilder setAnimStyle(int animStyle) {
        dialog.setAnimStyle(animStyle);
        return this;
    }

    public DialogBuilder setHeight(int height) {
        dialog.setHeight(height);
        return this;
    }

    public DialogBuilder setWidth(int width) {
        dialog.setWidth(width);
        return this;
    }

    public DialogBuilder setDimAmount(float dimAmount) {
        dialog.setDimAmount(dimAmount);
        return this;
    }

    public DialogBuilder setOutCancel(boolean outCancel) {
        dialog.setOutCancel(outCancel);
        return this;
    }

    public DialogBuilder show(FragmentManager manager) {
        dialog.show(manager);
        return this;
    }

    public DialogBuilder setOnDismissListener(final DialogDismissListener listener) {
        // A null listener clears the dismiss listener; otherwise the listener's onDismiss is used
        // as the DismissListener.
        dialog.setDismissListener(listener == null ? null : listener::onDismiss);
        return this;
    }

    public SimpleDialog getDialog() {
        return dialog;
    }
}
