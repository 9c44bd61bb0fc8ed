/*
 * Process-wide singleton list of live activities in creation order, filled by BaseActivity. It
 * finds the newest screen that is still running and can finish every screen of other classes.
 */
package com.welderex.room7th.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的Activity(BaseActivity创建时加入，销毁时移除)
 */
public class ActivityStackManager {
	private static final ActivityStackManager instance = new ActivityStackManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStackManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 最后打开、还没有结束的Activity，没有时返回null
	 */
	public Activity getCurrentActivity() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			// isDestroyed needs API 17 or later.
			if (!activity.isFinishing() && !activity.isDestroyed())
				return activity;
		}
		return null;
	}

	/**
	 * 结束除cls以外的所有Activity
	 */
	public void popOtherActivity(Class<?> cls) {
		// A copy is iterated so that removals during the loop can't break the iteration. Classes
		// are matched exactly, so subclasses of cls are finished too.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass() != cls)
				activity.finish();
		}
	}
}
