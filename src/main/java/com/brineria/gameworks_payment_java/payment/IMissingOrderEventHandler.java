/*
 * Receives missing orders as an array of order ids and an array of prices.
 */
package com.brineria.gameworks_payment_java.payment;

public interface IMissingOrderEventHandler {
    void onMissingProcess(String[] orderIds, String[] prices);
}
