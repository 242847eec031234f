/*
 * Draws a fixed sun: a see-through pale circle with a solid yellow circle on top. Both are centred
 * 70 dp in from the right edge and 90 dp down, so the glow just reaches the right edge.
 */
package com.mitano.korea.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sunny effect: a sun with a soft glow near the top right corner.
 */
public class SunnyView extends View {

	private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public SunnyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		glowPaint.setColor(0x55FFE082);
		sunPaint.setColor(0xFFFFD54F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Positions scale with density; at density 3 the centre is 210 px from the right and 270
		// px down.
		float cx = getWidth() - 70 * density;
		float cy = 90 * density;
		canvas.drawCircle(cx, cy, 70 * density, glowPaint);
		canvas.drawCircle(cx, cy, 40 * density, sunPaint);
	}
}
