package zallevio.es.community;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its picture and lets the user pinch to zoom (1x to 4x), drag the
 * zoomed picture and double tap to zoom in or back. setZoom sets the zoom from code.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_ZOOM = 1f, MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private float zoom = 1f;
	/** Offset of the picture's centre from the view's centre, in pixels. */
	private float panX, panY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				panX -= distanceX;
				panY -= distanceY;
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setZoom(zoom > MIN_ZOOM ? MIN_ZOOM : 2f);
				return true;
			}
		});
	}

	/** Sets the zoom (1 fits the picture) and centres the picture again at 1. */
	public void setZoom(float scale) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
		if (zoom == MIN_ZOOM) {
			panX = 0;
			panY = 0;
		}
		applyMatrix();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		setZoom(MIN_ZOOM);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/** Fits the picture, applies the zoom and keeps the dragged picture over the view. */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth(), viewHeight = getHeight();
		if (drawable == null || viewWidth == 0 || viewHeight == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float fit = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
		float scale = fit * zoom;
		float width = drawable.getIntrinsicWidth() * scale, height = drawable.getIntrinsicHeight() * scale;
		float maxPanX = Math.max(0, (width - viewWidth) / 2), maxPanY = Math.max(0, (height - viewHeight) / 2);
		panX = Math.max(-maxPanX, Math.min(maxPanX, panX));
		panY = Math.max(-maxPanY, Math.min(maxPanY, panY));
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - width) / 2 + panX, (viewHeight - height) / 2 + panY);
		setImageMatrix(matrix);
	}
}
