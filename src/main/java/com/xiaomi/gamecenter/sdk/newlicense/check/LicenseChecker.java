/*
 * Gathers the tests that decide whether a license request can go to the game center, and builds
 * that request. Each service test looks the game center package up again through serviceInfo. A
 * missing package therefore makes the installed, version and enabled tests return false instead of
 * throwing. The executor has a single thread and is shared, so tasks handed to it run one at a
 * time in submit order; the test helper waits for it by submitting an empty task.
 */
package com.xiaomi.gamecenter.sdk.newlicense.check;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.UserManager;

import com.xiaomi.gamecenter.sdk.newlicense.License;
import com.xiaomi.gamecenter.sdk.newlicense.report.LicenseReporter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The preconditions of the license check and its request.
 */
public class LicenseChecker {
    /** The oldest game center version code whose license service this check speaks to. */
    public static final int MIN_SERVICE_VERSION_CODE = 80000;
    /**
     * Accounts of this type, which is the game center's package name, mark a signed-in game
     * center.
     */
    public static final String ACCOUNT_TYPE = License.SERVICE_PACKAGE_NAME;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The request the service checks: the app's package name and version code, as JSON.
     */
    public static String buildCheckRequest(Activity activity) {
        // If the package lookup or a put fails, the error is logged and whatever was put so far is
        // sent, at worst an empty JSON object.
        JSONObject request = new JSONObject();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            request.put("packageName", info.packageName);
            // Uses the long version code, which also includes versionCodeMajor.
            request.put("versionCode", info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            LicenseReporter.log("buildCheckRequest " + e);
        }
        return request.toString();
    }

    /** The app runs under another user than the owner, as a cloned (dual) app does. */
    public static boolean isDualOpen(Context context) {
        return !((UserManager) context.getSystemService(Context.USER_SERVICE)).isSystemUser();
    }

    public static boolean isServiceInstalled(Context context) {
        return serviceInfo(context) != null;
    }

    public static boolean isServiceVersionSupported(Context context) {
        PackageInfo info = serviceInfo(context);
        // The bound is inclusive: a version code of 80000 passes and 79999 does not.
        return info != null && info.getLongVersionCode() >= MIN_SERVICE_VERSION_CODE;
    }

    public static boolean isServiceEnabled(Context context) {
        PackageInfo info = serviceInfo(context);
        // A package without applicationInfo counts as disabled.
        return info != null && info.applicationInfo != null && info.applicationInfo.enabled;
    }

    public static boolean isAccountReady(Context context) {
        return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length > 0;
    }

    public static ExecutorService executor() {
        return EXECUTOR;
    }

    private static PackageInfo serviceInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(License.SERVICE_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
