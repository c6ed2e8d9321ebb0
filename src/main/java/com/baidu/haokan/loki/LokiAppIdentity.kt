/*
 * Supplies a fixed application name to the log upload identity interface.
 */
package com.baidu.haokan.loki

import com.baidu.searchbox.logsystem.basic.upload.identity.ILokiIdentityNeedContext

class LokiAppIdentity : ILokiIdentityNeedContext {
    override fun getAppName(): String {
        return "haokan_large"
    }
}
