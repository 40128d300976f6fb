/*
 * ScrollView that scrolls normally but also posts a message to BounceScrollHandler 5 ms after each
 * finger release or cancel. scrollY is kept here for that handler, and OnScrollListener is the
 * callback type that reports scroll positions.
 */
package cn.ixrotia.Util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that, after the finger lifts, polls its scroll position through BounceScrollHandler
 * until the fling settles.
 */
public class BounceScrollView extends ScrollView {
	int scrollY;
	Handler bounceHandler = new BounceScrollHandler(this);
	OnScrollListener scrollListener;

	public BounceScrollView(Context context) {
		super(context);
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// CANCEL is handled like UP so an interrupted gesture is followed up too; super still
			// receives every event, so scrolling itself is unchanged.
			bounceHandler.sendMessageDelayed(bounceHandler.obtainMessage(), 5);
		}
		return super.onTouchEvent(ev);
	}

	public interface OnScrollListener {
		void onScrollChanged(int scrollY);
	}
}
