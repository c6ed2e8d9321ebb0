/*
 * Supplies the live module's AccountManagerService: each time createService runs it returns a
 * newly built AccountManagerServiceImpl instead of a shared instance.
 */
package com.baidu.haokan.medialive.account;

import com.baidu.pyramid.runtime.service.ServiceNotFoundException;
import com.baidu.pyramid.runtime.service.a_2;
import com.baidu.searchbox.live.interfaces.service.AccountManagerService;

public class AccountManagerFetcher extends a_2<AccountManagerService> {
    @Override
    public AccountManagerService createService() throws ServiceNotFoundException {
        return new AccountManagerServiceImpl();
    }
}
