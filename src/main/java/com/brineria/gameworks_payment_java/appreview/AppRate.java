/*
 * Holds one shared review prompt: with lazily creates a single instance and returns it on every
 * call, and each setter returns that instance so calls chain.
 */
package com.brineria.gameworks_payment_java.appreview;

import android.app.Activity;

/** The game's app review prompt: its title and message. */
public class AppRate {
    private static AppRate instance;
    private String mTitle;
    private String mMessage;

    public static AppRate with(Activity activity) {
        if (instance == null)
            instance = new AppRate();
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
