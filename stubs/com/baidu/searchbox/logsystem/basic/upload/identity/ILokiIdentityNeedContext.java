// Stand-in for the maker's crash log system (com.baidu.searchbox.logsystem), which is not served:
// the identity that its uploads carry.
package com.baidu.searchbox.logsystem.basic.upload.identity;

public interface ILokiIdentityNeedContext {
    String getAppName();
}
