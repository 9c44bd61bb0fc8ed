package com.fendafen.lib.common;

/**
 * 应用运行时的全局状态
 */
public class AppProperties {
	// 网络(推送连接)是否可用，由推送的连接变化广播更新
	public static boolean Net_state = true;
}
