// Stand-in for the Umeng update SDK: no update service here, so there is never a newer version.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
