// Stand-in for the Huawei HMS account kit (not served by any registry). HMS Core is not available
// here, so sign-in never succeeds: silent sign-in fails at once with a plain exception (the app
// shows its failure message), and a sign-in result is always a failed task with an ApiException.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    private static final int SERVICE_MISSING = 1;
    private static final String UNAVAILABLE = "此设备上无法使用华为移动服务（HMS Core），不能用华为账号登录";

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService() {
            @Override
            public Task<AuthAccount> silentSignIn() {
                return Task.failed(new IllegalStateException(UNAVAILABLE));
            }

            /** There is no Huawei sign-in screen here; nothing handles this intent. */
            @Override
            public Intent getSignInIntent() {
                return new Intent();
            }
        };
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return Task.failed(new ApiException(SERVICE_MISSING, UNAVAILABLE));
    }
}
