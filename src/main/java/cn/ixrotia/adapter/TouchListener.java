/*
 * On each touch of a row's scroll view, notifies the activity if the most recently bound row is
 * swiped, then hands the view to trackScrolledView.
 */
package cn.ixrotia.adapter;

import android.view.MotionEvent;
import android.view.View;

import cn.ixrotia.Activity.OfflineActivity;

class TouchListener implements View.OnTouchListener {
    final OfflineAdapter2 adapter;

    TouchListener(OfflineAdapter2 offlineAdapter2) {
        adapter = offlineAdapter2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 当前条目已被横向滚动时通知Activity
        if (adapter.currentHolder.scrollView.getScrollX() > 0) {
            ((OfflineActivity) adapter.context).resetScrolledState();
        }
        adapter.trackScrolledView(v);
        // Returning false lets the scroll view handle the touch itself.
        return false;
    }
}
