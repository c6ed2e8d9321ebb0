/*
 * Holds what the PK dialogs share: the PkService, one AlertDialog on screen at a time, and a
 * CompositeDisposable of their pending requests. Subclasses build dialogs with builder(), put them
 * up through show() and register each subscription with keep(). release() closes the dialog, drops
 * the pending requests and forgets the service, manager and context.
 */
package com.zalretor.live.business.pk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.zalretor.live.business.pk.PKController;
import com.zalretor.live.business.pk.PkService;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** What the PK dialogs share: the service, the dialog on screen and the requests in flight. */
abstract class PkDialogBase {
    protected PkService service;
    protected FragmentManager fragmentManager;
    protected Dialog dialog;
    private final CompositeDisposable requests = new CompositeDisposable();
    protected Context context;

    PkDialogBase(PkService service, FragmentManager fragmentManager) {
        this.service = service;
        this.fragmentManager = fragmentManager;
    }

    protected AlertDialog.Builder builder() {
        // Falls back to the context PKController holds when the subclass has set none. With
        // neither, it returns null, and callers have to check for that.
        Context c = context != null ? context : PKController.getInstance().getContext();
        return c == null ? null : new AlertDialog.Builder(c);
    }

    protected void show(AlertDialog.Builder builder) {
        // The previous dialog is closed first, so each instance keeps a single dialog and never
        // loses the reference to one still on screen.
        dismiss();
        dialog = builder.create();
        dialog.show();
    }

    protected void keep(Disposable d) {
        requests.add(d);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void release() {
        dismiss();
        // clear() rather than dispose(), so the container stays usable and keep() still accepts
        // later subscriptions instead of disposing them at once.
        requests.clear();
        service = null;
        fragmentManager = null;
        context = null;
    }
}
