/* Stand-in for the TapTap SDK, which no registry here serves: not the real service. */
package com.taptap.sdk.core;

/** The game's client id and token; the stand-in has no use for the region or the log setting. */
public class TapTapSdkOptions {
    public final String clientId;
    public final String clientToken;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
    }

    public void setEnableLog(boolean enableLog) {
    }
}
