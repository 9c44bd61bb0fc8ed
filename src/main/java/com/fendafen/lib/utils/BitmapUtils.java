/*
 * Crops a bitmap to its centered square and masks that square to a circle.
 */
package com.fendafen.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapUtils {

	/**
	 * 取图片中间最大的圆，圆外透明
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		// SRC_IN keeps the bitmap only where the circle was drawn, and the offsets center it: a
		// 200x100 image gets side 100 and is drawn at x = -50, y = 0.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, -(w - side) / 2f, -(h - side) / 2f, paint);
		return output;
	}
}
