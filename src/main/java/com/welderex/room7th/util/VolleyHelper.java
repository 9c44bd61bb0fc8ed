/*
 * Holds one Volley request queue and one image loader for the app, recreated only when a different
 * application context is passed. The image loader keeps decoded bitmaps in an in-memory LRU cache
 * keyed by URL.
 */
package com.welderex.room7th.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 应用唯一的请求队列和图片加载器
 */
public class VolleyHelper {
	private static VolleyHelper instance;
	private Context context;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	private VolleyHelper(Context context) {
		this.context = context;
		requestQueue = Volley.newRequestQueue(context);
		// 内存缓存用最大内存的1/8
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes entries in bytes, the same unit as the limit: with a 64 MB heap cap, up to
				// 8 MB of bitmaps stay cached before the least recently used ones are evicted.
				return value.getByteCount();
			}
		};
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized VolleyHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new VolleyHelper(app);
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		// Queued requests run on the queue's worker threads, and their listeners are called back
		// on the main thread.
		requestQueue.add(request);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
