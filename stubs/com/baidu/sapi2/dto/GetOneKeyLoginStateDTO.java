// Stand-in for the maker's sign-in SDK (sapi2): the one-key sign-in availability query.
package com.baidu.sapi2.dto;

public class GetOneKeyLoginStateDTO {
    public int connectTimeout = 5000;
}
