/*
 * Plain holder pairing a code string with an int resend value.
 */
package com.welderex.room7th.entity;

/**
 * 短信验证码
 */
public class Code {

	public String code;
	
	public int resendTime;	// 重新获取验证码倒数时间
}
