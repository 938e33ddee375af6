/*
 * Receives a login's outcome as one string, with success and failure on separate methods.
 */
package com.brineria.gameworks_payment_java;

public interface ILoginCallback {
    void onComplete(String loginResult);

    void onFailed(String loginResult);
}
