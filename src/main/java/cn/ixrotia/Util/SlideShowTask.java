/*
 * Timer step for SlideShowView that advances currentIndex with wrap-around, then hands the change
 * to the view's handler.
 */
package cn.ixrotia.Util;

import java.util.TimerTask;

class SlideShowTask extends TimerTask {
    final SlideShowView slideShow;

    SlideShowTask(SlideShowView slideShow) {
        this.slideShow = slideShow;
    }

    @Override
    public void run() {
        // With three images, index 2 wraps to 0.
        slideShow.currentIndex = (slideShow.currentIndex + 1) % slideShow.imageViews.size();
        slideShow.handler.obtainMessage().sendToTarget();
    }
}
