/*
 * Shows two PK dialogs for the anchor: a list choosing whether other anchors may invite them, and
 * a plain text of the PK rules. Picking a list item sends the choice through
 * PkService.setInvitable and toasts the result. Both dialogs need a context from the base
 * builder() and show nothing without one.
 */
package com.zalretor.live.business.pk.dialog;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentManager;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.live.business.pk.PKController;
import com.zalretor.live.business.pk.PkService;

import io.reactivex.disposables.Disposable;

/** The PK settings (accept invitations or not) and the PK rules. */
public class PkSettingsDialog extends PkDialogBase {
    public PkSettingsDialog(PkService service, FragmentManager fragmentManager) {
        super(service, fragmentManager);
    }

    public void showSettings() {
        AlertDialog.Builder b = builder();
        if (b == null) {
            return;
        }
        show(b.setTitle("PK设置")
                .setItems(new String[]{"允许主播邀请我PK", "不接受PK邀请"}, (d, which) -> {
                    if (service == null) {
                        return;
                    }
                    // Item 0 turns invitations on and item 1 turns them off, so the order of the
                    // items array decides the value sent.
                    Disposable dis = service.setInvitable(which == 0).subscribe(
                            o -> ToastUtil.show("设置成功"), t -> ToastUtil.show("设置失败，请稍候重试～"));
                    keep(dis);
                }));
    }

    public void showDescription() {
        AlertDialog.Builder b = builder();
        if (b == null) {
            return;
        }
        show(b.setTitle("PK说明").setMessage("两位主播连线PK，时间结束时收礼多的一方获胜。")
                .setPositiveButton("知道了", null));
    }
}
