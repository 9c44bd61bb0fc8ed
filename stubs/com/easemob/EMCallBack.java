// Stand-in for the Easemob chat SDK 2.x: in-process store, only the members this app calls.
package com.easemob;

/**
 * 异步操作回调（登录、退出）
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
