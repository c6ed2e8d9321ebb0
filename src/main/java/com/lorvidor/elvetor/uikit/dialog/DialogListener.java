/*
 * Groups the dialogs' two-way click callback with a builder that fills a ConfirmDialog's texts and
 * hands the dialog back once its listener is set; the builder does not show it.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.view.View;

public interface DialogListener {
    /**
     * Both methods are empty defaults, so an implementer overrides only the button it cares about.
     */
    public interface DialogClickListener {
        default void onConfirmClick(View v, DialogFragment dialog) {
        }

        default void onCancelClick(View v, DialogFragment dialog) {
        }
    }

    /** Builds a ConfirmDialog: title, message and button texts, then its click listener. */
    public static class Builder {
        /**
         * Made with the builder; every setter writes straight into it.
         */
        private final ConfirmDialog dialog = ConfirmDialog.create();

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setContent(CharSequence content) {
            dialog.setContent(content);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return setContent(message);
        }

        public Builder setCancelText(String text) {
            dialog.setCancelText(text);
            return this;
        }

        public Builder setConfirmText(String text) {
            dialog.setConfirmText(text);
            return this;
        }

        /**
         * Ends the chain by returning the dialog rather than the builder; setListener and
         * create(listener) do the same.
         */
        public ConfirmDialog setClickListener(DialogClickListener listener) {
            return dialog.setClickListener(listener);
        }

        public ConfirmDialog setListener(DialogClickListener listener) {
            return setClickListener(listener);
        }

        public ConfirmDialog create(DialogClickListener listener) {
            return setClickListener(listener);
        }
    }
}
