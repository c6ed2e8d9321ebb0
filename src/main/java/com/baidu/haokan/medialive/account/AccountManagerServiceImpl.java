package com.baidu.haokan.medialive.account;

import com.baidu.searchbox.live.interfaces.service.AccountManagerService;

/**
 * The host's account service for the live plug-in (the plug-in, which would call it, is not in the app).
 */
public class AccountManagerServiceImpl implements AccountManagerService {
}
