package com.brineria.gameworks_payment_java.appreview;

import android.app.Activity;

/** The app review prompt of the game's activity: its title and message. */
public class AppRate {
    private static AppRate instance;
    private Activity mActivity;
    private String mTitle;
    private String mMessage;

    public static AppRate with(Activity activity) {
        if (instance == null)
            instance = new AppRate();
        instance.mActivity = activity;
        return instance;
    }

    public AppRate setTitle(String title) {
        mTitle = title;
        return this;
    }

    public AppRate setMessage(String message) {
        mMessage = message;
        return this;
    }
}
