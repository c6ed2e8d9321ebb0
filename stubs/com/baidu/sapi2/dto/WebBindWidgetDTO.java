// Stand-in for the maker's sign-in SDK (sapi2): what the account-binding page is opened with.
package com.baidu.sapi2.dto;

import com.baidu.sapi2.utils.enums.BindWidgetAction;

public class WebBindWidgetDTO {
    public BindWidgetAction bindWidgetAction;
    public String bduss;
}
