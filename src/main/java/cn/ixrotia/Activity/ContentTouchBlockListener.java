/*
 * Returns true for every touch, so the listener consumes the event and the view's own touch
 * handling never receives it.
 */
package cn.ixrotia.Activity;

import android.view.MotionEvent;
import android.view.View;

class ContentTouchBlockListener implements View.OnTouchListener {
    final ClassColumnContentActivity activity;
    
    ContentTouchBlockListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
