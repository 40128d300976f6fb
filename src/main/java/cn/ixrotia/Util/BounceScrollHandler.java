/*
 * Watches a BounceScrollView's scroll position. Each message compares the current scrollY with the
 * stored one and, while it is still changing, stores it and re-posts itself after 5 ms. Every
 * message then reports the current position to the view's scroll listener if one is set.
 */
package cn.ixrotia.Util;

import android.os.Handler;
import android.os.Message;

class BounceScrollHandler extends Handler {
	final BounceScrollView scrollView;

	BounceScrollHandler(BounceScrollView scrollView) {
        this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		int scrollY = scrollView.getScrollY();
		if (scrollView.scrollY != scrollY) {
            scrollView.scrollY = scrollY;
            scrollView.bounceHandler.sendMessageDelayed(scrollView.bounceHandler.obtainMessage(), 5);
		}
		if (scrollView.scrollListener != null)
            scrollView.scrollListener.onScrollChanged(scrollY);
	}
}
