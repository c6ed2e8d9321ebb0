/*
 * Answers the account manager's requests for the app's account type with refusals or empty
 * results. Adding, confirming or updating returns null. Asking for properties or a token throws. A
 * feature query always reports the features absent.
 */
package com.baidu.haokan.push.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * The authenticator of the app's sync account, which exists only so that the system runs the
 * app's sync adapter (see AccountUtils). The account holds no credentials: no account is added
 * through it and no token is given out.
 */
public class AccountAuthenticatorImpl extends AbstractAccountAuthenticator {
    public AccountAuthenticatorImpl(Context context) {
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException("the sync account has no properties");
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // No result Bundle is given and no account is created, so the app's account cannot be
        // added through this call.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        // Every token request ends in this exception, so no token is ever handed out.
        throw new UnsupportedOperationException("the sync account has no tokens");
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // There are no token types, so there is no label to give.
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        Bundle result = new Bundle();
        // KEY_BOOLEAN_RESULT set to false reports that the account has none of the requested
        // features, whatever they are.
        result.putBoolean(android.accounts.AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
