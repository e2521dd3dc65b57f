/*
 * Runs one whole session through the adapters in the order the SDK core would: init, then login
 * with real-name and nickname queries, two payments, role events, exit and destroy. It ends with a
 * paid-game init that leaves the license dialog showing. Nothing is asserted: ShadowLog.stream and
 * GameListener print every log line and listener call to standard output, so the run is read from
 * that output.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.xiaomi.gamecenter.GameCenterDevice;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the SDK core's part for one game session under Robolectric, calling each function of the
 * adapters and printing what comes back and what the stand-ins received.
 */
@RunWith(RobolectricTestRunner.class)
public class FNSDKExample {
    @Test
    public void run() throws Exception {
        // Routes Android log output to stdout so the adapter's logs interleave with the listener's
        // printed calls.
        ShadowLog.stream = System.out;
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameListener listener = new GameListener();

        // The core creates the adapters and hands the adapter to the special adapter.
        FNAdapterXiaoMi adapter = new FNAdapterXiaoMi();
        FNSpecialAdapterXiaoMi special = new FNSpecialAdapterXiaoMi();
        special.init(game, adapter);

        adapter.init(game, listener);
        // The account is set after init and before login, so it is the user that login hands on.
        MiCommplatform.getInstance().setAccount(new MiAccountInfo(20260001L, "Player One", "session-42"));
        adapter.setUserListener(listener);
        adapter.login(game);
        // Code 1 with a positive age is stored, so the real-name query that follows answers with
        // age 25.
        adapter.setOauthData(game, "{\"code\":1,\"content\":{\"age\":25}}");
        special.invoke(game, "getRealNameInfo", null, listener);
        special.invoke(game, "getUserNickName", null, listener);

        SsjjFNProduct product = new SsjjFNProduct();
        product.productId = "gem60";
        product.price = "6";
        product.serverId = "s1";
        product.uid = "20260001";
        product.callbackInfo = "role-7";
        adapter.pay(game, product, listener);
        // The second payment goes by product code with a count of 1 instead of by amount.
        FNConfigXiaoMi.payWay = 2;
        adapter.pay(game, product, listener);

        adapter.logLoginFinish("20260001");
        adapter.logSelectServer("role-7", "Knight", "1");
        adapter.logCreateRole("s1", "role-7", "Knight", "warrior");
        adapter.logRoleLevel("role-7", "2");
        System.out.println("isSurportFunc(showPlatformExitDialog): " + adapter.isSurportFunc("showPlatformExitDialog"));
        adapter.showPlatformExitDialog(listener);
        adapter.exit(listener);
        // The session is destroyed before the paid-game init below starts a new one.
        adapter.onDestroy();

        // A paid game: init checks the licence behind the game center's stand-in service, which refuses.
        GameCenterDevice.setUp(RuntimeEnvironment.getApplication());
        // The flag must be set before init so that init starts the license check; settle then
        // drains the threads so the refusal dialog exists when it is looked up.
        FNConfigXiaoMi.isPaidGame = true;
        adapter.init(game, listener);
        GameCenterDevice.settle();
        // The latest dialog is the license dialog; its text is found through android.R.id.message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("licence dialog showing: " + dialog.isShowing() + ", message: "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
