/*
 * Timer task that sends message arg1 4 to the player handler only while the overlay controls are
 * visible; when they are hidden it sends nothing.
 */
package cn.ixrotia.Activity;

import android.os.Message;
import android.view.View;

import cn.ixrotia.Util.CommonUtil;

import java.util.TimerTask;

class ContentControlsTask extends TimerTask {
    final ClassColumnContentActivity activity;
    
    ContentControlsTask(ClassColumnContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Any exception is caught because an exception escaping a TimerTask ends the Timer's
        // thread and cancels all later runs.
        try {
            if (activity.operationLayout.getVisibility() == View.VISIBLE) {
                Message message = activity.playerHandler.obtainMessage();
                message.arg1 = 4;
                activity.playerHandler.sendMessage(message);
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
