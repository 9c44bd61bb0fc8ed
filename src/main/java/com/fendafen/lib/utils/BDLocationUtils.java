/*
 * Reads the last fixes cached by the system LocationManager and hands them, as a BDLocation, to
 * one listener held in a static field. setLocationListener must be called first, because
 * requestLocation does nothing without a listener. The Context needed for the system service comes
 * from the listener itself or from a Context-typed field on it, found by reflection.
 */
package com.fendafen.lib.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

import java.lang.reflect.Field;

/**
 * 定位：取系统 LocationManager 最近一次的位置（先 GPS 后网络），没有位置时回调 null
 */
public class BDLocationUtils {

	public interface LocationListener {
		void getReceiveLocation(BDLocation location);

		void getReceivePoi(BDLocation location);
	}

	private static LocationListener listener;

	public static void setLocationListener(LocationListener locationListener) {
		listener = locationListener;
	}

	public static void requestLocation() {
		if (listener == null) return;
		Context context = contextOf(listener);
		Location location = null;
		if (context != null) {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Without location permission getLastKnownLocation throws SecurityException, which is
			// treated like having no fix, so the listener is still called with null.
			try {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (SecurityException e) {
				location = null;
			}
		}
		listener.getReceiveLocation(location == null ? null : new BDLocation(location.getLatitude(), location.getLongitude()));
	}

	/** 监听器本身或其外部类实例（如 Activity 里的匿名类）就是 Context */
	private static Context contextOf(Object o) {
		if (o instanceof Context) return (Context) o;
		for (Field field : o.getClass().getDeclaredFields()) {
			if (!Context.class.isAssignableFrom(field.getType())) continue;
			field.setAccessible(true);
			try {
				return (Context) field.get(o);
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}
}
