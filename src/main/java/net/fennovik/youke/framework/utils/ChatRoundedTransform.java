/*
 * Crops the source to its centred square, then paints a circle filled from that square onto a new
 * transparent bitmap of the same size. key() includes margin, so Picasso caches each margin
 * separately.
 */
package net.fennovik.youke.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation for avatars: crops the picture to a circle, inset by margin pixels
 * (transparent around it).
 */
public class ChatRoundedTransform implements Transformation {
	private final int margin;

	public ChatRoundedTransform(int margin) {
		this.margin = margin;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// Centres the square: for a 300x200 source, size is 200, x is 50 and y is 0.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = Math.max(0, size / 2f - margin);
		new Canvas(output).drawCircle(size / 2f, size / 2f, radius, paint);

		// The crop can be the source itself when it covers the whole picture, so squared is
		// recycled only when it is a distinct bitmap.
		if (squared != source) {
			squared.recycle();
		}
		source.recycle();
		return output;
	}

	@Override
	public String key() {
		return "ChatRoundedTransform(margin=" + margin + ")";
	}
}
