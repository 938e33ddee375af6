/*
 * Declares what a store channel must provide: setup calls, the Android lifecycle and key events
 * the game forwards, the store manager and payment controller, and extras such as app review and
 * opening a link. The game reaches login and purchases through the controller from
 * getPaymentController, and that controller keeps a reference back to this channel.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.appreview.IAppReviewCompleteListener;
import com.brineria.gameworks_payment_java.appreview.RateOption;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;

/**
 * A login-and-payment channel. The game creates one, calls onApplicationCreate and Initalize, then
 * passes its activity's lifecycle on.
 */
public abstract class BaseGameCenterChannel2 {
    /**
     * Receives the manager carrying the game's activity and sandbox flag, which the activity and
     * sandbox getters can answer from.
     */
    public abstract void Initalize(ChannelStoreManager parentStoreManager);

    public abstract String getChannelName();

    public abstract String getChannelVersion();

    public abstract void onCreate(Activity context, Bundle savedInstanceState);

    public abstract Intent getIntent();

    public abstract Activity getCurrentActivity();

    public abstract BasePaymentController getPaymentController();

    public abstract void SetEnvironment();

    public abstract boolean isSandboxEnabled();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void onNewIntent(Intent intent);

    public abstract ChannelStoreManager getStoreManager();

    public abstract void openHPLink(String link);

    /**
     * Answers through the listener's onComplete rather than a return value, so the outcome can
     * arrive after the call returns.
     */
    public abstract void doAppReview(Activity activity, IAppReviewCompleteListener appReviewListener, RateOption options);

    public abstract void onApplicationCreate(Application application);
}
