// Stand-in for the maker's sign-in SDK (sapi2): the outcome of the account-binding page.
package com.baidu.sapi2.result;

public class WebBindWidgetResult extends SapiResult {
}
