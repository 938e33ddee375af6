/*
 * Connects the game's store manager to the TapTap SDK as the "tap" channel. Initalize runs once:
 * it records the parent store manager, caches the current activity and application, and creates
 * the PaymentController. It then posts work to the UI thread that initializes the SDK with a
 * client id and token read from manifest meta-data. One second later it starts login through the
 * controller. Most lifecycle hooks only log, while onDestroy disposes the controller.
 * getCurrentActivity and getIntent read from the parent store manager, so Initalize must have set
 * it before they are used.
 */
package com.brineria.channel_tap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.appreview.IAppReviewCompleteListener;
import com.brineria.gameworks_payment_java.appreview.RateOption;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.review.TapTapReview;

public class ChannelSDK_tap extends BaseGameCenterChannel2 {
    private Activity mActivity;
    private ChannelStoreManager parentStoreManager;
    public static final String DEBUG_TAG = "ChannelSDK_tap";
    /**
     * Set at the start of Initalize so a second call returns at once; getCurrentActivity logs an
     * error while it is still false.
     */
    boolean isInitalized = false;
    //登陆控制
    private PaymentController mPaymentController;
    /**
     * Set by onApplicationCreate and again by Initalize from the current activity; getClientId and
     * getClientToken read manifest meta-data through it.
     */
    Application mApplication;
    Context mApplicationContext;

    @Override
    public void Initalize(ChannelStoreManager parentStoreManager) {
        if(isInitalized)
        {
            return;
        }
        GLog.Log(DEBUG_TAG,"Initialize ChannelSDK_tap v4");
        isInitalized = true;
        // Must be assigned before the activity lookups below, because getCurrentActivity reads the
        // activity from this manager.
        this.parentStoreManager = parentStoreManager;

        mActivity = this.getCurrentActivity();
        mApplicationContext = this.getCurrentActivity().getApplicationContext();
        mApplication = this.getCurrentActivity().getApplication();

        // Creates the controller before the UI-thread work, so the delayed login and onDestroy
        // find it in place.
        getPaymentController();
        // SDK init and login are queued in this order on the UI thread, and startLogin defers the
        // login by another second, so the SDK is initialized before Login runs.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSdk();
                startLogin();
            }
        });
    }

    private void initSdk() {
        // When a key is absent or unreadable, the id and token fall back to "0".
        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(this.getClientId(), this.getClientToken(), 0); // 构造 SDK 初始化参数
        tapTapSdkOptions.setEnableLog(false); // 是否打印 SDK 内部日志，不建议在生产环境打印

        TapTapComplianceOptions complianceOptions = new TapTapComplianceOptions(false, true); // 防沉迷相关配置
        TapTapSdk.init(this.getCurrentActivity(), tapTapSdkOptions, complianceOptions); // 初始化 
    }

    private void startLogin() {
        // new Handler() binds to the calling thread's looper; startLogin runs inside
        // runOnUiThread, so this is the main looper and the inner runOnUiThread runs the login
        // directly.
        new Handler().postDelayed(new Runnable() { //延迟一段时间后在 UI 线程发起登录
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       // Both callbacks are empty because the controller retries failed or
                       // cancelled logins itself and only reports success.
                       getPaymentController().Login(new ILoginCallback() {
                        @Override
                        public void onComplete(String loginResult) {
                        }

                        @Override
                        public void onFailed(String loginResult) {
                        }
                       });
                    }
                });
    
            }
          }, 1000);
    }

    private String getClientId(){
        return getManifestInfo(mApplication,"tap_client_id","0");
    }

    private String getClientToken(){
        return getManifestInfo(mApplication,"tap_client_token","0");
    }

    /**
     * Reads a string from the application's manifest meta-data. A value starting with "string:" in
     * any letter case loses those seven characters, so "String:abc" yields "abc". Any exception,
     * such as a manifest with no meta-data bundle, makes it return defaultValue.
     */
    public static String getManifestInfo(Application application, String key, String defaultValue) {
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String value = appInfo.metaData.getString(key, defaultValue);
            if (value.toLowerCase().startsWith("string:")) {
                value = value.substring(7);
            }
            return value;
        } catch (Exception e) {
        }
        return defaultValue;

    }

    @Override
    public String getChannelName() {
        return "tap";
    }

    @Override
    public String getChannelVersion() {
        return "0.1";
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
    }

    @Override
    public Intent getIntent() {
        // Returns null when the parent has no current activity; requires Initalize to have set
        // parentStoreManager.
        if(parentStoreManager.getCurrentActivity() != null)
        {
            return parentStoreManager.getCurrentActivity().getIntent();
        }
        return null;
    }
    @Override
    public Activity getCurrentActivity()
    {
        // The error is only logged; the call still goes on to the parent store manager.
        if (!isInitalized) {
            GLog.LogError("[Error] ChannelStoreManager is not initialized , can't get CurrentActivity");
        }
        return parentStoreManager.getCurrentActivity();
    }

    @Override // 覆写该函数
    public BasePaymentController getPaymentController() {
        // Lazily creates one controller, shared by Initalize, startLogin, SetEnvironment and
        // onDestroy.
        if (mPaymentController == null)
            mPaymentController = new PaymentController(this);
        return mPaymentController;
    }

    @Override
    public void SetEnvironment() {
        this.getPaymentController().SetEnvironment();
    }

    @Override
    public boolean isSandboxEnabled() {
        return parentStoreManager.isSandboxEnabled();
    }

    @Override
    public void onStart() {
        GLog.Log(DEBUG_TAG,"onStart()");
    }

    @Override
    public void onResume() {
        GLog.Log(DEBUG_TAG,"onResume()");
    }

    @Override
    public void onPause() {
        GLog.Log(DEBUG_TAG,"onPause()");
    }

    @Override
    public void onStop() {
        GLog.Log(DEBUG_TAG,"onStop()");
    }

    @Override
    public void onDestroy() {
        GLog.Log(DEBUG_TAG,"onDestroy()");
        // The controller exists only if getPaymentController has run. Disposal ends the compliance
        // session, and any exception from it is ignored so destruction carries on.
        if (mPaymentController != null){
            try{
                mPaymentController.dispose();
            }catch(Exception ex){
                

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public ChannelStoreManager getStoreManager() {
        return parentStoreManager;
    }

    // 注意，如果需要使用这个接口，需要SDK初始化完毕后才能调用。不然会引起空指针问题。这个接口会直接跳转到网页链接。
    @Override
    public void openHPLink(String link) {
        // Opens the link with whatever activity handles ACTION_VIEW, started from the activity
        // cached by Initalize.
        Uri uri= Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.mActivity.startActivity(intent);
    }

    @Override
    public void doAppReview(Activity activity, IAppReviewCompleteListener appReviewListener, RateOption options){
        GLog.LogError("Open App Review");
        // The review screen opens only when a TapTap account is logged in. The listener gets true
        // right after openReview is called, before any review outcome, and gets false when no
        // account is present.
        TapTapAccount tapAccount = TapTapLogin.getCurrentTapAccount();
        if(tapAccount != null)
        {
            TapTapReview.openReview();
            if(appReviewListener != null)
            {
                appReviewListener.onComplete(true);
            }
        }
        else
        {
            if(appReviewListener != null)
            {
                appReviewListener.onComplete(false);
            }
        }
    }

    @Override
    public void onApplicationCreate(Application application){
        // Lets the host supply the application before Initalize; Initalize later overwrites both
        // fields from the current activity.
        this.mApplication = application;
        this.mApplicationContext = this.mApplication.getApplicationContext();
    }
}
