/*
 * Returns false for every touch, so each event goes on to the view's own touch handling as if no
 * listener were set.
 */
package cn.ixrotia.Activity;

import android.view.MotionEvent;
import android.view.View;

class ContentTouchPassListener implements View.OnTouchListener {
    final ClassColumnContentActivity activity;
    
    ContentTouchPassListener(ClassColumnContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
