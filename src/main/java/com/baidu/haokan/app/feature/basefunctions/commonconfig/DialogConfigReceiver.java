/*
 * Forwards the dialogs configuration payload unchanged to DialogActionModel.saveFromJson. There is
 * no null or empty check here, so that method receives whatever arrives.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.widget.dialog.DialogActionModel;

public class DialogConfigReceiver extends ConfigHandler {
    public final CommonConfigDispatcher dispatcher;

    public DialogConfigReceiver(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String dialogsConfigJson) {
        DialogActionModel.saveFromJson(dialogsConfigJson);
    }
}
