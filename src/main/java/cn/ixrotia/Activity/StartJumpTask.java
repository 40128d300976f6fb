/*
 * Timer task that posts a message with what set to 1 to StartActivity's splashHandler;
 * StartHandler treats that value as the jump to MainActivity. It logs exceptions instead of
 * letting them end the Timer's thread.
 */
package cn.ixrotia.Activity;

import android.os.Message;

import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;

import java.util.TimerTask;

class StartJumpTask extends TimerTask {
    final StartActivity activity;

    StartJumpTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Message msg = activity.splashHandler.obtainMessage();
            msg.what = 1;
            activity.splashHandler.sendMessage(msg);
        }catch (Exception e)
        {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
