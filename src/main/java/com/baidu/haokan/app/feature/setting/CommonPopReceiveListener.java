/*
 * Handles the reply to the common-pop receive request sent by PopupManager.reportLoginSuccessPop.
 * A usable reply is turned into a DialogActionModel and shown as the default dialog. A failed
 * request shows a toast chosen by popType.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class CommonPopReceiveListener implements JsonListener {
    private final PopupManager popupManager;
    private final Context context;
    private final int popType;

    @Override
    public void onLoad(JSONObject response) {
        // The payload sits under the API_COMMON_POP_RECEIVE key. When it is missing, the handler
        // returns without showing anything.
        JSONObject res = response.optJSONObject(ApiConstant.API_COMMON_POP_RECEIVE);
        if (res == null) {
            return;
        }
        int status = res.optInt("status");
        DialogActionModel model = null;
        // Only status 0 with a data object builds a model. Any other status, or a missing data
        // object, leaves model null and no dialog appears.
        if (status == 0) {
            JSONObject data = res.optJSONObject("data");
            if (data != null) {
                model = DialogActionModel.fromJson(data);
            }
        }

        if (model == null) {
            return;
        }

        PopupDialogHelper.showDefaultDialog(context, model);
    }

    @Override
    public void onFailed(String error) {
        // popType is the popFrom given to reportLoginSuccessPop; ShowDialogLoginListener passes 1,
        // which picks the first toast. Values outside 1 to 3 show nothing.
        if (popType == 1) {
            MToast.showToastMessage("领取失败");
        } else if (popType == 2) {
            MToast.showToastMessage("评论失败");
        } else if (popType == 3) {
            MToast.showToastMessage(R.string.add_subscribe_failed);
        }
    }

    public CommonPopReceiveListener(PopupManager popupManager, Context context, int popType) {
        this.popupManager = popupManager;
        this.context = context;
        this.popType = popType;
    }
}
