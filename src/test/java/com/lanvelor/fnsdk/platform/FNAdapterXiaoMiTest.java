/*
 * Drives the channel adapter and its special adapter under Robolectric. GameListener records each
 * listener call, and the tests check those calls against what the game center client was set to
 * answer. setUp builds a fresh activity and wires special to adapter. It then primes the shared
 * MiCommplatform instance with a signed-in account, an unpaid pay result and a confirmed exit,
 * runs init and clears the recorded calls. tearDown puts back the static pay way and paid-game
 * flag that some tests change, because static fields outlive a single test.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.xiaomi.gamecenter.GameCenterDevice;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.newlicense.dialog.LicenseDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FNAdapterXiaoMiTest {
    /**
     * One instance shared by every test; setUp sets the account, pay code and exit code again
     * before each test.
     */
    private final MiCommplatform platform = MiCommplatform.getInstance();
    private Activity activity;
    private FNAdapterXiaoMi adapter;
    private FNSpecialAdapterXiaoMi special;
    private GameListener game;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the application's
        // activity list already holds it when a test starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new FNAdapterXiaoMi();
        special = new FNSpecialAdapterXiaoMi();
        special.init(activity, adapter);
        game = new GameListener();
        platform.setAccount(new MiAccountInfo(1001L, "Alice", "session-1"));
        platform.setPayCode(MiCommplatform.PAY_UNPAID);
        platform.setExitCode(MiCommplatform.EXIT_CONFIRMED);
        adapter.init(activity, game);
        adapter.setUserListener(game);
        // init above already reported onSucceed; clearing the list keeps that call out of every
        // test's expected list.
        game.calls.clear();
    }

    @After
    public void tearDown() {
        FNConfigXiaoMi.payWay = 1;
        FNConfigXiaoMi.isPaidGame = false;
    }

    private boolean logged(String tag, String text) {
        // Matches a substring of any entry under the tag, so the text may sit inside a longer
        // message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Fixed fields make orders predictable: server id plus product id give the prefix s1gem60, and
     * uid and callbackInfo appear in the cp user info checked below.
     */
    private SsjjFNProduct product(String price) {
        SsjjFNProduct product = new SsjjFNProduct();
        product.productId = "gem60";
        product.price = price;
        product.serverId = "s1";
        product.uid = "1001";
        product.callbackInfo = "cb";
        return product;
    }

    @Test
    public void appStartTracksActivitiesAndFinishesThemAll() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FNApplication);
        assertTrue(logged(LogUtil.TAG, "MultiDex install fail"));
        assertTrue(FNApplication.mActivityList.contains(activity));
        FNApplication.finishAllActivity();
        assertTrue(activity.isFinishing());

        // A second activity runs its whole lifecycle through destroy, and it must then be absent
        // from the list.
        ActivityController<Activity> restarted = Robolectric.buildActivity(Activity.class).setup();
        restarted.pause().stop().restart().resume().pause().stop().destroy();
        assertFalse(FNApplication.mActivityList.contains(restarted.get()));
    }

    @Test
    public void initOnlineLogsOpenAndSucceeds() {
        adapter.init(activity, game);
        assertEquals(Collections.singletonList("onSucceed"), game.calls);
        assertTrue(logged(SsjjFNLogManager.TAG, "appOpen"));
    }

    @Test
    public void initOfflineShowsRetryDialogAndRetryRunsInitAgain() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, init takes the offline path and shows the retry dialog instead
        // of reporting success.
        shadowOf(manager).setActiveNetworkInfo(null);
        adapter.init(activity, game);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(game.calls.isEmpty());

        // The network is restored before the click so that the retried init finds it online.
        shadowOf(manager).setActiveNetworkInfo(network);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so that anything the click posted runs before the calls are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("onSucceed"), game.calls);
    }

    @Test
    public void loginHandsOnTheSignedInUser() throws Exception {
        adapter.login(activity);
        String call = game.calls.get(0);
        assertTrue(call, call.startsWith("onLoginSucceed SsjjFNUser{uid=1001, name=Alice, ext="));
        // Cuts the ext JSON out of the user's toString: +4 skips "ext=" and length - 1 drops the
        // final closing brace.
        JSONObject ext = new JSONObject(call.substring(call.indexOf("ext=") + 4, call.length() - 1));
        assertEquals("1001", ext.getString("mid"));
        assertEquals("Alice", ext.getString("name"));
        assertEquals("session-1", ext.getString("sessionid"));
        assertEquals(FNConfigXiaoMi.fn_platformId, ext.getString("fnpid"));
        assertEquals(FNConfigXiaoMi.fn_gameId, ext.getString("fngid"));
        assertEquals("3.1.0", ext.getString("sdkVersion"));
    }

    @Test
    public void loginCodesOtherThanSuccess() {
        // -12 yields a cancel, -18006 only a toast with no listener call, and -102 a failure that
        // carries the code.
        platform.setLoginCode(-12);
        adapter.login(activity);
        platform.setLoginCode(-18006);
        adapter.login(activity);
        assertEquals("正在登录，请勿重复操作", ShadowToast.getTextOfLatestToast());
        platform.setLoginCode(-102);
        adapter.login(activity);
        assertEquals(Arrays.asList("onLoginCancel", "onLoginFailed 登录失败: -102"), game.calls);
    }

    @Test
    public void realNameInfoAnswersTheAgeAfterLogin() {
        assertTrue(special.isSurportApi("getRealNameInfo") && special.isSurportApi("getUserNickName"));
        // Before login the query fails (index 0); login adds its own call at index 1, so the
        // answer after setOauthData is at index 2.
        special.invoke(activity, "getRealNameInfo", null, game);
        adapter.login(activity);
        adapter.setOauthData(activity, "{\"code\":1,\"content\":{\"age\":20}}");
        special.invoke(activity, "getRealNameInfo", null, game);
        assertEquals("onCallback 1 查询失败 null", game.calls.get(0));
        assertEquals("onCallback 0 已经实名认证 {age=20}", game.calls.get(2));
    }

    @Test
    public void setOauthDataKeepsTheAgeOnlyForCodeOneAndPositiveAge() {
        // Code 0 stores nothing; code 1 with age 18 is kept, and code 1 with age 0 then leaves 18
        // in place.
        adapter.setOauthData(activity, "{\"code\":0,\"content\":{\"age\":20}}");
        assertNull(adapter.getAge());
        adapter.setOauthData(activity, "{\"code\":1,\"content\":{\"age\":18}}");
        adapter.setOauthData(activity, "{\"code\":1,\"content\":{\"age\":0}}");
        assertEquals("18", adapter.getAge());
    }

    @Test
    public void nicknameComesFromLogin() {
        // Before login the nickname is empty; index 1 is the login call, so the filled-in answer
        // is at index 2.
        special.invoke(activity, "getUserNickName", null, game);
        adapter.login(activity);
        special.invoke(activity, "getUserNickName", null, game);
        assertEquals("onCallback 0 获取成功 {nickname=}", game.calls.get(0));
        assertEquals("onCallback 0 获取成功 {nickname=Alice}", game.calls.get(2));
    }

    @Test
    public void payByAmountSendsTheOrderAndReportsUnpaid() {
        // A price of "6" becomes an amount of 6, and the unpaid code set in setUp turns into a
        // failure call.
        adapter.pay(activity, product("6"), game);
        MiBuyInfo info = platform.getLastBuyInfo();
        assertEquals(6, info.getAmount());
        String orderId = info.getCpOrderId();
        assertTrue(orderId, orderId.startsWith("s1gem60"));
        // The cp user info is orderId + "_" + uid + "SSJJ" + callbackInfo, here ending in
        // "_1001SSJJcb".
        assertEquals(orderId + "_1001SSJJcb", info.getCpUserInfo());
        assertEquals(Collections.singletonList("onFailed 购买失败"), game.calls);

        // With an empty productId the listener still gets exactly one more failure call, with the
        // same message.
        SsjjFNProduct noOrder = product("6");
        noOrder.productId = "";
        adapter.pay(activity, noOrder, game);
        assertEquals(Arrays.asList("onFailed 购买失败", "onFailed 购买失败"), game.calls);
    }

    @Test
    public void payRejectsEmptyOrNonNumericPrice() {
        // An empty price and a decimal price are both refused before any order goes out, each with
        // a toast and an onFailed carrying the same text.
        adapter.pay(activity, product(""), game);
        assertEquals("充值金额不能为空！", ShadowToast.getTextOfLatestToast());
        adapter.pay(activity, product("6.5"), game);
        assertEquals("充值金额必须为数字", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("onFailed 充值金额不能为空！", "onFailed 充值金额必须为数字"), game.calls);
    }

    @Test
    public void payWayTwoSendsProductCodeAndCountOne() {
        // With pay way 2 the empty price does not stop the order, which goes by product code with
        // a count of 1.
        FNConfigXiaoMi.payWay = 2;
        adapter.pay(activity, product(""), game);
        MiBuyInfo info = platform.getLastBuyInfo();
        assertEquals("gem60", info.getProductCode());
        assertEquals(1, info.getCount());
    }

    @Test
    public void payResultCodes() {
        // 0 maps to onSucceed, -18004 to onCancel, -18006 to a toast only and -1 to a failure
        // call, which gives three calls for four payments.
        platform.setPayCode(0);
        adapter.pay(activity, product("6"), game);
        platform.setPayCode(-18004);
        adapter.pay(activity, product("6"), game);
        platform.setPayCode(-18006);
        adapter.pay(activity, product("6"), game);
        assertEquals("正在进行，请勿重复操作", ShadowToast.getTextOfLatestToast());
        platform.setPayCode(-1);
        adapter.pay(activity, product("6"), game);
        assertEquals(Arrays.asList("onSucceed", "onCancel", "onFailed 购买失败"), game.calls);
    }

    @Test
    public void gameEventLogsCarryTheUidOfLoginFinish() {
        // The uid given to logLoginFinish is kept and written into the later role events, which
        // take no uid argument.
        adapter.logLoginFinish("u9");
        adapter.logSelectServer("r1", "Hero", "3");
        adapter.logCreateRole("s1", "r1", "Hero", "warrior");
        adapter.logRoleLevel("r1", "4");
        assertTrue(logged(SsjjFNLogManager.TAG, "loginFinish uid=u9"));
        assertTrue(logged(SsjjFNLogManager.TAG, "selectServer roleId=r1 uid=u9 roleName=Hero roleLevel=3"));
        assertTrue(logged(SsjjFNLogManager.TAG, "createRole roleId=r1 uid=u9 roleName=Hero"));
        assertTrue(logged(SsjjFNLogManager.TAG, "roleLevel roleId=r1 uid=u9 roleLevel=4"));
    }

    @Test
    public void exitDialogDropsASecondCallWithinOneSecond() {
        assertTrue(adapter.isSurportFunc("showPlatformExitDialog"));
        // logout is reported as unsupported.
        assertFalse(adapter.isSurportFunc("logout"));
        // The second call comes within a second of the first and is dropped, so a single onExit is
        // recorded before exit adds onCompleted.
        adapter.showPlatformExitDialog(game);
        adapter.showPlatformExitDialog(game);
        adapter.exit(game);
        assertEquals(Arrays.asList("onExit", "onCompleted"), game.calls);
    }

    @Test
    public void exitDialogCodeOtherThan10001IsCancel() {
        // An exit code other than the confirmed one, here 0, answers onCancel.
        platform.setExitCode(0);
        adapter.showPlatformExitDialog(game);
        assertEquals(Collections.singletonList("onCancel"), game.calls);
    }

    @Test
    public void paidGameInitEndsWithTheRefusalDialog() throws Exception {
        // Sets up a supported, enabled game center with an account and a bound license service
        // that refuses; the flag then makes init run the license check.
        GameCenterDevice.setUp(RuntimeEnvironment.getApplication());
        FNConfigXiaoMi.isPaidGame = true;
        adapter.init(activity, game);
        // The check passes from the executor to a background looper and then to the UI thread;
        // settle drains them all before the dialog is looked up.
        GameCenterDevice.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // MESSAGES[1] is the type 1 text, the dialog type chosen for a not-purchased answer.
        assertEquals(LicenseDialog.MESSAGES[1], ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // onDestroy must dismiss the license dialog.
        adapter.onDestroy();
        assertFalse(dialog.isShowing());
    }
}
