/*
 * Stand-in for the game-center SDK (its sign-in, billing and exit dialog are not to be had). Sign-in
 * answers the account the device side set with setAccount, else LOGIN_FAILED; billing answers unpaid
 * (-18003) unless a test's own setPayCode sets another code; the exit dialog answers 10001 unless
 * setExitCode says otherwise. Each call and what it received goes to Android's log under "MiCommplatform".
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    public static final int LOGIN_FAILED = -102;
    public static final int PAY_UNPAID = -18003;
    public static final int EXIT_CONFIRMED = 10001;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private boolean userAgreed;
    private MiAccountInfo account;
    private int loginCode = LOGIN_FAILED;
    private int payCode = PAY_UNPAID;
    private int exitCode = EXIT_CONFIRMED;
    private MiBuyInfo lastBuyInfo;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** The device side: the account signed in to the game center, or null. */
    public void setAccount(MiAccountInfo account) {
        this.account = account;
        this.loginCode = account == null ? LOGIN_FAILED : 0;
    }

    /** The device side: a sign-in that ends otherwise, such as -12 (cancelled). */
    public void setLoginCode(int code) {
        this.loginCode = code;
    }

    public void setPayCode(int code) {
        this.payCode = code;
    }

    public void setExitCode(int code) {
        this.exitCode = code;
    }

    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed");
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = userAgreed ? loginCode : LOGIN_FAILED;
        Log.i(TAG, "miLogin -> " + code);
        listener.finishLoginProcess(code, code == 0 ? account : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        Log.i(TAG, "miUniPay " + buyInfo + " -> " + payCode);
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit -> " + exitCode);
        listener.onExit(exitCode);
    }
}
