package com.xiaomi.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.newlicense.License;
import com.xiaomi.gamecenter.sdk.newlicense.check.LicenseChecker;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The device's part of the license check under Robolectric: the game center app, its account and service. */
public final class GameCenterDevice {
    /**
     * Must equal the action used for binding, or Robolectric hands back no service.
     */
    public static final String ACTION = "com.xiaomi.gamecenter.payment.service.payment_check";

    public static void install(Application app, long versionCode, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = License.SERVICE_PACKAGE_NAME;
        // setLongVersionCode needs API 28 or later.
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = License.SERVICE_PACKAGE_NAME;
        // false makes isServiceEnabled fail.
        info.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public static void addAccount(Application app) {
        shadowOf(AccountManager.get(app)).addAccount(new Account("player", LicenseChecker.ACCOUNT_TYPE));
    }

    public static void bindService(Application app, IBinder service) {
        // Action and package must both match the binding intent for Robolectric to return this
        // binder.
        Intent intent = new Intent(ACTION).setPackage(License.SERVICE_PACKAGE_NAME);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(License.SERVICE_PACKAGE_NAME, "LicenseService"), service);
    }

    /** A supported, enabled game center with an account, whose license service is the refusing stand-in. */
    public static void setUp(Application app) {
        // Exactly the minimum version, so the >= check passes.
        install(app, LicenseChecker.MIN_SERVICE_VERSION_CODE, true);
        addAccount(app);
        bindService(app, new GameCenterLicenseService());
    }

    /** Lets the executor, the handler thread and the UI thread finish what the check handed them. */
    public static void settle() throws Exception {
        // Each pass lets a stage post to the next, so a chain of hops needs several passes.
        for (int i = 0; i < 4; i++) {
            // An empty task finishes only after everything submitted before it, because the
            // executor has one thread.
            LicenseChecker.executor().submit(() -> { }).get();
            // Runs runnables posted to the UI thread, such as those from runOnUiThread.
            shadowOf(Looper.getMainLooper()).idle();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // A background looper runs by itself: wait until it reaches this message (a quit one drops it).
                CountDownLatch reached = new CountDownLatch(1);
                // The main looper is idled above instead, since it only runs when idled.
                if (looper != Looper.getMainLooper() && new Handler(looper).post(reached::countDown)) {
                    // Bounded, so a stuck looper costs at most one second per pass instead of
                    // hanging the test.
                    reached.await(1, TimeUnit.SECONDS);
                }
            }
        }
    }
}
