package com.mitano.korea.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Falling snow: a few dozen flakes that drift down and sway on every frame between start() and
 * stop(). A flake that leaves the bottom comes back in at the top somewhere else.
 */
public class SnowView extends View {

	private static final int FLAKE_COUNT = 50;

	private final float[] flakeX = new float[FLAKE_COUNT];
	private final float[] flakeY = new float[FLAKE_COUNT];
	private final float[] flakeRadius = new float[FLAKE_COUNT];
	private final float[] flakeSpeed = new float[FLAKE_COUNT];
	private final float[] flakePhase = new float[FLAKE_COUNT];
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	private boolean running;
	/** Whether the flakes have been spread over the current size */
	private boolean placed;

	public SnowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		paint.setColor(0xE0FFFFFF);
	}

	public void start() {
		if (!running) {
			running = true;
			placed = false;
			invalidate();
		}
	}

	public void stop() {
		running = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placed = false;
	}

	/** Puts flake i at a random column; anywhere on screen, or just above the top. */
	private void placeFlake(int i, boolean anywhere) {
		flakeRadius[i] = (2 + random.nextFloat() * 3) * density;
		flakeX[i] = random.nextFloat() * getWidth();
		flakeY[i] = anywhere ? random.nextFloat() * getHeight() : -flakeRadius[i];
		flakeSpeed[i] = (1 + random.nextFloat() * 2) * density;
		flakePhase[i] = random.nextFloat() * 6.28f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (!placed) {
			for (int i = 0; i < FLAKE_COUNT; i++) {
				placeFlake(i, true);
			}
			placed = true;
		}
		for (int i = 0; i < FLAKE_COUNT; i++) {
			canvas.drawCircle(flakeX[i], flakeY[i], flakeRadius[i], paint);
			flakePhase[i] += 0.05f;
			flakeX[i] += (float) Math.sin(flakePhase[i]) * 0.6f * density;
			flakeY[i] += flakeSpeed[i];
			if (flakeY[i] - flakeRadius[i] > getHeight()) {
				placeFlake(i, false);
			}
		}
		// next frame
		postInvalidateOnAnimation();
	}
}
