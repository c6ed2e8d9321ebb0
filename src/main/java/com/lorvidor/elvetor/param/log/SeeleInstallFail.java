/*
 * Has the same shape as the download failure event: SeeleBase's module keys plus the given msg,
 * reported as seele_install_fail.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;

// 模块安装失败
@Deprecated
public class SeeleInstallFail extends SeeleBase {

    public SeeleInstallFail(String moduleVersion, int moduleId, String msg) {
        super(moduleVersion, moduleId);
        try {
            //导致的错误
            body.put("msg", msg);
        } catch (JSONException e) {
            // On failure the module keys still stand, without msg.
            e.printStackTrace();
        }
    }

    @Override
    public String getEventType() {
        return "seele_install_fail";
    }
}
