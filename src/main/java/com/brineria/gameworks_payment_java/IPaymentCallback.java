package com.brineria.gameworks_payment_java;

/** The game's side of the payment calls: each result the controller sends comes here. */
public interface IPaymentCallback {
    void OnPriceGetCallback(String priceTable);

    void OnPurchaseCallback(String priceId, String resultCode, String receipt);

    void OnRestoreCallback(String restoreJson);

    void OnMissingOrderCallback(String[] orderIds, String[] prices);
}
