package com.brineria.gameworks_payment_java;

import android.app.Activity;

/** What the game hands its channel: the game's activity and whether the store runs in its sandbox. */
public class ChannelStoreManager {
    private final Activity mCurrentActivity;
    private final boolean mSandboxEnabled;

    public ChannelStoreManager(Activity currentActivity, boolean sandboxEnabled) {
        mCurrentActivity = currentActivity;
        mSandboxEnabled = sandboxEnabled;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public boolean isSandboxEnabled() {
        return mSandboxEnabled;
    }
}
