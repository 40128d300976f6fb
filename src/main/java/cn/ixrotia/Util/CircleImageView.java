/*
 * Round image view: onDraw fills a circle with the bitmap through a scaled, centred BitmapShader,
 * and falls back to ImageView's own drawing when there is no usable bitmap. setProgress stores a
 * percentage, and the overlay is painted after the image in the same pass.
 */
package cn.ixrotia.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView that draws its bitmap cropped to a circle. While an upload is running (0 < progress
 * < 100) a half-transparent overlay with the percent text is drawn on top.
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private int progress;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Alpha 0x80 over black gives the half-transparent dark mask.
		maskPaint.setColor(0x80000000);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// 14 sp converted to pixels, so the percent text follows the user's font scale.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	/** 上传进度, 百分比 */
	public void setProgress(int percent) {
		progress = percent;
		// invalidate makes the next onDraw show or hide the overlay for the new value.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// The radius is half the shorter side of the padded box, so a non-square view draws the
		// largest circle that fits, centred.
		float radius = Math.min(width, height) / 2f;

		Drawable drawable = getDrawable();
		Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
		// Non-bitmap drawables, empty bitmaps or a view with no room fall back to ImageView's
		// normal, unclipped drawing; the progress overlay below is still drawn.
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || radius <= 0) {
			super.onDraw(canvas);
		} else {
			// 居中裁剪后铺满圆形
			float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			// Worked example with no padding: a 100x100 box and a 200x100 bitmap give scale
			// max(0.5, 1.0) = 1.0, and the translation (50 - 100, 50 - 50) = (-50, 0) puts the
			// bitmap's middle 100 px under the circle.
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			// CLAMP repeats the edge pixels wherever the shader is sampled outside the bitmap; the
			// covering scale keeps that from happening inside the circle.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(shaderMatrix);
			bitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, radius, bitmapPaint);
		}

		if (progress > 0 && progress < 100) {
			canvas.drawCircle(cx, cy, radius, maskPaint);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// ascent is negative, so subtracting half of ascent + descent moves the baseline down
			// and centres the text; for example, ascent -13 and descent 3 put the baseline 5 px
			// below cy.
			canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
		}
	}
}
