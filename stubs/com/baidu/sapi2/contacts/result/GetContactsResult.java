// Stand-in for the maker's sign-in SDK (sapi2): the address-book query's result, the phone numbers
// that were read from the address book.
package com.baidu.sapi2.contacts.result;

import com.baidu.sapi2.result.SapiResult;

import java.util.List;

public class GetContactsResult extends SapiResult {
    /** No permission to read the address book. */
    public static final int ERROR_CODE_NO_PERMISSION = -903;

    public List<String> userPhoneBeans;
}
