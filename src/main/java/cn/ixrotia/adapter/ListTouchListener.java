/*
 * Touch handler for a row's scroll view: it asks the activity to reset its scrolled state when the
 * last bound row is open, records the touched view, then returns false so scrolling proceeds.
 */
package cn.ixrotia.adapter;

import android.view.MotionEvent;
import android.view.View;

import cn.ixrotia.Activity.OfflineActivity;

class ListTouchListener implements View.OnTouchListener {
    final OfflineAdapter adapter;

    ListTouchListener(OfflineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.currentHolder.scrollView.getScrollX() > 0) {
            ((OfflineActivity) adapter.context).resetScrolledState();
        }
        adapter.rememberScrollView(v);
        return false;
    }
}
