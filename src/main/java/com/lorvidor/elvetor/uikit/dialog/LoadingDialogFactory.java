/*
 * Makes loading dialogs as SimpleDialogs on the page-loading layout, each with a ProgressBar added
 * to the layout's root when the view is inflated. Each Builder owns one such dialog from its
 * construction, its setters change it, and build() shows it on the stored FragmentManager. The
 * static show and showLoading build and show in one call; create and createBuilder return the same
 * kind of Builder.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.R;

/**
 * The loading dialog: a spinner on the page-loading layout. show and showLoading show one at once;
 * create and createBuilder give a builder whose build() shows it.
 */
public class LoadingDialogFactory {

    /** Sets up one loading dialog; build() shows it. */
    public static class Builder {
        private final FragmentManager manager;
        /**
         * A new dialog per builder; a second build() reaches the dialog's own guard and does not
         * add it twice.
         */
        private final SimpleDialog dialog = newDialog();

        Builder(FragmentManager manager) {
            this.manager = manager;
        }

        public Builder setCancelable(boolean cancelable) {
            // cancelable sets both the back key and a touch outside.
            dialog.cancelable(cancelable);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder setDismissListener(DismissListener listener) {
            dialog.setDismissListener(listener);
            return this;
        }

        public Builder onDismiss(Runnable action) {
            // A null action clears the dismiss listener.
            dialog.setDismissListener(action == null ? null : action::run);
            return this;
        }

        public SimpleDialog build() {
            // A null manager leaves the dialog unshown but still returns it.
            return dialog.show(manager);
        }
    }

    private static SimpleDialog newDialog() {
        return SimpleDialog.newInstance().setLayoutId(R.layout.dialog_page_loading)
                .setConverter(new ViewConverter() {
                    @Override
                    protected void convertView(DialogViewHolder holder, DialogFragment dialog) {
                        // The layout's root must be a ViewGroup, or the cast throws.
                        android.view.ViewGroup root = (android.view.ViewGroup) holder.getConvertView();
                        root.addView(new ProgressBar(root.getContext()));
                    }
                });
    }

    public static Builder create(FragmentManager manager) {
        return new Builder(manager);
    }

    public static Builder createBuilder(FragmentManager manager) {
        return new Builder(manager);
    }

    public static SimpleDialog showLoading(FragmentManager manager, boolean cancelable) {
        return new Builder(manager).setCancelable(cancelable).build();
    }

    public static SimpleDialog show(FragmentManager manager) {
        return new Builder(manager).build();
    }
}
