/*
 * An on/off switch built on CheckBox that keeps its own checked flag and draws a track bitmap with
 * a thumb bitmap sliding over it. A tap flips the state through performClick. A drag moves the
 * thumb and, on release, animates it toward the side its centre has passed. Animation frames are
 * posted every 16 ms through animHandler. When the thumb reaches an end, a delayed setChecked
 * commits the state and notifies both listeners.
 */
package cn.ixrotia.Util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import cn.ixrotia.R;

public class UISwitchButton extends CheckBox {
	/**
	 * Both the frame interval and the time step used for each position update.
	 */
	public static final int FRAME_DELAY_MS = 16;

	private Bitmap thumbBitmap;
	private Bitmap thumbPressedBitmap;

	/**
	 * Swapped to the pressed bitmap on touch down when enabled, and back on touch up.
	 */
	private Bitmap currentThumb;

	private Bitmap bgCheckedBitmap;
	private Bitmap bgUncheckedBitmap;
	private Bitmap currentTrack;

	private static final int MSG_ANIMATE = 1000;
	private float thumbX;
	private float trackWidth, trackHeight;
	private float thumbWidth;

	/**
	 * Range of the thumb's left edge: from 0 to trackWidth - thumbWidth.
	 */
	private float minX, maxX;

	private Paint paint;

	private RectF rect;

	private final int maxAlpha = 255;
	/**
	 * Layer alpha used in onDraw: 255 when enabled, 85 (255 / 3) when disabled.
	 */
	private int alpha = maxAlpha;

	/**
	 * Own state that replaces CheckBox's; isChecked returns this field.
	 */
	private boolean checked;

	private float animPos, animSpeed;
	private boolean animating;

	/**
	 * Thumb speed in dp per second, turned into pixels in initView.
	 */
	private final float animVelocityDp = 350.0f;

	private float animVelocity;

	private float downX, downY;

	private float downThumbX;

	/**
	 * Guards against listeners that call setChecked re-entering the notification.
	 */
	private boolean notifying;

	/**
	 * Size in pixels used when the layout gives no size, and the aspect ratio (1.8) that any given
	 * size is fitted to.
	 */
	private final int defaultWidth = 90;
	private final int defaultHeight = 50;

	private OnCheckedChangeListener checkedListener, widgetCheckedListener;

	/**
	 * Longest touch, in ms, still treated as a tap.
	 */
	private int clickTimeout;

	private int touchSlop;

	private ClickRunnable pendingClick;

	/**
	 * State the thumb settles to on release, updated as the thumb is dragged.
	 */
	private boolean pendingChecked;

	public UISwitchButton(Context context) {
		this(context, null);
	}

	public UISwitchButton(Context context, AttributeSet attrs,
						  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	/**
	 * Created on the constructing thread's looper; it runs the Runnable carried in each
	 * MSG_ANIMATE message.
	 */
	private Handler animHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ANIMATE) {
				if (msg.obj != null) {
					((Runnable) msg.obj).run();
				}
			}
		}
	};

	private void initView(Context context, AttributeSet attrs) {

		paint = new Paint();

		paint.setColor(Color.WHITE);

		Resources res = context.getResources();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SwitchButton);
		int width = a.getDimensionPixelSize(R.styleable.SwitchButton_switchBgWidth, 0);
		int height = a.getDimensionPixelSize(R.styleable.SwitchButton_switchHeight, 0);
		a.recycle();

		// The given size is shrunk to the 90:50 ratio. For example, 200 by 50 has ratio 4, so the
		// width becomes 50 * 1.8 = 90; 90 by 100 has ratio 0.9, so the height becomes 90 / 1.8 =
		// 50.
		if (width > 0 && height > 0) {
			float ratio = (float) width / height;
			float defRatio = (float) defaultWidth / defaultHeight;
			if (ratio > defRatio) {
				width = (int)(height * defRatio);
			} else if (ratio < defRatio) {
				height = (int)(width / defRatio);
			}
		} else {
			width = defaultWidth;
			height = defaultHeight;
		}

		clickTimeout = ViewConfiguration.getPressedStateDuration()
				+ ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		bgCheckedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_green);
		bgUncheckedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_white);
		thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
		thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_pressed);
		// The track is scaled to width by height and the thumb to a square of side height.
		bgCheckedBitmap = Bitmap.createScaledBitmap(bgCheckedBitmap, width, height, true);
		bgUncheckedBitmap = Bitmap.createScaledBitmap(bgUncheckedBitmap, width, height, true);
		thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, height, height, true);
		thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap,
				height, height, true);

		currentThumb = thumbBitmap;

		currentTrack = checked ? bgCheckedBitmap : bgUncheckedBitmap;

		trackWidth = bgCheckedBitmap.getWidth();
		trackHeight = bgCheckedBitmap.getHeight();
		thumbWidth = thumbBitmap.getWidth();

		minX = 0;
		// With the default 90 by 50 the thumb travels from 0 to 40.
		maxX = trackWidth - thumbWidth;
		thumbX = checked ? maxX : minX;

		// Rounds to whole pixels; for example, density 2 gives 700 px per second.
		animVelocity = (int) (animVelocityDp
				* res.getDisplayMetrics().density + 0.5f);

		rect = new RectF(0f, 0f, trackWidth, trackHeight);
	}

	@Override
	public void setEnabled(boolean enabled) {
		alpha = enabled ? maxAlpha : maxAlpha / 3;
		super.setEnabled(enabled);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/**
	 * Commits the state through the view's message queue 10 ms later rather than from inside an
	 * animation step.
	 */
	private void setCheckedDelayed(final boolean checked) {
		postDelayed(new CheckedRunnable(this, checked), 10);
	}

	@Override
	public void setChecked(boolean checked) {

		// Setting the current value again neither redraws nor notifies.
		if (this.checked != checked) {
			this.checked = checked;
			// Snaps the thumb to the end that matches the new state.
			thumbX = checked ? maxX : minX;
			currentTrack = checked ? bgCheckedBitmap : bgUncheckedBitmap;
			invalidate();
			if (!notifying) {
				notifying = true;
				if (checkedListener != null) {
					checkedListener.onCheckedChanged(this, this.checked);
				}
				if (widgetCheckedListener != null) {
					widgetCheckedListener.onCheckedChanged(this, this.checked);
				}
				notifying = false;
			}
		}
	}

	/**
	 *
	 * Register a callback to be invoked when the checked state of this button
	 * changes.
	 *
	 * @param listener
	 *            the callback to call on checked state change
	 */
	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedListener = listener;
	}

	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		widgetCheckedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		// Distances from the last down point; they are read only on ACTION_UP.
		float deltaX = Math.abs(x - downX);
		float deltaY = Math.abs(y - downY);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				ViewParent p = getParent();
				if (p != null) {
					// Keeps a scrolling parent from taking over the drag.
					p.requestDisallowInterceptTouchEvent(true);
				}
				downX = x;
				downY = y;
				// A disabled switch gets no up event, so it is not drawn pressed.
				if (isEnabled())
					currentThumb = thumbPressedBitmap;
				// The drag starts from the resting end for the current state.
				downThumbX = checked ? maxX : minX;
				pendingChecked = checked;
				break;
			case MotionEvent.ACTION_MOVE:
				// The thumb follows the finger's offset from the down point; for example, starting
				// unchecked with downX 10 and x 35 gives 25, then it is clamped to the range.
				thumbX = downThumbX + event.getX() - downX;
				if (thumbX >= maxX) {
					thumbX = maxX;
				}
				if (thumbX <= minX) {
					thumbX = minX;
				}
				// True once the thumb's centre passes the track's centre; with a 90 px track and
				// 50 px thumb the threshold is 20.
				pendingChecked = thumbX > (trackWidth / 2 - thumbWidth / 2);
				break;
			case MotionEvent.ACTION_UP:
				currentThumb = thumbBitmap;
				float time = event.getEventTime() - event.getDownTime();
				// A tap has moved less than the touch slop on both axes within clickTimeout; it is
				// posted as a click, or clicked at once if the post fails.
				if (deltaY < touchSlop && deltaX < touchSlop
						&& time < clickTimeout) {
					if (pendingClick == null) {
						pendingClick = new ClickRunnable();
					}
					if (!post(pendingClick)) {
						performClick();
					}
					break;
				}
				// A drag animates to the side chosen during the move.
				animateTo(pendingChecked);
				break;
		}
		invalidate();
		// A disabled switch does not consume the touch.
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// Animates toward the opposite state and does not call super.performClick, so no
		// OnClickListener runs.
		animateTo(!checked);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing into an alpha layer fades the track and thumb together when disabled.
		canvas.saveLayerAlpha(rect, alpha, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(currentTrack, 0f, 0f, paint);
		canvas.drawBitmap(currentThumb, thumbX, 0f, paint);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is always the track bitmap's size, whatever the measure specs ask.
		setMeasuredDimension((int) trackWidth, (int) trackHeight);
	}

	private void animateTo(boolean nextStatus) {
		animating = true;
		// The sign of the speed sets the direction.
		animSpeed = nextStatus ? animVelocity : -animVelocity;
		animPos = thumbX;
		// The first step runs at once; each AnimationRunnable then re-posts itself until the
		// animation stops.
		new AnimationRunnable().run();
	}

	private void stopAnimation() {
		animating = false;
	}

	private void stepAnimation() {
		// At 700 px per second each frame moves 700 * 16 / 1000 = 11.2 px, so 0 to 40 takes four
		// frames.
		animPos += animSpeed * FRAME_DELAY_MS / 1000;
		// Reaching either end stops the animation, pins the thumb there and commits that state.
		if (animPos <= minX) {
			stopAnimation();
			animPos = minX;
			setCheckedDelayed(false);
		} else if (animPos >= maxX) {
			stopAnimation();
			animPos = maxX;
			setCheckedDelayed(true);
		}
		this.thumbX = animPos;
		invalidate();
	}

	private final class AnimationRunnable implements Runnable {
		@Override
		public void run() {
			if (animating) {
				stepAnimation();
				postFrame(this);
			}
		}
	}

	public void postFrame(Runnable r) {
		Message message = new Message();
		message.what = MSG_ANIMATE;
		message.obj = r;
		animHandler.sendMessageDelayed(message, FRAME_DELAY_MS);
	}

	private class ClickRunnable implements Runnable {

		@Override
		public void run() {
			performClick();
		}
	}
}
