/*
 * Moves the SlideShowView's pager to its currentIndex whenever a message arrives; SlideShowTask
 * advances the index before sending it.
 */
package cn.ixrotia.Util;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {
    final SlideShowView slideShow;

    SlideShowHandler(SlideShowView slideShow) {
        this.slideShow = slideShow;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        slideShow.viewPager.setCurrentItem(slideShow.currentIndex);
    }
}
