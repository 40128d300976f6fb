/*
 * Timer task that posts a message with what set to 0 to StartActivity's splashHandler. It logs any
 * exception, because an uncaught exception in a TimerTask ends the Timer's thread.
 */
package cn.ixrotia.Activity;

import android.os.Message;

import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;

import java.util.TimerTask;

class StartDelayTask extends TimerTask {
    final StartActivity activity;

    StartDelayTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Message msg = activity.splashHandler.obtainMessage();
            msg.what = 0;
            activity.splashHandler.sendMessage(msg);
        }catch (Exception e)
        {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
