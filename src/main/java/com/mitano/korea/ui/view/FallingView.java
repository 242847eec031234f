package com.mitano.korea.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Base of the falling weather effects: a few dozen particles that move down on every frame
 * between start() and stop(). A particle that leaves the bottom comes back in at the top
 * somewhere else.
 */
public abstract class FallingView extends View {

	private final int count;
	protected final Random random = new Random();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float density;

	private boolean running;
	/** Whether the particles have been spread over the current size */
	private boolean placed;

	protected FallingView(Context context, AttributeSet attrs, int count) {
		super(context, attrs);
		this.count = count;
		density = getResources().getDisplayMetrics().density;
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

	/** Puts particle i at a random column; anywhere on screen, or just above the top. */
	protected abstract void place(int i, boolean anywhere);

	/** Draws particle i and moves it on by one frame; true once it has left the bottom. */
	protected abstract boolean drawAndMove(Canvas canvas, int i);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (!placed) {
			for (int i = 0; i < count; i++) {
				place(i, true);
			}
			placed = true;
		}
		for (int i = 0; i < count; i++) {
			if (drawAndMove(canvas, i)) {
				place(i, false);
			}
		}
		// next frame
		postInvalidateOnAnimation();
	}
}
