/*
 * Draws rain as forty short, slanted white lines. FallingView decides when each drop is placed and
 * drawn on every frame, while this class keeps each drop's position and speed in parallel arrays
 * indexed by drop.
 */
package com.mitano.korea.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Falling rain: streaks that move straight down, slanted a little.
 */
public class RainView extends FallingView {

	private static final int DROP_COUNT = 40;

	private final float[] dropX = new float[DROP_COUNT];
	private final float[] dropY = new float[DROP_COUNT];
	private final float[] dropSpeed = new float[DROP_COUNT];
	private final float dropLength;

	public RainView(Context context, AttributeSet attrs) {
		super(context, attrs, DROP_COUNT);
		dropLength = 18 * density;
		paint.setColor(0xB0FFFFFF);
		paint.setStrokeWidth(1.5f * density);
	}

	@Override
	protected void place(int i, boolean anywhere) {
		dropX[i] = random.nextFloat() * getWidth();
		// A drop that comes back starts one streak length above the top, so it slides in instead
		// of popping up.
		dropY[i] = anywhere ? random.nextFloat() * getHeight() : -dropLength;
		dropSpeed[i] = (12 + random.nextFloat() * 8) * density;
	}

	@Override
	protected boolean drawAndMove(Canvas canvas, int i) {
		// Each line runs one length down and a fifth of a length to the left; at density 2 that is
		// 36 px down and 7.2 px left.
		canvas.drawLine(dropX[i], dropY[i], dropX[i] - dropLength * 0.2f, dropY[i] + dropLength, paint);
		dropY[i] += dropSpeed[i];
		return dropY[i] > getHeight();
	}
}
