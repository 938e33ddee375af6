/*
 * Serves as the payment controller for the TapTap channel, handling login and the SDK's compliance
 * flow while the purchase paths report empty results. Initalize stores the game callback and, once
 * per process, configures the review prompt and registers a compliance callback. That callback
 * shows exit dialogs or restarts compliance for a new account, depending on the result code. Login
 * reuses a logged-in TapTap account or asks the SDK to log in, retrying after 500 ms on failure,
 * cancel or a missing account. handleLoginProcess builds the JSON result and starts compliance.
 * Price and non-consumable requests always fail with "{}".
 */
package com.brineria.channel_tap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.appreview.AppRate;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.payment.IMissingOrderEventHandler;
import com.brineria.gameworks_payment_java.payment.INetworkEventCallback;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;
import java.util.Map;

public class PaymentController extends BasePaymentController {
    /**
     * Last price id passed to PurchaseItem and returned by getCurrentPurchaseID; empty until then.
     */
    private String mCurrentPurchaseID = "";
    /**
     * Changed only through setCurrentTradeNo.
     */
    private String mCurrentTradeNo = "";
    /**
     * Replaced on each Initalize call; after Login's own Initalize(null) it stays null until the
     * game calls Initalize.
     */
    private IPaymentCallback mGameCallback;
    /**
     * Cached price table JSON; "{}" means nothing is cached, so GetPriceTable requests again, and
     * since that request only fails, it stays "{}".
     */
    String _cachedpriceTable = "{}";
    /**
     * Static, so it is shared by every instance in the process. Only the first Initalize registers
     * the compliance callback.
     */
    private static boolean isInit = false;
    public PaymentController(BaseGameCenterChannel2 pBaseGameCenter) {
        super(pBaseGameCenter);
    }
    //leave blank
    @Override
    protected void RequestPriceTable(INetworkEventCallback pEventCallback) {
        // Double-brace initialization builds an anonymous HashMap subclass holding result "{}".
        // OnFail is called synchronously, so callers get their answer before this method returns.
        HashMap<String, String> _result = new HashMap<String, String>() {
            {
                put("result", "{}");
            }
        };
        pEventCallback.OnFail(_result);
    }

    @Override
    protected void RequestNonConsumablesTable(INetworkEventCallback pEventCallback) {
        // Fails the same way as RequestPriceTable, so RestorePurchase ends in SendRestore with
        // "{}".
        HashMap<String, String> _result = new HashMap<String, String>() {
            {
                put("result", "{}");
            }
        };
        pEventCallback.OnFail(_result);
    }

    @Override
    protected void RequestMissingOrders(IMissingOrderEventHandler pMissingOrdersHandler) {
        if(pMissingOrdersHandler != null)
        {
            // Reports no missing orders by passing null for both arrays, so SendMissingOrder
            // receives nulls.
            pMissingOrdersHandler.onMissingProcess(null,null);
        }
    }

    @Override
    public void NotifyMissingOrderComplete(String OrderNo, String ReceiptData) {
       
    }

    @Override
    public void Initalize(IPaymentCallback pGamePayCallback) {
        // The base initialization and mGameCallback are set on every call, including repeats. The
        // rest runs once per process.
        super.Initalize(pGamePayCallback);
        this.mGameCallback = pGamePayCallback;
        if(isInit)
        {
            return;
        }
        isInit = true;
        //初始化游戏评论
        AppRate.with(this.getActivity())
            .setTitle("请对我们的游戏做出评价")
            .setMessage("在 TapTap 留下你客观真实的评价，将帮助我们改善玩家的游戏体验。");

        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> extra) {
                // Codes without a case are ignored. Dialogs are posted with runOnUiThread so they
                // are built on the UI thread whatever thread the SDK calls from.
                switch (code) {
                case 500:
                    // 防沉迷系统流程结束，游戏可以继续
                    GLog.LogWarning("防沉迷登陆成功，账号已通过实名认证。");
                    break;

                case 1030:
                case 1050:
                case 1100:
                    // 当前无法继续游戏，提示并退出
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAAKRestrictExitDialog();
                        }
                    });
                    break;

                case 1200:
                    // 网络错误
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAAKNetworkErrorDialog();
                        }
                    });
                    break;
                case 9002:
                    // 用户切换账号
                    TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
                    // Compliance restarts only when a logged-in account has a non-empty union id;
                    // otherwise the switch waits for the next handleLoginProcess.
                    if (currentAccount != null && !TextUtils.isEmpty(currentAccount.getUnionId())) {
                        TapTapCompliance.startup(getActivity(), currentAccount.getUnionId());
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void WxpayActivityonCreate(Activity mActivity, Intent mIntent) {
        // 微信支付时使用，保留之。
    }

    @Override
    public void WxpayActivityonNewIntent(Intent mIntent) {
        
    }

    @Override
    public void WxpayActivityonReq() {
        
    }

    @Override
    public void WxpayActivityononResp() {
        
    }

    @Override
    public void Login(ILoginCallback pLoginCallback) {
        if(!isInit){
            // When Login runs first, Initalize(null) marks initialization done. A later Initalize
            // from the game still stores its callback.
            this.Initalize(null);
        }

        // An existing account skips the login UI and goes straight to handleLoginProcess.
        TapTapAccount tapAccount = TapTapLogin.getCurrentTapAccount();
        if(tapAccount != null)
        {
            handleLoginProcess(pLoginCallback);
        }
        else
        {
            // With no account but a compliance access token still present, the old compliance
            // session is ended before a fresh login.
            String token = TapTapCompliance.getCurrentAccessToken();
            if (!TextUtils.isEmpty(token)) {
                TapTapCompliance.exit();
            }

            // Failure and cancel both show a toast and call Login again after 500 ms with the same
            // callback. The loop repeats until a login succeeds, so pLoginCallback only ever hears
            // onComplete.
            TapTapLogin.loginWithScopes(this.getActivity(), new String[]{"public_profile", "basic_info"}, new TapTapCallback<TapTapAccount>() {
                @Override
                public void onSuccess(TapTapAccount result) {
                    handleLoginProcess(pLoginCallback);
                }
                @Override
                public void onFail(TapTapException exception) {
                    //handle failure
                    GLog.LogError("[TapTap Login]" + exception.toString());
                    showToast("登陆失败");
                    postDelay(new Runnable(){
                        @Override
                        public void run(){
                            Login(pLoginCallback);
                        }
                    });
                    
                }
                @Override
                public void onCancel() {
                    //handle cancel
                    GLog.LogWarning("[TapTap Login]cancel");
                    showToast("登陆取消");
                    postDelay(new Runnable(){
                        @Override
                        public void run(){
                            Login(pLoginCallback);
                        }
                    });
                }
            });
        }
    }

    /**
     * Waits 500 ms on a Handler bound to the calling thread's looper, then runs the task on the UI
     * thread through the current activity.
     */
    private void postDelay(Runnable runnable){
        Runnable nextRun = new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                });
            }
        };
        new Handler().postDelayed(nextRun, 500);
    }

    private void handleLoginProcess(ILoginCallback pLoginCallback)
    {
        TapTapAccount tapAccount = TapTapLogin.getCurrentTapAccount();
        // Re-reads the account rather than using the login result; if none is present, login is
        // retried after the same 500 ms delay.
        if(tapAccount == null)
        {
            GLog.LogError("[TapTap Login]unknown user");
            postDelay(new Runnable(){
                @Override
                public void run(){
                    Login(pLoginCallback);
                }
            });
            return;
        }
        String unionId = tapAccount.getUnionId();
        String openId = tapAccount.getOpenId();
        String name = tapAccount.getName();
        // TextUtils.isEmpty also covers null, so a missing name becomes the fixed display name.
        if(TextUtils.isEmpty(name))
        {
            name = "TapTap Player";
        }
        // Example: openId "o1", unionId "u1" and an empty name give msg "login complete", openId
        // "o1", userId "u1", nickname "TapTap Player" and ret "0", serialized by
        // Utility.CreateJson.
        Map<String,String> data = new HashMap<String,String>();
        data.put("msg","login complete");
        data.put("openId",openId);
        data.put("userId",unionId);
        data.put("nickname",name);
        data.put("ret","0");
        String jsondata = Utility.CreateJson(data);
        // Compliance starts with the union id before the game is told of the login, so the
        // callback registered in Initalize can react to this account.
        TapTapCompliance.startup(getActivity(), unionId);
        if(pLoginCallback != null)
            pLoginCallback.onComplete(jsondata);
    }


    public boolean isIAPAvailable() {
        return false;
    }

    @Override
    public Activity getActivity() {
        // Every activity lookup goes through the channel, which reads it from the parent store
        // manager.
        return this.getGameCenter().getCurrentActivity();
    }

    @Override
    public void SetEnvironment() {
        GLog.Log("channel_tap::PaymentController::SetEnvironment()");
    }

    @Override
    public void PurchaseItem(String sPriceID, String priceType, String forLocalSaveID, boolean bIsSubPayment) {
        // Only the price id is kept; the other arguments are unused, and the result is reported at
        // once through SendProcessPurchase.
        mCurrentPurchaseID = sPriceID;
        SendProcessPurchase(sPriceID, "9000", "");
    }

    @Override
    public void RestorePurchase() {
        RequestNonConsumablesTable(new INetworkEventCallback() {
            @Override
            public void OnSuccess(Map<String, String> result) {

                SendRestore(result.get("result"));
            }
            @Override
            public void OnFail(Map<String, String> result) {
                SendRestore("{}");
            }
        });
    }

    @Override
    public void RequestMissingOrders() {
        RequestMissingOrders(new IMissingOrderEventHandler() {
            @Override
            public void onMissingProcess(String[] orderIds, String[] prices) {
                SendMissingOrder(orderIds, prices);
            }
        });
    }

    @Override
    public String getCurrentPurchaseID() {
        return mCurrentPurchaseID;
    }

    @Override
    public String GetFakeDeviceCRC() {
        return Utility.GetFakeDeviceCRC(this.getActivity());
    }

    @Override
    public String getCurrentTradeNo() {
        return mCurrentTradeNo;
    }

    @Override
    public void setCurrentTradeNo(String orderNo) {
        this.mCurrentTradeNo = orderNo;
    }

    @Override
    public void GetPriceTable() {
        // Worked case: with the cache at "{}", RequestPriceTable fails at once and the game
        // receives "{}". A cached non-empty table would be returned without a request.
        if (_cachedpriceTable.equals("{}")) {
            RequestPriceTable(new INetworkEventCallback() {
                @Override
                public void OnSuccess(final Map<String, String> result) {
                    _cachedpriceTable = result.get("result");
                    mGameCallback.OnPriceGetCallback(_cachedpriceTable);
                }
                @Override
                public void OnFail(Map<String, String> result) {
                    mGameCallback.OnPriceGetCallback("{}");
                }
            });
        } else {
            mGameCallback.OnPriceGetCallback(_cachedpriceTable);
        }
    }
    public void dispose() {
        // Ends the compliance session; the channel calls this from onDestroy.
        TapTapCompliance.exit();
    }

    /**
     * Posts the toast to the UI thread, so the login callbacks can call it from any thread.
     */
    private void showToast(String message){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Its only button finishes every activity in the task and then exits the process with status
     * 0. It must be built on the UI thread, as the compliance callback arranges.
     */
    private void showAAKRestrictExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("提示");
        builder.setMessage("用户当前时间无法进行游戏，游戏将关闭。");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.finishAffinity(getActivity());
                System.exit(0);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shares the restriction dialog's exit path and is shown when compliance data cannot be
     * fetched.
     */
    private void showAAKNetworkErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("提示");
        builder.setMessage("防沉迷数据请求失败，无法进行游戏。");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.finishAffinity(getActivity());
                System.exit(0);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
