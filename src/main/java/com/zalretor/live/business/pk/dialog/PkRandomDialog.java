/*
 * Shows the opponent found for a PK, titled for either a random match or a chosen one, with
 * buttons to invite or cancel. Inviting goes through PkService.invite. A reply carrying session_id
 * stores it in PKController, where later exit and answer calls read it, and a toast reports
 * success or failure.
 */
package com.zalretor.live.business.pk.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.live.business.pk.PKController;
import com.zalretor.live.business.pk.PkService;
import com.zalretor.live.network.entity.pk.PkFriendBean;

/** The opponent found (at random or picked): inviting sends the PK invitation. */
public class PkRandomDialog extends PkDialogBase {
    public PkRandomDialog(PkService service, FragmentManager fragmentManager) {
        super(service, fragmentManager);
    }

    public void show(Context context, final PkFriendBean friend, boolean random) {
        this.context = context;
        if (context == null || friend == null) {
            return;
        }
        show(builder().setTitle(random ? "随机匹配" : "邀请PK").setMessage(friend.getNick_name())
                .setPositiveButton("发起PK", (d, w) -> {
                    // After release() the service is null, and the tap sends nothing.
                    if (service != null) {
                        keep(service.invite(friend.getUid()).subscribe(
                                o -> {
                                    // session_id is optional in the reply; without it PKController
                                    // keeps the id it had.
                                    if (o.has("session_id")) {
                                        PKController.getInstance().setSessionId(o.get("session_id").getAsString());
                                    }
                                    ToastUtil.show("已发出邀请，等待对方接受");
                                },
                                t -> ToastUtil.show("邀请失败，请稍候重试～")));
                    }
                })
                .setNegativeButton("取消", null));
    }
}
