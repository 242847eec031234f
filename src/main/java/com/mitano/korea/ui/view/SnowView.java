/*
 * Draws snow as fifty white dots for FallingView's frame loop. Each flake keeps its own radius,
 * speed and sway phase in parallel arrays, and all of them are drawn again at random each time the
 * flake is placed.
 */
package com.mitano.korea.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Falling snow: flakes that drift down slowly and sway from side to side.
 */
public class SnowView extends FallingView {

	private static final int FLAKE_COUNT = 50;

	private final float[] flakeX = new float[FLAKE_COUNT];
	private final float[] flakeY = new float[FLAKE_COUNT];
	private final float[] flakeRadius = new float[FLAKE_COUNT];
	private final float[] flakeSpeed = new float[FLAKE_COUNT];
	private final float[] flakePhase = new float[FLAKE_COUNT];

	public SnowView(Context context, AttributeSet attrs) {
		super(context, attrs, FLAKE_COUNT);
		paint.setColor(0xE0FFFFFF);
	}

	@Override
	protected void place(int i, boolean anywhere) {
		flakeRadius[i] = (2 + random.nextFloat() * 3) * density;
		flakeX[i] = random.nextFloat() * getWidth();
		// Starting one radius above the top keeps a returning flake out of sight until it moves
		// down.
		flakeY[i] = anywhere ? random.nextFloat() * getHeight() : -flakeRadius[i];
		flakeSpeed[i] = (1 + random.nextFloat() * 2) * density;
		flakePhase[i] = random.nextFloat() * 6.28f;
	}

	@Override
	protected boolean drawAndMove(Canvas canvas, int i) {
		canvas.drawCircle(flakeX[i], flakeY[i], flakeRadius[i], paint);
		flakePhase[i] += 0.05f;
		// The sideways drift follows the sine of the phase, which grows 0.05 radians a frame, so
		// one full sway takes about 126 frames and moves at most 0.6 dp per frame.
		flakeX[i] += (float) Math.sin(flakePhase[i]) * 0.6f * density;
		flakeY[i] += flakeSpeed[i];
		// A flake counts as gone only once its top edge is below the view.
		return flakeY[i] - flakeRadius[i] > getHeight();
	}
}
