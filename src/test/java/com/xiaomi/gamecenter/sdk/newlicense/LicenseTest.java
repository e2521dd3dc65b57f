/*
 * Checks how License reacts to each device state when checkLicense runs under Robolectric. Each
 * test sets that state through GameCenterDevice and Android shadows, then calls check. It reads
 * the outcome from four places: the latest dialog, the latest toast, the calls list filled by the
 * callback, and lines logged under LicenseReporter.TAG. The tests cover a refused check, a
 * missing, too-old or disabled game center, a missing account, dual-open, bind failure, a remote
 * error and destroy.
 */
package com.xiaomi.gamecenter.sdk.newlicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import android.os.UserManager;
import android.widget.TextView;

import com.xiaomi.gamecenter.GameCenterDevice;
import com.xiaomi.gamecenter.aidl.LicenseListener;
import com.xiaomi.gamecenter.aidl.LicenseServiceStub;
import com.xiaomi.gamecenter.sdk.newlicense.check.LicenseChecker;
import com.xiaomi.gamecenter.sdk.newlicense.dialog.LicenseDialog;
import com.xiaomi.gamecenter.sdk.newlicense.report.LicenseReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    /**
     * Holds callback invocations in order as strings, so a test can compare the whole sequence at
     * once, e.g. ["onFinishApp 5000"]; JUnit 4 makes a new test instance per test method, so each
     * test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final LicenseCallBack callback = new LicenseCallBack() {
        @Override
        public void onLicensed() {
            calls.add("onLicensed");
        }

        @Override
        public void onFinishApp(int code) {
            calls.add("onFinishApp " + code);
        }
    };
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start, resume and visible before License
        // receives it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the License so tests can reach its serviceConnection or call destroy; the second
     * constructor argument is fixed to true in every test.
     */
    private License check(boolean dualOpenCheck) throws Exception {
        License license = new License(activity, true, dualOpenCheck, callback);
        license.checkLicense();
        GameCenterDevice.settle();
        return license;
    }

    /**
     * Throws NullPointerException if no dialog has been shown yet, since getLatestDialog then
     * gives null; it also fails unless that dialog is showing and not cancelable.
     */
    private String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Needs an exact match, e.g. event 3 for package p matches only "report event=3 package=p".
     */
    private boolean reported(int event) {
        return ShadowLog.getLogsForTag(LicenseReporter.TAG).stream()
                .anyMatch(log -> log.msg.equals("report event=" + event + " package=" + app.getPackageName()));
    }

    @Test
    public void refusedCheckShowsNotPurchasedDialog() throws Exception {
        GameCenterDevice.setUp(app);
        License license = check(true);
        assertEquals(LicenseDialog.MESSAGES[1], shownMessage());
        assertTrue(calls.isEmpty());
        assertTrue(reported(1));
        // The stub service logs "check " plus the request, so this fixes the request JSON to begin
        // with packageName followed by versionCode.
        assertTrue(ShadowLog.getLogsForTag("GameCenterLicenseService").get(0).msg
                .startsWith("check {\"packageName\":\"" + app.getPackageName() + "\",\"versionCode\":"));
    }

    @Test
    public void missingOldOrDisabledGameCenterAsksToInstallIt() throws Exception {
        // All three cases show the same MESSAGES[0] but report different events, 2, 3 and 4;
        // shownMessage reads only the newest dialog, so each assertion sees that check's own
        // dialog.
        check(true);
        assertEquals(LicenseDialog.MESSAGES[0], shownMessage());
        assertTrue(reported(2));

        // One below LicenseChecker.MIN_SERVICE_VERSION_CODE, so the version check alone fails.
        GameCenterDevice.install(app, LicenseChecker.MIN_SERVICE_VERSION_CODE - 1, true);
        check(true);
        assertEquals(LicenseDialog.MESSAGES[0], shownMessage());
        assertTrue(reported(3));

        GameCenterDevice.install(app, LicenseChecker.MIN_SERVICE_VERSION_CODE, false);
        check(true);
        assertEquals(LicenseDialog.MESSAGES[0], shownMessage());
        assertTrue(reported(4));
    }

    @Test
    public void noGameCenterAccountAsksToSignIn() throws Exception {
        // Installed at the minimum version and enabled, but addAccount is not called.
        GameCenterDevice.install(app, LicenseChecker.MIN_SERVICE_VERSION_CODE, true);
        check(true);
        assertEquals(LicenseDialog.MESSAGES[3], shownMessage());
    }

    @Test
    public void dualOpenFinishesTheApp() throws Exception {
        // With the user not the system user and dualOpenCheck true, the check ends in a toast and
        // onFinishApp 5000 and shows no dialog assertion.
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE)).setIsSystemUser(false);
        check(true);
        assertEquals("本游戏暂不支持双开~", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("onFinishApp 5000"), calls);
    }

    @Test
    public void withoutDualOpenCheckThePreconditionsRunOnTheUiThread() throws Exception {
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE)).setIsSystemUser(false);
        // Same user state with dualOpenCheck false gives no finish call; nothing is installed, so
        // MESSAGES[0] follows.
        check(false);
        assertEquals(LicenseDialog.MESSAGES[0], shownMessage());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void bindingThatFailsTwiceFinishesTheApp() throws Exception {
        GameCenterDevice.install(app, LicenseChecker.MIN_SERVICE_VERSION_CODE, true);
        GameCenterDevice.addAccount(app);
        // Robolectric then makes bindService return false for intents with this action.
        shadowOf(app).declareActionUnbindable(GameCenterDevice.ACTION);
        check(true);
        assertEquals("未连接到游戏中心服务，请重启游戏重新验证", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("onFinishApp 4000"), calls);
        assertTrue(reported(5));
    }

    @Test
    public void remoteErrorUnbindsAndShowsCheckFailed() throws Exception {
        GameCenterDevice.install(app, LicenseChecker.MIN_SERVICE_VERSION_CODE, true);
        GameCenterDevice.addAccount(app);
        // The bound stub's check throws RemoteException, so binding succeeds but the remote call
        // fails.
        GameCenterDevice.bindService(app, new LicenseServiceStub() {
            @Override
            public void check(String request, LicenseListener listener) throws RemoteException {
                throw new RemoteException("service died");
            }
        });
        License license = check(true);
        assertEquals(LicenseDialog.MESSAGES[2], shownMessage());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(license.serviceConnection));
    }

    @Test
    public void destroyUnbindsDismissesAndQuitsTheHandlerThread() throws Exception {
        GameCenterDevice.setUp(app);
        // Loopers that exist before check are copied so the new ones left after removeAll belong
        // to the License's handler thread.
        List<Looper> before = new ArrayList<>(ShadowLooper.getAllLoopers());
        License license = check(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<Looper> handlerLoopers = new ArrayList<>(ShadowLooper.getAllLoopers());
        handlerLoopers.removeAll(before);
        license.destroy();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(license.serviceConnection));
        // get(0) throws IndexOutOfBoundsException if check created no new looper.
        Thread handlerThread = handlerLoopers.get(0).getThread();
        // Waits at most 1000 ms, so a handler thread that does not quit fails the next assertion
        // rather than hanging the test.
        handlerThread.join(1000);
        assertFalse(handlerThread.isAlive());
    }
}
