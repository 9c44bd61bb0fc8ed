/*
 * The animation is driven only by the uptime clock: each frame recomputes every circle from the
 * current time, so no animation state is stored between frames.
 */
package com.welderex.room7th.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 匹配中的水波纹：几个圆从中心向外扩散并渐隐，不停重绘。
 */
public class CircleWaveView extends View {
	private static final int WAVES = 3;
	private static final long PERIOD = 3000;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFF9933);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float maxR = Math.min(cx, cy);
		// With a 3000 ms period and 3 waves the offsets are 0, 1000 and 2000 ms; at uptime 4500
		// the phases are 0.5, 0.83 and 0.17.
		for (int i = 0; i < WAVES; i++) {
			// 每个圆错开 1/WAVES 个周期
			float phase = ((SystemClock.uptimeMillis() + i * PERIOD / WAVES) % PERIOD) / (float) PERIOD;
			// Alpha falls from 160 at the centre to 0 at the edge.
			paint.setAlpha((int) (160 * (1 - phase)));
			canvas.drawCircle(cx, cy, maxR * phase, paint);
		}
		postInvalidateDelayed(40);
	}
}
