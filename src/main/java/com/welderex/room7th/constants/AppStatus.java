/*
 * Pairs each server result code with a Chinese message, and gives each code a named constant.
 */
package com.welderex.room7th.constants;

import java.util.HashMap;
import java.util.Map;

public class AppStatus {
	public static final class REQ_STATUS{
		/**
		 * This map is filled by the static block the first time REQ_STATUS is initialized. Code
		 * 105 has no entry, and neither does any unlisted code, so lookups for them return null;
		 * callers should supply a fallback message.
		 */
		public static final Map<Integer, String> reqStateMap = new HashMap<Integer, String>();
		static {
			reqStateMap.put(0,"接口调用成功");
			reqStateMap.put(100,"系统异常");
			reqStateMap.put(101,"账号密码错误");
			reqStateMap.put(102,"用户编号不存在");
			reqStateMap.put(103,"用户身份信息（token）不存在");
			reqStateMap.put(104,"参数错误");
			reqStateMap.put(106,"token验证失败");
			reqStateMap.put(107,"匹配编号 matchid 关联用户不存在");
			reqStateMap.put(108,"邀请失败");
			reqStateMap.put(109,"邀请编号inviteid 关联用户不存在");
			reqStateMap.put(110,"用户未参数邀请");
			reqStateMap.put(111,"心仪\\拒绝操作失败");
			reqStateMap.put(112,"用户手机号未注册");
			reqStateMap.put(113,"账号被锁定");
			reqStateMap.put(114,"短信验证码错误");
			reqStateMap.put(88888888,"数据解析异常");



		}
		/**
		 * Each constant equals its own key in reqStateMap, so a constant can be used directly to
		 * look up its message.
		 */
		public static final int RESULT_OK 		= 0;
		public static final int RESULT_ERROR_100 = 100;
		public static final int RESULT_ERROR_101 = 101;
		public static final int RESULT_ERROR_102 = 102;
		public static final int RESULT_ERROR_103 = 103;
		public static final int RESULT_ERROR_104 = 104;
		public static final int RESULT_ERROR_106 = 106;
		public static final int RESULT_ERROR_107 = 107;
		public static final int RESULT_ERROR_108 = 108;
		public static final int RESULT_ERROR_109 = 109;
		public static final int RESULT_ERROR_110 = 110;
		public static final int RESULT_ERROR_111 = 111;
		public static final int RESULT_ERROR_112 = 112;
		public static final int RESULT_ERROR_113 = 113;
		public static final int RESULT_ERROR_114 = 114;
		/**
		 * This sits far outside the 100-114 range of the others, so range checks on codes should
		 * not assume the codes are contiguous.
		 */
		public static final int RESULT_ERROR_88888888 = 88888888;

	}
}
