package com.lorvidor.elvetor.uikit.dialog;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.R;

/**
 * Builds and shows the loading dialog (layout_loading_dialog) used by fragments:
 * {@code create(fm).setCancelable(b).setOnDismissListener(l).show()}.
 */
public final class LoadingDialogHelper {
    private LoadingDialogHelper() {
    }

    public static Builder create(FragmentManager manager) {
        return new Builder(manager);
    }

    public static final class Builder {
        private final FragmentManager manager;
        private boolean cancelable = true;
        private DismissListener dismissListener;

        Builder(FragmentManager manager) {
            this.manager = manager;
        }

        /** Whether back and a touch outside close the dialog; true by default. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Shows the dialog, allowing state loss, and returns it. */
        public UHDialog show() {
            UHDialog dialog = UHDialog.newInstance().setLayoutRes(R.layout.layout_loading_dialog);
            dialog.setOutCancel(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setDimAmount(0f);
            if (dismissListener != null) {
                dialog.setDismissListener(dismissListener);
            }
            dialog.showAllowingStateLoss(manager);
            return dialog;
        }
    }
}
