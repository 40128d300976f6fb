/*
 * A SeekBar drawn and driven vertically. Width and height are swapped for measuring and size
 * changes, and the canvas is rotated by -90 degrees and shifted back before drawing. Touches set
 * the progress from the vertical position, with the top as the maximum.
 */
package cn.ixrotia.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	public VerticalSeekBar(Context context) {
		super(context);
	}
	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passing the sizes swapped makes SeekBar lay its track out along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
										  int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	protected void onDraw(Canvas c) {
		//将SeekBar转转90度
		c.rotate(-90);
		//将旋转后的视图移动回来
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				getParent().requestDisallowInterceptTouchEvent(true);// 通知父View控件他自己要消费当前事件
				// For example, max 100, height 400 and y 100 give 100 - 25 = 75.
				int pro = getMax() - (int)(getMax() * event.getY() / getHeight());//根据触摸点的纵坐标计算进度
				setProgress(pro);//将进度传递给bar

				onSizeChanged(getWidth(), getHeight(), 0, 0);// 手动刷新滑块位置
				break;
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);// 通知父View控件他自己不消费当前事件
				break;
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		// Every event is consumed while enabled.
		return true;
	}
}
