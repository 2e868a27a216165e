/*
 * Clips the image to a rounded rectangle or an oval. ImageView's own drawing is rendered into an
 * offscreen bitmap, and that bitmap is painted onto the shape through a shader. onDraw layers up
 * to three passes over the same shapeRect through drawShape: background fill, image, then border
 * stroke. The offscreen bitmap and its canvas are kept between frames and remade only when the
 * view's size changes.
 */
package project.library.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import project.library.R;

/**
 * ImageView that shows its image inside a rounded rectangle (corner_radius) or an oval (is_oval),
 * with an optional border (border_width, border_color) and a colour behind the image
 * (round_background). The image is placed by the view's scaleType as in any ImageView.
 */
public class RoundedImageView extends ImageView {

	private static final float DEFAULT_RADIUS = 0f;
	private static final float DEFAULT_BORDER_WIDTH = 0f;

	private float cornerRadius = DEFAULT_RADIUS;
	private float borderWidth = DEFAULT_BORDER_WIDTH;
	private int borderColor = Color.BLACK;
	private int roundBackground = Color.TRANSPARENT;
	private boolean isOval = false;

	/**
	 * Bitmap filtering smooths the shader's sampling of the buffer at curved edges.
	 */
	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF shapeRect = new RectF();
	private Bitmap buffer;
	private Canvas bufferCanvas;

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// android:scaleType (index 0) is applied by ImageView itself.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
		// -1 marks a missing attribute, and any negative value falls back to 0; the pixel-size
		// getter rounds to whole pixels.
		cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, -1);
		borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, -1);
		if (cornerRadius < 0) {
			cornerRadius = DEFAULT_RADIUS;
		}
		if (borderWidth < 0) {
			borderWidth = DEFAULT_BORDER_WIDTH;
		}
		borderColor = a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK);
		roundBackground = a.getColor(R.styleable.RoundedImageView_round_background, Color.TRANSPARENT);
		isOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
		a.recycle();
		init();
	}

	private void init() {
		borderPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Before the view has a size there is no shape to clip to, so the image is drawn as plain
		// ImageView draws it.
		if (width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}

		// A stroke is centred on the shape's edge, so insetting by half its width keeps the whole
		// border inside the view. For example, a 4px border on a 100px view gives a rectangle from
		// 2 to 98. Background and image use the same inset shape.
		float inset = borderWidth / 2f;
		shapeRect.set(inset, inset, width - inset, height - inset);

		if (roundBackground != Color.TRANSPARENT) {
			backgroundPaint.setColor(roundBackground);
			drawShape(canvas, backgroundPaint);
		}

		if (getDrawable() != null) {
			// The image is first drawn as ImageView places it, then painted into the shape.
			if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
				buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bufferCanvas = new Canvas(buffer);
			}
			// Cleared on every frame so that transparent parts of the image do not keep the last
			// frame's pixels.
			buffer.eraseColor(Color.TRANSPARENT);
			super.onDraw(bufferCanvas);
			// The buffer is the size of the view, so the CLAMP shader maps it one to one onto the
			// canvas and the shape shows exactly the part of the image beneath it.
			imagePaint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			drawShape(canvas, imagePaint);
		}

		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			drawShape(canvas, borderPaint);
		}
	}

	private void drawShape(Canvas canvas, Paint paint) {
		if (isOval) {
			canvas.drawOval(shapeRect, paint);
		} else {
			// A cornerRadius of 0 draws a plain rectangle.
			canvas.drawRoundRect(shapeRect, cornerRadius, cornerRadius, paint);
		}
	}
}
