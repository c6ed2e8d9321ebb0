/*
 * Logs seele_download_success with only the module keys SeeleBase writes, adding nothing of its
 * own.
 */
package com.lorvidor.elvetor.param.log;

// 模块下载成功
@Deprecated
public class SeeleDownloadSuccess extends SeeleBase {

    public SeeleDownloadSuccess(String moduleVersion, int moduleId) {
        super(moduleVersion, moduleId);
    }

    @Override
    public String getEventType() {
        return "seele_download_success";
    }
}
