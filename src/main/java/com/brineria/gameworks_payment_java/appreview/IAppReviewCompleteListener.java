/*
 * Receives one flag telling whether the requested app review went ahead.
 */
package com.brineria.gameworks_payment_java.appreview;

public interface IAppReviewCompleteListener {
    void onComplete(boolean success);
}
