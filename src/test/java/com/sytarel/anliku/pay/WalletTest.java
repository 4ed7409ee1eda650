/*
 * Drives MyWalletActivity under Robolectric against the in-process Backend. It checks the shown
 * balance, the recharge flow up to the WeChat Pay choice, and what a WeChat payment answer sent to
 * WXPayEntryActivity does to orders and coins. openWallet keeps the activity's controller in a
 * field, so that closeWallet can take it down after each test. rechargeWithWeChat taps through the
 * payment popup, and pendingRecharges counts pending entries in the backend's coin_orders list.
 * weChatPaid builds the launch intent through the WeChat SDK itself, so WXPayEntryActivity gets
 * the bundle layout the SDK produces.
 */
package com.sytarel.anliku.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sytarel.anliku.AppTest;
import com.sytarel.anliku.R;
import com.sytarel.anliku.activity.person.MyWalletActivity;
import com.sytarel.anliku.activity.person.MyWalletListActivity;
import com.sytarel.anliku.stub.Backend;
import com.sytarel.anliku.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The wallet: the balance, a recharge as far as the payment apps go, and WeChat's answer through WXPayEntryActivity. */
public class WalletTest extends AppTest {

    /**
     * Controller of the wallet opened by the current test, or null if the test never called
     * openWallet, which is why closeWallet checks it.
     */
    private ActivityController<MyWalletActivity> wallet;

    private MyWalletActivity openWallet() {
        // setup() takes the activity through create, start and resume, so its views exist and taps
        // reach a resumed screen.
        wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class)).setup();
        return wallet.get();
    }

    /** Closes the wallet, so it leaves EventBus and hears no WeChat answer of a later test. */
    @After
    public void closeWallet() {
        if (wallet != null) {
            // The controller is moved down through the usual lifecycle order, ending in destroy,
            // where the activity unregisters.
            wallet.pause().stop().destroy();
        }
    }

    /** Taps the recharge button, then WeChat Pay in the popup it opens. */
    private static void rechargeWithWeChat(MyWalletActivity activity) {
        tap(activity.findViewById(R.id.tv_pay));
        // The popup is taken from the application shadow's latest popup window, because the
        // activity keeps no reference the test can reach. Checking that it shows before the tap
        // and is gone after it proves the WeChat option was handled.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.wx));
        assertFalse(popup.isShowing());
    }

    /**
     * The list is fetched again on each pass, so the count matches the list at call time. An empty
     * list gives 0.
     */
    private static int pendingRecharges() {
        int n = 0;
        for (int i = 0; i < Backend.get().list("coin_orders").size(); i++) {
            JsonObject o = Backend.get().list("coin_orders").get(i).getAsJsonObject();
            n += o.get("status").getAsString().equals("pending") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void walletShowsTheBalanceAndARechargeStopsAtWeChat() {
        // loginAs returns the user id, which is used below to credit coins and to read the user's
        // coin count.
        String uid = loginAs("13800000001");
        Backend.get().creditCoins(uid, 20);
        MyWalletActivity activity = openWallet();
        TextView total = activity.findViewById(R.id.tv_total);
        // Waits until the 20 credited coins are on screen, instead of reading the balance right
        // after setup.
        waitFor(() -> total.getText().toString().equals("20"));

        // the second row's second option: 298 coins
        ViewGroup rows = activity.findViewById(R.id.ll);
        tap(((ViewGroup) rows.getChildAt(1)).getChildAt(1));
        rechargeWithWeChat(activity);
        // The credit above already made one order, so the recharge is the second one, read at
        // index 1 below.
        waitFor(() -> Backend.get().list("coin_orders").size() == 2);

        JsonObject order = Backend.get().list("coin_orders").get(1).getAsJsonObject();
        assertEquals("298", order.get("true_money").getAsString());
        assertEquals("pending", order.get("status").getAsString());
        // no WeChat here: nothing is paid, nothing credited
        assertEquals(20, Backend.get().user(uid).get("coins").getAsInt());
        // even when WeChat reports it paid, the stand-in confirms only what was paid
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatPaid()).create();
        // The wait ends once a dialog has appeared and closed again, which marks the request for
        // the answer as finished.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("pending", Backend.get().list("coin_orders").get(1).getAsJsonObject().get("status").getAsString());
        assertEquals(20, Backend.get().user(uid).get("coins").getAsInt());
        // The wallet is still open and registered, so an unchanged text shows that no credit
        // reached the screen either.
        assertEquals("20", total.getText().toString());

        tap(activity.findViewById(R.id.tv_jl));
        // The records screen is checked through the intent the activity started, without launching
        // it.
        assertEquals(MyWalletListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAmountChosenStartsNoRecharge() {
        loginAs("13800000001");
        MyWalletActivity activity = openWallet();
        TextView total = activity.findViewById(R.id.tv_total);
        waitFor(() -> total.getText().toString().equals("0"));

        // No amount has been picked, yet the WeChat choice is still tapped, so any refusal must
        // come from the request path.
        rechargeWithWeChat(activity);
        // the request's wait dialog closes when the stand-in's refusal arrives
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, pendingRecharges());
    }

    /** WeChat's answer that a recharge (extData "1") was paid, handed to WXPayEntryActivity through the SDK as WeChat hands it. */
    private static Intent weChatPaid() {
        // extData "1" marks the payment as a recharge. toBundle writes the response fields into
        // the bundle that the SDK sends.
        PayResp resp = new PayResp();
        resp.extData = "1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        // send must accept the args. Under Robolectric the started activity is only recorded, so
        // the intent returned here is the one the SDK built, without being run.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
