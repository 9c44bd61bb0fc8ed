// Stand-in for the JPush push SDK: no push service runs here; keeps the pushed/stopped state
// and the SDK's real intent action and extra strings. Only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPushInterface";
	private static boolean stopped;

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	/** 推送服务按别名和标签投递；这里只记下 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		Log.d(TAG, "alias=" + alias + " tags=" + tags);
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
