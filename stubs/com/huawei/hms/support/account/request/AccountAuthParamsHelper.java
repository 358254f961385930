// Stand-in for the Huawei HMS account kit (not served by any registry): builds sign-in parameters;
// the defaults are all this app asks for.
package com.huawei.hms.support.account.request;

public final class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams base) {
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
