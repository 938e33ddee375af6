/*
 * Plays a whole game session against the TapTap channel and prints each outcome instead of
 * asserting it. It starts the channel, advances the main looper one second so the delayed login
 * signs a player in, then calls login, purchase, restore, missing orders, price table, review,
 * link and environment once each. It then sends a time-limit compliance code, runs the lifecycle
 * through onDestroy and prints the logs of the channel, GLog and the review page.
 */
package com.brineria.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brineria.channel_tap.ChannelSDK_tap;
import com.brineria.channel_tap.PaymentController;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/** The game's part: starts the TapTap channel, signs a player in and makes each channel call once. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        // setup brings the activity through create, start and resume, as the game's own activity
        // would be.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelSDK_tap channel = new ChannelSDK_tap();
        // The order matters: onApplicationCreate, then Initalize, then the controller's Initalize
        // with the game's callback before any request.
        channel.onApplicationCreate(activity.getApplication());
        channel.Initalize(new ChannelStoreManager(activity, true));
        PaymentController controller = (PaymentController) channel.getPaymentController();
        controller.Initalize(new IPaymentCallback() {
            public void OnPriceGetCallback(String priceTable) { System.out.println("price table: " + priceTable); }
            public void OnPurchaseCallback(String id, String code, String receipt) { System.out.println("purchase: " + id + " code " + code + " receipt '" + receipt + "'"); }
            public void OnRestoreCallback(String restoreJson) { System.out.println("restore: " + restoreJson); }
            public void OnMissingOrderCallback(String[] ids, String[] prices) { System.out.println("missing orders: " + Arrays.toString(ids) + " prices " + Arrays.toString(prices)); }
        });
        // Must be set before the clock advances, because the delayed login fires during that
        // one-second idle.
        TapTapLogin.setSigningIn(new TapTapAccount("open-5821", "union-90210", "Lin"));
        // One second equals the channel's login delay, so the delayed login has run by the time
        // this returns.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("signed in: " + TapTapLogin.getCurrentTapAccount().getName() + ", compliance token " + TapTapCompliance.getCurrentAccessToken());
        // Called with a player already signed in; the result string is printed as the channel
        // reports it.
        controller.Login(new ILoginCallback() {
            public void onComplete(String loginResult) { System.out.println("login: " + loginResult); }
            public void onFailed(String loginResult) { System.out.println("login failed: " + loginResult); }
        });
        controller.PurchaseItem("gems_100", "consumable", "slot1", false);
        controller.RestorePurchase();
        controller.RequestMissingOrders();
        controller.GetPriceTable();
        // Null options are passed; the listener prints whether the review went ahead.
        channel.doAppReview(activity, opened -> System.out.println("review opened: " + opened), null);
        channel.openHPLink("https://www.taptap.cn/app/1");
        // The channel starts the link as an intent on the activity, read back here from its
        // started-activity queue.
        Intent link = shadowOf(activity).getNextStartedActivity();
        System.out.println("link: " + link.getAction() + " " + link.getData());
        channel.SetEnvironment();
        controller.setCurrentTradeNo("T-20261216-1");
        System.out.println("channel " + channel.getChannelName() + " " + channel.getChannelVersion() + ", sandbox " + channel.isSandboxEnabled()
                + ", intent " + channel.getIntent() + ", device CRC " + controller.GetFakeDeviceCRC()
                + ", trade no " + controller.getCurrentTradeNo() + ", in-app purchases " + controller.isIAPAvailable());
        // 1050 is one of the codes that raises the exit dialog, whose message is printed next.
        TapTapCompliance.sendResult(1050);
        System.out.println("anti-addiction 1050: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        channel.onStart();
        channel.onStop();
        // onDestroy ends the compliance session, so the token printed afterwards is the value left
        // once it has ended.
        channel.onDestroy();
        System.out.println("compliance token after onDestroy: " + TapTapCompliance.getCurrentAccessToken());
        // Keeps only the channel's tag, GLog and the tag the review page logs under, leaving out
        // other Android log lines.
        ShadowLog.getLogs().stream().filter(log -> Arrays.asList(ChannelSDK_tap.DEBUG_TAG, "GLog", "TapTapReview").contains(log.tag))
                .forEach(log -> System.out.println("log " + log.tag + ": " + log.msg));
    }
}
