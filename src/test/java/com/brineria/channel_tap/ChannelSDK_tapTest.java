/*
 * Robolectric tests that drive ChannelSDK_tap and its PaymentController as a game would, against
 * TapTap SDK classes that keep their state in statics. startGame clears that state, then builds
 * the activity, store manager and channel in the required order, so every test starts with a
 * channel whose one-second delayed login has not fired yet. Each game and login callback appends
 * one string to results, and the tests compare that list, plus toasts, dialogs, logs and the main
 * looper clock, against expected values.
 */
package com.brineria.channel_tap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays the game's part as the example does: its activity, store manager and callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSDK_tapTest {
    /**
     * Has all three ids set; its non-empty union id is what lets compliance restart after an
     * account switch in accountSwitchRestartsComplianceOnlyWithUnionId.
     */
    private final TapTapAccount ada = new TapTapAccount("open-1", "union-1", "Ada");
    /**
     * Callbacks append here in call order and tests compare the whole list, so one extra callback
     * is enough to fail a test.
     */
    private final List<String> results = new ArrayList<>();
    private final IPaymentCallback game = new IPaymentCallback() {
        public void OnPriceGetCallback(String priceTable) { results.add("price " + priceTable); }
        public void OnPurchaseCallback(String id, String code, String receipt) { results.add(id + " " + code + " " + receipt); }
        public void OnRestoreCallback(String restoreJson) { results.add("restore " + restoreJson); }
        // Concatenates the array references, not their contents; null arrays give "null null",
        // which missingOrdersReportsNone relies on.
        public void OnMissingOrderCallback(String[] ids, String[] prices) { results.add(ids + " " + prices); }
    };
    private final ILoginCallback login = new ILoginCallback() {
        // Captures the compliance token current at callback time; loginAs compares it with the
        // token after Login returns, so a session started only after the callback would show as
        // "null" and fail.
        public void onComplete(String loginResult) { results.add(TapTapCompliance.getCurrentAccessToken() + " " + loginResult); }
        public void onFailed(String loginResult) { results.add("failed " + loginResult); }
    };
    private Activity activity;
    private ChannelStoreManager store;
    private ChannelSDK_tap channel;
    private PaymentController controller;

    @Before
    public void startGame() {
        // These statics outlive a test, so they are cleared before a new channel is built; null
        // options means SDK init has not run.
        TapTapSdk.options = null;
        TapTapLogin.logout();
        TapTapLogin.setSigningIn(null);
        TapTapCompliance.exit();
        // setup drives the activity through create, start and resume before the channel sees it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = new ChannelStoreManager(activity, true);
        channel = new ChannelSDK_tap();
        // onApplicationCreate runs before Initalize, matching the order the game uses.
        channel.onApplicationCreate(activity.getApplication());
        channel.Initalize(store);
        // The cast reaches PaymentController-only calls such as isIAPAvailable.
        controller = (PaymentController) channel.getPaymentController();
        controller.Initalize(game);
    }

    /**
     * The main looper is paused under Robolectric, so delayed tasks run only when this advances
     * its clock by the given milliseconds.
     */
    private void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private JSONObject loginAs(TapTapAccount account) throws Exception {
        TapTapLogin.setSigningIn(account);
        controller.Login(login);
        // Takes the newest result off the list, so later assertions on results never see the login
        // entry; the limit of 2 splits at the first space only, keeping a nickname like "TapTap
        // Player" inside the JSON half.
        String[] tokenAndJson = results.remove(results.size() - 1).split(" ", 2);
        assertEquals(TapTapCompliance.getCurrentAccessToken(), tokenAndJson[0]);
        return new JSONObject(tokenAndJson[1]);
    }

    /**
     * Reads the message view of the latest dialog; if no dialog has been shown this throws instead
     * of returning.
     */
    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startInitializesSdkFromManifestOnceAndLogsInOneSecondLater() {
        assertEquals("70012345", TapTapSdk.options.clientId);
        assertEquals("game-client-token", TapTapSdk.options.clientToken);
        // A second Initalize with another manager must leave the first one in place.
        channel.Initalize(new ChannelStoreManager(activity, false));
        assertSame(store, channel.getStoreManager());
        TapTapLogin.setSigningIn(ada);
        // The login is scheduled 1000 ms after Initalize: 999 ms leaves it pending, and the next
        // millisecond runs it.
        idle(999);
        assertNull(TapTapLogin.getCurrentTapAccount());
        idle(1);
        assertSame(ada, TapTapLogin.getCurrentTapAccount());
        assertNotNull(TapTapCompliance.getCurrentAccessToken());
    }

    @Test
    public void manifestValueCutsStringPrefixAndFallsBackToZero() throws Exception {
        Application app = activity.getApplication();
        // Edits the package's mutable meta-data directly, so getManifestInfo sees these values.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("tap_client_id", "sTrInG:0042");
        // An int under the key is not read as a string, so the default "0" comes back, as it does
        // for a missing key.
        metaData.putInt("tap_client_token", 12345);
        assertEquals("0042", ChannelSDK_tap.getManifestInfo(app, "tap_client_id", "0"));
        assertEquals("0", ChannelSDK_tap.getManifestInfo(app, "tap_client_token", "0"));
        assertEquals("0", ChannelSDK_tap.getManifestInfo(app, "tap_missing", "0"));
    }

    @Test
    public void loginReportsAccountAfterComplianceStarts() throws Exception {
        JSONObject json = loginAs(ada);
        assertEquals("login complete", json.getString("msg"));
        assertEquals("open-1", json.getString("openId"));
        assertEquals("union-1", json.getString("userId"));
        assertEquals("Ada", json.getString("nickname"));
        assertEquals("0", json.getString("ret"));
        // Exactly five keys, so any extra field in the login JSON breaks this check.
        assertEquals(5, json.length());
        TapTapLogin.logout();
        // An empty account name is reported as "TapTap Player".
        assertEquals("TapTap Player", loginAs(new TapTapAccount("open-2", "union-2", "")).getString("nickname"));
    }

    @Test
    public void loginEndsLeftoverSessionAndRetriesAfterFailureOrCancel() {
        TapTapSdkOptions options = TapTapSdk.options;
        // Without options the SDK login fails, which drives the failure path.
        TapTapSdk.options = null;
        // Opens a session before Login so the null token afterwards shows that Login ended it.
        TapTapCompliance.startup(activity, "union-0");
        controller.Login(login);
        assertNull(TapTapCompliance.getCurrentAccessToken());
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        TapTapSdk.options = options;
        // Retries run every 500 ms: at 500 ms nobody is signing in, so the cancel toast appears;
        // at 1000 ms the account set below signs in and one result arrives.
        idle(500);
        assertEquals("登陆取消", ShadowToast.getTextOfLatestToast());
        TapTapLogin.setSigningIn(ada);
        idle(499);
        assertTrue(results.isEmpty());
        idle(1);
        assertEquals(1, results.size());
    }

    @Test
    public void restrictingCodesShowExitDialogs() {
        TapTapCompliance.sendResult(500);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("防沉迷登陆成功，账号已通过实名认证。")));
        assertNull(ShadowDialog.getLatestDialog());
        for (int code : new int[]{1030, 1050, 1100}) {
            // Clears dialogs so each code must raise its own dialog rather than reuse the previous
            // one.
            ShadowDialog.reset();
            TapTapCompliance.sendResult(code);
            assertEquals("用户当前时间无法进行游戏，游戏将关闭。", dialogMessage());
        }
        // 1200 raises a different message from the three time-limit codes above.
        TapTapCompliance.sendResult(1200);
        assertEquals("防沉迷数据请求失败，无法进行游戏。", dialogMessage());
    }

    @Test
    public void accountSwitchRestartsComplianceOnlyWithUnionId() throws Exception {
        // An empty union id: the switch code below must not restart compliance.
        loginAs(new TapTapAccount("open-2", "", "Bo"));
        TapTapCompliance.exit();
        // 9002 is the code this test treats as an account switch; compliance restarts only for an
        // account with a union id.
        TapTapCompliance.sendResult(9002);
        assertNull(TapTapCompliance.getCurrentAccessToken());
        TapTapLogin.logout();
        loginAs(ada);
        TapTapCompliance.exit();
        TapTapCompliance.sendResult(9002);
        assertNotNull(TapTapCompliance.getCurrentAccessToken());
    }

    @Test
    public void purchaseIsReportedAtOnce() {
        controller.PurchaseItem("gems_100", "consumable", "slot1", false);
        assertEquals("gems_100", controller.getCurrentPurchaseID());
        // The receipt is empty, so the recorded line ends in a space after the 9000 code.
        assertEquals(Arrays.asList("gems_100 9000 "), results);
    }

    @Test
    public void restoreReportsEmptyJson() {
        controller.RestorePurchase();
        assertEquals(Arrays.asList("restore {}"), results);
    }

    @Test
    public void missingOrdersReportsNone() {
        controller.RequestMissingOrders();
        assertEquals(Arrays.asList("null null"), results);
    }

    @Test
    public void priceTableReportsEmptyJsonWhenDelayedLoginRanBeforeInitalize() {
        // Built without onApplicationCreate; it relies on SDK options still set by startGame's
        // channel.
        ChannelSDK_tap later = new ChannelSDK_tap();
        later.Initalize(store);
        // The delayed login runs at 1000 ms, before the controller has the game callback; the
        // price table must still come back afterwards.
        idle(1000);
        PaymentController laterController = (PaymentController) later.getPaymentController();
        laterController.Initalize(game);
        laterController.GetPriceTable();
        assertEquals(Arrays.asList("price {}"), results);
    }

    @Test
    public void reviewOpensOnlyForSignedInAccount() throws Exception {
        // Before sign-in the listener gets false; after loginAs it gets true, and null options are
        // accepted both times.
        channel.doAppReview(activity, opened -> results.add("review " + opened), null);
        loginAs(ada);
        channel.doAppReview(activity, opened -> results.add("review " + opened), null);
        assertEquals(Arrays.asList("review false", "review true"), results);
    }

    @Test
    public void linkOpensInViewIntent() {
        channel.openHPLink("https://www.taptap.cn/app/1");
        // Pops the intent the channel started from the activity's queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.taptap.cn/app/1"), intent.getData());
    }

    @Test
    public void channelFacts() {
        assertEquals("tap", channel.getChannelName());
        assertEquals("0.1", channel.getChannelVersion());
        assertTrue(channel.isSandboxEnabled());
        assertSame(activity, channel.getCurrentActivity());
        assertSame(activity.getIntent(), channel.getIntent());
        channel.SetEnvironment();
        // get(0) requires SetEnvironment's message to be the first GLog entry of this test.
        assertEquals("channel_tap::PaymentController::SetEnvironment()", ShadowLog.getLogsForTag("GLog").get(0).msg);
        String crc = controller.GetFakeDeviceCRC();
        assertEquals(crc, controller.GetFakeDeviceCRC());
        // Changing the Android id changes the CRC input, so the test expects a different value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        assertNotEquals(crc, controller.GetFakeDeviceCRC());
        controller.setCurrentTradeNo("T-77");
        assertEquals("T-77", controller.getCurrentTradeNo());
        assertFalse(controller.isIAPAvailable());
    }

    @Test
    public void lifecycleLogsAndDestroyEndsSession() throws Exception {
        loginAs(ada);
        channel.onStart();
        channel.onResume();
        channel.onPause();
        channel.onStop();
        channel.onDestroy();
        // onDestroy ends the compliance session that loginAs started.
        assertNull(TapTapCompliance.getCurrentAccessToken());
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag(ChannelSDK_tap.DEBUG_TAG).forEach(log -> logged.add(log.msg));
        // Only these six messages may appear under the channel's tag, in this order, so logging
        // added to login or the lifecycle calls under that tag would break it.
        assertEquals(Arrays.asList("Initialize ChannelSDK_tap v4", "onStart()", "onResume()", "onPause()", "onStop()", "onDestroy()"), logged);
    }
}
