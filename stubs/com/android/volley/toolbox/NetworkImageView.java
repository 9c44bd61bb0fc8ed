// Stand-in for the customised Volley NetworkImageView (same name as the Volley jar's class, which it
// shadows): hands the fetch to Volley's ImageLoader and passes the bitmap through an optional
// IndirectBitmapListener. Only the members this app calls.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;

public class NetworkImageView extends ImageView {

	/** 显示之前对下载到的图片再加工（如裁成圆形） */
	public interface IndirectBitmapListener {
		Bitmap indirectBitmap(Bitmap bitmap);
	}

	private String url;
	private int defaultImageId, errorImageId;
	private IndirectBitmapListener indirectBitmapListener;
	private ImageLoader.ImageContainer container;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 尚未设置地址时立即显示 */
	public void setDefaultImageResId(int resId) {
		defaultImageId = resId;
		if (url == null) setImageResource(resId);
	}

	public void setErrorImageResId(int resId) {
		errorImageId = resId;
	}

	public void setIndirectBitmapListener(IndirectBitmapListener listener) {
		indirectBitmapListener = listener;
	}

	/** 先显示默认图，取到后显示（经监听器加工的）图片，失败显示错误图 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		this.url = url;
		if (container != null) container.cancelRequest();
		container = null;
		if (defaultImageId != 0) setImageResource(defaultImageId);
		else setImageBitmap(null);
		if (TextUtils.isEmpty(url)) return;
		container = imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				if (bitmap == null) return;
				setImageBitmap(indirectBitmapListener != null ? indirectBitmapListener.indirectBitmap(bitmap) : bitmap);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageId != 0) setImageResource(errorImageId);
			}
		});
	}
}
