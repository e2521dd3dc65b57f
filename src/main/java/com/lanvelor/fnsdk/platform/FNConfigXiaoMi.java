/*
 * Static settings read by the adapter: the ids and tag its constructor copies into FNConfig,
 * payWay to choose price or product-code payment, and isPaidGame to turn on the license check in
 * init and its release in onDestroy.
 */
package com.lanvelor.fnsdk.platform;

import android.content.pm.ActivityInfo;

public class FNConfigXiaoMi {
    public static String VERSION = "3.4.6";
    public static String fn_gameId = "YOUR_FN_GAME_ID";
    public static String fn_platformId = "14";
    public static String fn_platformTag = "xiaomi";
    public static String APPID = "YOUR_XIAOMI_APP_ID";
    public static String APPKEY = "YOUR_XIAOMI_APP_KEY";
    public static int SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * 支付方式 1. Price 充值金额 2. 商品编号
     */
    public static int payWay = 1;
    /**
     * 是否是付费游戏
     */
    public static boolean isPaidGame = false;
}
