package com.xiaomi.gamecenter.sdk.newlicense.config;

/**
 * The configFlag the game last built a License with.
 */
public class LicenseConfig {
    /**
     * Static and process-wide: each new License build overwrites it, and it is false until then.
     */
    public static boolean configFlag;
}
