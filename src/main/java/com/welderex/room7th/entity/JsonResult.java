/*
 * Generic holder for a server reply: a status code, a message and a payload whose type T is chosen
 * at each call site, so one class serves every endpoint.
 */
package com.welderex.room7th.entity;

/**
 * 服务器回应：resultCode(0 正常)、resultMsg、resultContent
 */
public class JsonResult<T> {

	private int resultCode;
	private String resultMsg;
	private T resultContent;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public T getResultContent() {
		return resultContent;
	}

	public void setResultContent(T resultContent) {
		this.resultContent = resultContent;
	}
}
