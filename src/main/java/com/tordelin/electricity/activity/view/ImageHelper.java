/*
 * Cuts a bitmap to a round picture by painting it, through a shader, into a circle.
 */
package com.tordelin.electricity.activity.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Pictures as the app shows them.
 */
public class ImageHelper {

	/** The largest centred circle of the bitmap, on a transparent square. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// The circle's diameter is the shorter side, e.g. 200×100 gives 100.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix shift = new android.graphics.Matrix();
		// Shifting the shader centres the square: for 200×100 it moves the image by (-50, 0), so
		// the middle 100×100 fills the circle.
		shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(shift);
		paint.setShader(shader);
		new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return round;
	}
}
