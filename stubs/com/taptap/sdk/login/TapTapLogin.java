/* Stand-in for the TapTap SDK, which no registry here serves: not the real service. */
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

/** Sign-in: the account that the game or a test names signs in at the login prompt. */
public class TapTapLogin {
    private static TapTapAccount signingIn;
    private static TapTapAccount currentAccount;

    /** Who signs in at the next login prompt; null: nobody, and the prompt is cancelled. */
    public static void setSigningIn(TapTapAccount account) {
        signingIn = account;
    }

    public static void logout() {
        currentAccount = null;
    }

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        if (TapTapSdk.options == null) {
            callback.onFail(new TapTapException("TapTapSdk.init has not run"));
        } else if (signingIn == null) {
            callback.onCancel();
        } else {
            currentAccount = signingIn;
            callback.onSuccess(currentAccount);
        }
    }
}
