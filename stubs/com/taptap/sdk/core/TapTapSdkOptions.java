/* Stand-in for the TapTap SDK, which no registry here serves: not the real service. */
package com.taptap.sdk.core;

/** The game's client id and token, and the region. */
public class TapTapSdkOptions {
    public final String clientId;
    public final String clientToken;
    public final int region;
    boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
