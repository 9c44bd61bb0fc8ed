/*
 * A Gallery with no added behaviour; the nested LayoutParams just passes width and height to
 * Gallery.LayoutParams.
 */
package com.welderex.room7th.widget.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** 电影封面画廊 */
public class FancyCoverFlow extends Gallery {

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
