package com.lanvelor.fnsdk.platform;

/**
 * The channel-neutral ids that the core and the login ext read; the channel's adapter fills them.
 */
public class FNConfig {
    /**
     * Static and null until the channel's adapter assigns them; anything reading them earlier gets
     * null.
     */
    public static String fn_gameId;
    public static String fn_platformId;
    public static String fn_platformTag;
}
