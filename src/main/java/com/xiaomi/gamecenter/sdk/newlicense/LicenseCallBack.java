package com.xiaomi.gamecenter.sdk.newlicense;

/**
 * The game's side of the license check.
 */
public interface LicenseCallBack {
    /**
     * Called on the UI thread, and only when the service answers LICENSED.
     */
    void onLicensed();

    /**
     * The game must close; code tells why (5000 dual open, 4000 no service, else the dialog type).
     */
    void onFinishApp(int code);
}
