/*
 * Shows another anchor's PK invitation with accept and refuse buttons. The chosen answer goes to
 * the server through PkService.answer. When that succeeds, or straight away if no service is held,
 * the caller's click listener gets a fresh View. Its id is btn_confirm for accept and btn_cancel
 * for refuse, so one listener can tell the two answers apart by id.
 */
package com.zalretor.live.business.pk.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zalretor.live.R;
import com.zalretor.live.business.pk.PkService;
import com.zalretor.live.network.entity.live_msg.PlainData;

/** Another anchor invites to a PK: accept (btn_confirm) or refuse (btn_cancel). */
public class PkInviteDialog extends PkDialogBase {
    public PkInviteDialog(PkService service, FragmentManager fragmentManager) {
        super(service, fragmentManager);
    }

    public void show(PlainData data, View.OnClickListener listener, Context context) {
        // Stored before the checks so builder() uses this context rather than PKController's.
        this.context = context;
        if (context == null || data == null) {
            return;
        }
        // The invitation may carry a user object or only a uid. The name falls back to the uid as
        // text, so uid 42 without a user shows "42".
        final long uid = data.getUser() != null ? data.getUser().getUid() : data.getUid();
        String name = data.getUser() != null ? data.getUser().getNickname() : String.valueOf(uid);
        show(builder().setTitle("PK邀请").setMessage(name + " 邀请你PK")
                .setPositiveButton("接受", (d, w) -> answer(context, uid, true, listener))
                .setNegativeButton("拒绝", (d, w) -> answer(context, uid, false, listener)));
    }

    private void answer(Context context, long uid, boolean accept, View.OnClickListener listener) {
        if (service != null) {
            // A failed answer tells the listener nothing, so no page goes on to the PK.
            keep(service.answer(uid, accept).subscribe(o -> notifyListener(context, accept, listener), t -> {
            }));
            return;
        }
        notifyListener(context, accept, listener);
    }

    private void notifyListener(Context context, boolean accept, View.OnClickListener listener) {
        if (listener != null) {
            // The view is never attached to a window; it only carries the id to the listener.
            View v = new View(context);
            v.setId(accept ? R.id.btn_confirm : R.id.btn_cancel);
            listener.onClick(v);
        }
    }
}
