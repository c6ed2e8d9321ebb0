// Stand-in for the maker's sign-in SDK (sapi2): the address-book query's options.
package com.baidu.sapi2.contacts.dto;

public class GetContactsDTO {
    /** Upload every contact, not only the changed ones (the SDK's server side; nothing is uploaded here). */
    public boolean isUploadAllContactsData;
}
