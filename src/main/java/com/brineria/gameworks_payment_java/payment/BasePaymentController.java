/*
 * Base for a channel's payment controller: it keeps the channel it belongs to and the game's
 * IPaymentCallback, and declares login, purchase, restore, price-table and missing-order
 * operations for subclasses. Subclasses report purchase, restore and missing-order results through
 * the protected Send helpers, which forward straight to the game's callback. Initalize must
 * therefore run before any Send call, since the callback field starts out null.
 */
package com.brineria.gameworks_payment_java.payment;

import android.app.Activity;
import android.content.Intent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;

/** A channel's login and store calls. Results go to the game's IPaymentCallback. */
public abstract class BasePaymentController {
    /**
     * Fixed at construction, so a controller stays tied to the one channel that created it;
     * getGameCenter hands it back.
     */
    private final BaseGameCenterChannel2 mGameCenter;
    /**
     * Null until Initalize; a later Initalize call replaces it, and only the newest callback gets
     * results.
     */
    private IPaymentCallback mPaymentCallback;

    public BasePaymentController(BaseGameCenterChannel2 pBaseGameCenter) {
        mGameCenter = pBaseGameCenter;
    }

    public BaseGameCenterChannel2 getGameCenter() {
        return mGameCenter;
    }

    /** Keeps the game's callback; the Send methods hand their results to it. */
    public void Initalize(IPaymentCallback pGamePayCallback) {
        mPaymentCallback = pGamePayCallback;
    }

    /**
     * Passes the three strings on unchanged; calling this before Initalize ends in a
     * NullPointerException on the null callback.
     */
    protected void SendProcessPurchase(String priceId, String resultCode, String receipt) {
        mPaymentCallback.OnPurchaseCallback(priceId, resultCode, receipt);
    }

    protected void SendRestore(String restoreJson) {
        mPaymentCallback.OnRestoreCallback(restoreJson);
    }

    protected void SendMissingOrder(String[] orderIds, String[] prices) {
        mPaymentCallback.OnMissingOrderCallback(orderIds, prices);
    }

    /**
     * The protected Request methods take their own result callbacks, so their answers come back to
     * the subclass rather than to the game's IPaymentCallback.
     */
    protected abstract void RequestPriceTable(INetworkEventCallback pEventCallback);

    protected abstract void RequestNonConsumablesTable(INetworkEventCallback pEventCallback);

    protected abstract void RequestMissingOrders(IMissingOrderEventHandler pMissingOrdersHandler);

    public abstract void NotifyMissingOrderComplete(String OrderNo, String ReceiptData);

    public abstract void WxpayActivityonCreate(Activity mActivity, Intent mIntent);

    public abstract void WxpayActivityonNewIntent(Intent mIntent);

    public abstract void WxpayActivityonReq();

    public abstract void WxpayActivityononResp();

    public abstract void Login(ILoginCallback pLoginCallback);

    public abstract Activity getActivity();

    public abstract void SetEnvironment();

    public abstract void PurchaseItem(String sPriceID, String priceType, String forLocalSaveID, boolean bIsSubPayment);

    public abstract void RestorePurchase();

    /**
     * Public and argument-free, unlike the protected overload that takes an
     * IMissingOrderEventHandler; the two are told apart only by their parameters.
     */
    public abstract void RequestMissingOrders();

    public abstract String getCurrentPurchaseID();

    public abstract String GetFakeDeviceCRC();

    public abstract String getCurrentTradeNo();

    public abstract void setCurrentTradeNo(String orderNo);

    public abstract void GetPriceTable();
}
