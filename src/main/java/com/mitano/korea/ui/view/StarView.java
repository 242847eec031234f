package com.mitano.korea.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Starry night effect: small white dots scattered over the upper part of the view. The pattern
 * is fixed, so it looks the same on every draw.
 */
public class StarView extends View {

	private static final int STAR_COUNT = 40;

	/** Star positions as fractions of the width and of the upper 60% of the height */
	private final float[] starX = new float[STAR_COUNT];
	private final float[] starY = new float[STAR_COUNT];
	private final float[] starRadius = new float[STAR_COUNT];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		Random random = new Random(7);
		for (int i = 0; i < STAR_COUNT; i++) {
			starX[i] = random.nextFloat();
			starY[i] = random.nextFloat() * 0.6f;
			starRadius[i] = (1 + random.nextFloat() * 1.5f) * density;
		}
		paint.setColor(0xDDFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < STAR_COUNT; i++) {
			canvas.drawCircle(starX[i] * getWidth(), starY[i] * getHeight(), starRadius[i], paint);
		}
	}
}
