/*
 * Implements every listener interface the adapters take, so one object can go wherever the core
 * would pass a game callback. Each callback turns its name and arguments into one string, prints
 * it and appends it to calls. The tests compare that list, in order, with the calls they expect.
 */
package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.ArrayList;
import java.util.List;

/** The game's listeners: each call is printed and kept in calls. */
class GameListener implements SsjjFNInitListener, SsjjFNUserListener, SsjjFNPayListener,
        SsjjFNExitDialogListener, SsjjFNExitListener, SsjjFNListener {
    /**
     * Package-visible so that tests can read and clear it; entries keep the order in which the
     * callbacks arrived.
     */
    final List<String> calls = new ArrayList<>();

    private void call(String call) {
        System.out.println("game <- " + call);
        calls.add(call);
    }

    @Override
    public void onSucceed() {
        call("onSucceed");
    }

    @Override
    public void onLoginSucceed(SsjjFNUser user) {
        call("onLoginSucceed " + user);
    }

    @Override
    public void onLoginCancel() {
        call("onLoginCancel");
    }

    @Override
    public void onLoginFailed(String msg) {
        call("onLoginFailed " + msg);
    }

    @Override
    public void onCancel() {
        call("onCancel");
    }

    @Override
    public void onFailed(String msg) {
        call("onFailed " + msg);
    }

    @Override
    public void onExit() {
        call("onExit");
    }

    @Override
    public void onCompleted() {
        call("onCompleted");
    }

    @Override
    public void onCallback(int code, String msg, SsjjFNParams params) {
        // params is printed through its toString, for example {age=20} in the tests, or null when
        // none is passed.
        call("onCallback " + code + " " + msg + " " + params);
    }
}
