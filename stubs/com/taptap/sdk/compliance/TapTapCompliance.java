/* Stand-in for the TapTap SDK, which no registry here serves: not the real service. */
package com.taptap.sdk.compliance;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

/** Anti-addiction: a session for the signed-in user, and result codes sent to the game's callback. */
public class TapTapCompliance {
    private static TapTapComplianceCallback complianceCallback;
    private static String accessToken;

    public static void registerComplianceCallback(TapTapComplianceCallback callback) {
        complianceCallback = callback;
    }

    /** Opens a session for the user and reports 500: the user may play. */
    public static void startup(Context context, String userId) {
        accessToken = UUID.randomUUID().toString();
        sendResult(500);
    }

    public static String getCurrentAccessToken() {
        return accessToken;
    }

    public static void exit() {
        accessToken = null;
    }

    /** Reports a result code to the registered callback, as the service does when it decides one. */
    public static void sendResult(int code) {
        if (complianceCallback != null)
            complianceCallback.onComplianceResult(code, new HashMap<String, Object>());
    }
}
