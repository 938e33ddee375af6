/* Stand-in for the TapTap SDK, which no registry here serves: not the real service. */
package com.taptap.sdk.review;

import android.util.Log;

/** The game's review page on TapTap; the stand-in only logs that it opened. */
public class TapTapReview {
    public static void openReview() {
        Log.i("TapTapReview", "review page opened");
    }
}
