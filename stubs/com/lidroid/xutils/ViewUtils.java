// Stand-in for xUtils view injection (reflection): only the members this app calls.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

	/** 设置 @ContentView 布局，填 @ViewInject 字段，绑定 @OnClick 方法 */
	public static void inject(final Activity activity) {
		Class<?> cls = activity.getClass();
		ContentView contentView = cls.getAnnotation(ContentView.class);
		if (contentView != null) activity.setContentView(contentView.value());
		try {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) continue;
				field.setAccessible(true);
				field.set(activity, activity.findViewById(inject.value()));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		for (final Method method : cls.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) continue;
			method.setAccessible(true);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						method.invoke(activity, v);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			for (int id : onClick.value()) activity.findViewById(id).setOnClickListener(listener);
		}
	}
}
