// Stand-in for the Huawei HMS account kit (not served by any registry): a signed-in Huawei account.
// None is ever produced here, since sign-in never succeeds.
package com.huawei.hms.support.account.result;

public final class AuthAccount {
    private String displayName;
    private String openId;

    private AuthAccount() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }
}
