/*
 * Timer task that WifiSwitchListener schedules 3000 ms after the switch is turned on. It ends
 * NetWorkActivity through finishWithResult and logs any exception rather than letting it end the
 * timer thread.
 */
package cn.ixrotia.Activity;

import cn.ixrotia.Util.CommonUtil;

import com.orhanobut.logger.Logger;

import java.util.TimerTask;

class WifiEnableTask extends TimerTask {
    final WifiSwitchListener switchListener;

    WifiEnableTask(WifiSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void run() {
        try {
            switchListener.activity.finishWithResult();
        }catch (Exception e)
        {
            Logger.e(CommonUtil.getExceptionDetail(e));
        }
    }
}
