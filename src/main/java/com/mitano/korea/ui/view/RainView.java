package com.mitano.korea.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Falling rain: a few dozen streaks that move down on every frame between start() and stop().
 * A streak that leaves the bottom comes back in at the top somewhere else.
 */
public class RainView extends View {

	private static final int DROP_COUNT = 40;

	private final float[] dropX = new float[DROP_COUNT];
	private final float[] dropY = new float[DROP_COUNT];
	private final float[] dropSpeed = new float[DROP_COUNT];
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final float dropLength;

	private boolean running;
	/** Whether the drops have been spread over the current size */
	private boolean placed;

	public RainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		dropLength = 18 * density;
		paint.setColor(0xB0FFFFFF);
		paint.setStrokeWidth(1.5f * density);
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

	/** Puts drop i at a random column; anywhere on screen, or just above the top. */
	private void placeDrop(int i, boolean anywhere) {
		dropX[i] = random.nextFloat() * getWidth();
		dropY[i] = anywhere ? random.nextFloat() * getHeight() : -dropLength;
		dropSpeed[i] = (12 + random.nextFloat() * 8) * density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (!placed) {
			for (int i = 0; i < DROP_COUNT; i++) {
				placeDrop(i, true);
			}
			placed = true;
		}
		for (int i = 0; i < DROP_COUNT; i++) {
			canvas.drawLine(dropX[i], dropY[i], dropX[i] - dropLength * 0.2f, dropY[i] + dropLength, paint);
			dropY[i] += dropSpeed[i];
			if (dropY[i] > getHeight()) {
				placeDrop(i, false);
			}
		}
		// next frame
		postInvalidateOnAnimation();
	}
}
