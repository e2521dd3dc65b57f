/*
 * Holds the plugin's settings as public static mutable String fields that other code reads by
 * name. The report switches and the test-server switch hold the text "true" or "false" rather than
 * booleans, so readers must compare or parse the string.
 */
package com.lanvelor.fnsdk.tool.xm_game_data_center;

public class FNToolConfig {
	

	/**
	 * 版本
	 */
	public static String VERSION = "20251120";
	
	/**
	 * 插件id
	 */
	public static String fn_pluginId = "362";
	
	/**
	 * 插件tag
	 */
	public static String fn_pluginTag = "xm_game_data_center";
	
	/**
	 * 渠道id
	 */
	public static String gameChannelId = "pt14";
	
	/**
	 * 是否上报打开app
	 */
	public static String isReportOpenApp = "true";
	
	/**
	 * 是否上报登录结果
	 */
	public static String isReportLoginFinish = "true";

	/**
	 * 是否上报创建角色
	 */
	public static String isReportCreateRole = "true";

	/**
	 * 是否上报进入游戏
	 */
	public static String isReportEnterGame = "true";

	/**
	 * 是否上报在线
	 */
	public static String isReportOnline = "true";
	

	
	/**
	 * 是否上报支付订单
	 */
	public static String isReportPayOrder = "true";
	
	
	/**
	 * 渠道名称 
	 */
	public static String fnChannelName = "小米";
	
	

	/**
	 * 是否是测试服务器
	 * true 测试环境
	 * false 线上环境
	 */
	public static String isTesterServer = "false";
}
