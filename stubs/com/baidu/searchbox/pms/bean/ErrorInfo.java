// Stand-in for the maker's package-manager SDK (com.baidu.searchbox.pms), which no registry serves.
// Why a package request failed.
package com.baidu.searchbox.pms.bean;

public class ErrorInfo {
    public int code;
    public String errorMsg;

    public ErrorInfo(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }
}
